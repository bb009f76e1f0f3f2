package com.FensaLio.WebServices.EnterpriseAPISoapService;

/**
 * A list of ebucks elements. The app sends none.
 */
public class Vectorebucks extends ElementVector<ebucks> {

	public Vectorebucks(){
		// Elements are written as ebucks elements, and each one serialises empty.
		super("ebucks", ebucks.class);
	}
}
