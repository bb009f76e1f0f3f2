/*
 * Builds the custom views from code, not from a layout. LineHelveticaBoldCustomTextView is laid
 * out and drawn to a bitmap, and passes if drawing throws nothing. Two
 * HelveticaCondensedCustomRadioButton views in one RadioGroup must leave only the last one
 * checked.
 */
package com.jaldeza.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.RadioGroup;

import com.obvelio.app.ShopTestRunner;

/** Job 17's font views as code builds them: the struck-through price draws, the radio buttons of a group exclude each other. */
@RunWith(ShopTestRunner.class)
public class CustomViewsTest {

	@Test
	public void struckPriceDrawsAndGroupedRadioButtonsExcludeEachOther() {
		Context app = RuntimeEnvironment.getApplication();
		LineHelveticaBoldCustomTextView mrp = new LineHelveticaBoldCustomTextView(app);
		mrp.setText("Rs. 3990");
		mrp.layout(0, 0, 200, 40);
		mrp.draw(new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)));

		RadioGroup methods = new RadioGroup(app);
		HelveticaCondensedCustomRadioButton cod = new HelveticaCondensedCustomRadioButton(app);
		HelveticaCondensedCustomRadioButton payU = new HelveticaCondensedCustomRadioButton(app);
		// RadioGroup tracks its buttons by id, so each needs a distinct id for the exclusion to
		// work.
		cod.setId(1);
		payU.setId(2);
		methods.addView(cod);
		methods.addView(payU);
		cod.setChecked(true);
		payU.setChecked(true);
		assertFalse(cod.isChecked());
		assertEquals(2, methods.getCheckedRadioButtonId());
	}
}
