package com.FensaLio.WebServices.EnterpriseAPISoapService;

import org.ksoap2.serialization.SoapObject;

/**
 * A list of payPal elements. The app sends none, so the elements stay plain SoapObjects.
 */
public class VectorpayPal extends ElementVector<SoapObject> {

	public VectorpayPal(){
		// Each element is written as a payPal element of type SoapObject.
		super("payPal", SoapObject.class);
	}
}
