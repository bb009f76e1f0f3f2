package com.FensaLio.WebServices.EnterpriseAPISoapService;

import org.ksoap2.serialization.SoapObject;

/**
 * A list of wallet elements. The app sends none, so the elements stay plain SoapObjects.
 */
public class Vectorwallet extends ElementVector<SoapObject> {

	public Vectorwallet(){
		// Each element is written as a wallet element of type SoapObject.
		super("wallet", SoapObject.class);
	}
}
