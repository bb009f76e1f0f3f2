/*
 * Starts the home screen and waits for the drawer's category tree to load. It then expands the
 * first group and taps its first category, checking that a product list opens with that category's
 * id.
 */
package com.obvelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;


/** Job 7: the drawer lists the stand-in's category tree; a category opens its product list. */
@RunWith(ShopTestRunner.class)
public class CategoryDrawerTest {

	@Test
	public void groupsAndCategoriesShownChildOpensProductList() throws Exception {
		ProductHomeScreen home = AppRun.startHome();
		final ExpandableListView drawer = (ExpandableListView) home.findViewById(R.id.left_drawer);
		// The groups load asynchronously, so the test waits for all five before expanding.
		AppRun.waitFor(() -> drawer.getExpandableListAdapter().getGroupCount() == 5);
		drawer.expandGroup(0);
		// getAdapter() is the flat list over groups and expanded children, so after expanding
		// group 0, position 1 is its first child.
		ListAdapter rows = drawer.getAdapter();
		assertEquals("Domestic Pumps", ((TextView) rows.getView(0, null, drawer).findViewById(R.id.groupName)).getText().toString());
		View child = rows.getView(1, null, drawer);
		assertEquals("Monoblock Pumps", ((TextView) child.findViewById(R.id.childName)).getText().toString());
		// a category row takes taps
		assertTrue(rows.isEnabled(1));
		drawer.performItemClick(child, 1, rows.getItemId(1));
		shadowOf(Looper.getMainLooper()).idle();
		Fragment list = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(list instanceof ProductList);
		assertEquals("10", list.getArguments().getString("catID"));
	}
}
