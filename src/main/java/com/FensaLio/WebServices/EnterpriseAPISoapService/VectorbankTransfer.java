package com.FensaLio.WebServices.EnterpriseAPISoapService;

import org.ksoap2.serialization.SoapObject;

/**
 * A list of bankTransfer elements. The app sends none, so the elements stay plain SoapObjects.
 */
public class VectorbankTransfer extends ElementVector<SoapObject> {

	public VectorbankTransfer(){
		// Each element is written as a bankTransfer element of type SoapObject.
		super("bankTransfer", SoapObject.class);
	}
}
