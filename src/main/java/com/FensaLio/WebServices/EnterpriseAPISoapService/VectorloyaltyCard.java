package com.FensaLio.WebServices.EnterpriseAPISoapService;

import org.ksoap2.serialization.SoapObject;

/**
 * A list of loyaltyCard elements. The app sends none, so the elements stay plain SoapObjects.
 */
public class VectorloyaltyCard extends ElementVector<SoapObject> {

	public VectorloyaltyCard(){
		// Each element is written as a loyaltyCard element of type SoapObject.
		super("loyaltyCard", SoapObject.class);
	}
}
