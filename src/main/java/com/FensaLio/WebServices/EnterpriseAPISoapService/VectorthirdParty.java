package com.FensaLio.WebServices.EnterpriseAPISoapService;

import org.ksoap2.serialization.SoapObject;

/**
 * A list of thirdParty elements. The app sends none, so the elements stay plain SoapObjects.
 */
public class VectorthirdParty extends ElementVector<SoapObject> {

	public VectorthirdParty(){
		// Each element is written as a thirdParty element of type SoapObject.
		super("thirdParty", SoapObject.class);
	}
}
