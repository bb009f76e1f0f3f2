package com.FensaLio.WebServices.EnterpriseAPISoapService;

import org.ksoap2.serialization.SoapObject;

/**
 * A list of debitCard elements. The app sends none, so the elements stay plain SoapObjects.
 */
public class VectordebitCard extends ElementVector<SoapObject> {

	public VectordebitCard(){
		// Each element is written as a debitCard element of type SoapObject.
		super("debitCard", SoapObject.class);
	}
}
