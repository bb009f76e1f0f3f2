/*
 * Checks GetStateCountry.getCountryState: a known state name, here also in lower case, yields its
 * region id as a string, and an unknown name yields an empty string.
 */
package com.jaldeza.apps.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.obvelio.app.ShopTestRunner;

@RunWith(ShopTestRunner.class)
public class GetStateCountryTest {

	@Test
	public void stateNameGivesItsRegionIdAndAnUnknownOneNone() {
		assertEquals("505", GetStateCountry.getCountryState("Maharashtra"));
		assertEquals("515", GetStateCountry.getCountryState("tamil nadu"));
		assertEquals("", GetStateCountry.getCountryState("Atlantis"));
	}
}
