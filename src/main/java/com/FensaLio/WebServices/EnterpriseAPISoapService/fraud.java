package com.FensaLio.WebServices.EnterpriseAPISoapService;

/**
 * Request element the client maps and passes along; the app sets none of its fields, so it has none.
 */
public class fraud extends FieldlessElement {

}
