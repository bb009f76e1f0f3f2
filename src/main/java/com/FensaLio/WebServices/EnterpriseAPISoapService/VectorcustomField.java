package com.FensaLio.WebServices.EnterpriseAPISoapService;

import org.ksoap2.serialization.SoapObject;

/**
 * A list of customField elements, as read from a response's customFields.
 */
public class VectorcustomField extends ElementVector<customField> {

	public VectorcustomField(){
		super("customField", customField.class);
	}

	/**
	 * Each child that is a SoapObject becomes one customField; other children are skipped.
	 */
	public VectorcustomField(SoapObject soapObject) {
		// this() sets the element name first, so a null soapObject still gives an empty, usable
		// list.
		this();
		if (soapObject == null)
			return;
		// Child order is kept, and children that are not objects leave no gap.
		for (int i = 0; i < soapObject.getPropertyCount(); i++)
		{
			Object obj = soapObject.getProperty(i);
			if (obj instanceof SoapObject)
				add(new customField((SoapObject) obj));
		}
	}
}
