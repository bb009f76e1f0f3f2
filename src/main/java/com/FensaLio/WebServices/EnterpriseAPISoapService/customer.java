/*
 * Sends the customer's four contact fields to ksoap2 as string properties. getProperty and
 * getPropertyInfo must list them in the same index order, 0 email through 3 mobile, or each value
 * would go out under the wrong name. A field left unset is returned as null.
 */
package com.FensaLio.WebServices.EnterpriseAPISoapService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The Customer element of setTransaction.
 */
public class customer implements KvmSerializable {

	public String email;
	public String firstName;
	public String lastName;
	public String mobile;

	public customer(){}

	@Override
	public Object getProperty(int index) {
		switch (index)
		{
			case 0:
				return email;
			case 1:
				return firstName;
			case 2:
				return lastName;
			case 3:
				return mobile;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// All four properties are strings, so the type is set once for every index.
		info.type = PropertyInfo.STRING_CLASS;
		switch (index)
		{
			case 0:
				info.name = "email";
				break;
			case 1:
				info.name = "firstName";
				break;
			case 2:
				info.name = "lastName";
				break;
			case 3:
				info.name = "mobile";
				break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
	}
}
