/*
 * Round-trips each local table of the app's database on the Robolectric application context: guest
 * cart rows keyed by product and owner, the login row, saved addresses and the recently viewed
 * product.
 */
package com.jaldeza.apps.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import android.database.Cursor;

import com.obvelio.app.ShopTestRunner;

@RunWith(ShopTestRunner.class)
public class SqlDatabaseTest {

	@Test
	public void guestCartRowsAreAddedUpdatedAndRemovedPerProductAndCustomer() {
		SqlDatabase db = new SqlDatabase(RuntimeEnvironment.getApplication()).open();
		// A positive return marks a successful insert.
		assertTrue(db.createEntry("Pump", "Brand", "img", "1000", "900", "d", "10", "100", "1",
				"Delhi", "1", "0.75", "40", "2", "1", "dev1", "11", "SKU11") > 0);
		Cursor c = db.getCartDetails("11");
		assertEquals("1", c.getString(0));
		// Updates match both the product id and the owner id; the same product under another owner
		// changes no rows.
		assertEquals(1, db.updateCartQuantity("3", "11", "dev1"));
		assertEquals(0, db.updateCartQuantity("4", "11", "other"));
		c = db.getLocalCartDetails();
		assertEquals("Pump", c.getString(0));
		// Column 8 is the quantity, now 3 after the update; columns 16 and 17 hold the product id
		// and SKU.
		assertEquals("3", c.getString(8));
		assertEquals("11", c.getString(16));
		assertEquals("SKU11", c.getString(17));
		assertTrue(db.deleteCartValue("11", "dev1"));
		assertEquals(0, db.getLocalCartDetails().getCount());
		db.close();
	}

	@Test
	public void loginAddressAndRecentlyViewedRowsRoundTrip() {
		SqlDatabase db = new SqlDatabase(RuntimeEnvironment.getApplication()).open();
		db.createEntryUserInfo("Asha", "Rao", "a@b.in", "1", "7", "hash:salt");
		Cursor user = db.getUserDetails();
		assertEquals("a@b.in", user.getString(2));
		assertEquals("hash:salt", user.getString(4));
		assertTrue(db.deleteUserInfo());

		db.insertAddressData("Asha", "Rao", "", "a@b.in", "1 Road", "Pune", "Maharashtra", "411001", "India", "99", "");
		Cursor addr = db.getUserAddressDetails();
		assertEquals(1, addr.getCount());
		assertTrue(db.deleteAddresDetails());

		db.createDescDetailsEntry("11", "Pumps", "900", "1000", "Pump", "Brand", "d", "img", "5", "10", "100",
				"0", "Delhi", "1", "0.75", "40", "2", "1", null);
		Cursor desc = db.getDescDetails();
		assertEquals("11", desc.getString(1));
		// A null last argument is read back as an empty string.
		assertEquals("", desc.getString(18));
		assertTrue(db.deleteDescValue());
		db.close();
	}
}
