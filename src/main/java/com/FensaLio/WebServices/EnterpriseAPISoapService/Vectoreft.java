package com.FensaLio.WebServices.EnterpriseAPISoapService;

import org.ksoap2.serialization.SoapObject;

/**
 * A list of eft elements. The app sends none, so the elements stay plain SoapObjects.
 */
public class Vectoreft extends ElementVector<SoapObject> {

	public Vectoreft(){
		// Each element is written as an eft element of type SoapObject.
		super("eft", SoapObject.class);
	}
}
