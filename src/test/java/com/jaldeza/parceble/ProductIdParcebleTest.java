/*
 * Round-trips a list of ProductIdParceble through a Bundle and a Parcel, as the platform does when
 * it saves state. It checks that the list comes back in order with each product id and sku, a null
 * sku included.
 */
package com.jaldeza.parceble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;

import android.os.Bundle;
import android.os.Parcel;

import com.obvelio.app.ShopTestRunner;

/** The drawer hands a category's product ids to ProductList in its arguments ("list"); the platform parcels them when it saves the screen. */
@RunWith(ShopTestRunner.class)
public class ProductIdParcebleTest {

	@Test
	public void productIdsComeBackFromParcelInOrder() {
		ArrayList<ProductIdParceble> ids = new ArrayList<ProductIdParceble>();
		ids.add(new ProductIdParceble("12", "DP-12"));
		ids.add(new ProductIdParceble("15", null));
		Bundle args = new Bundle();
		args.putParcelableArrayList("list", ids);
		Parcel parcel = Parcel.obtain();
		args.writeToParcel(parcel, 0);
		// The read must start from the beginning of the data the write just filled.
		parcel.setDataPosition(0);
		// The class loader lets the Bundle find the ProductIdParceble creator when it unparcels
		// the list.
		Bundle back = parcel.readBundle(ProductIdParceble.class.getClassLoader());
		parcel.recycle();
		ArrayList<ProductIdParceble> read = back.getParcelableArrayList("list");
		assertEquals(2, read.size());
		assertEquals("12", read.get(0).productId);
		assertEquals("DP-12", read.get(0).skuId);
		assertEquals("15", read.get(1).productId);
		assertNull(read.get(1).skuId);
	}
}
