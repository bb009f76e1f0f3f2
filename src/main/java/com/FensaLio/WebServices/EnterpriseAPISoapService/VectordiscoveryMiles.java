package com.FensaLio.WebServices.EnterpriseAPISoapService;

import org.ksoap2.serialization.SoapObject;

/**
 * A list of discoveryMiles elements. The app sends none, so the elements stay plain SoapObjects.
 */
public class VectordiscoveryMiles extends ElementVector<SoapObject> {

	public VectordiscoveryMiles(){
		// Each element is written as a discoveryMiles element of type SoapObject.
		super("discoveryMiles", SoapObject.class);
	}
}
