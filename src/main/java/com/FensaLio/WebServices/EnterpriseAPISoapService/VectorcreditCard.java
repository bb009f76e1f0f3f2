package com.FensaLio.WebServices.EnterpriseAPISoapService;

import org.ksoap2.serialization.SoapObject;

/**
 * A list of creditCard elements. The app sends none, so the elements stay plain SoapObjects.
 */
public class VectorcreditCard extends ElementVector<SoapObject> {

	public VectorcreditCard(){
		// Each element is written as a creditCard element of type SoapObject.
		super("creditCard", SoapObject.class);
	}
}
