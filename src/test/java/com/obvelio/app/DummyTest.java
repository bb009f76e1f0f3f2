package com.obvelio.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import shopstub.ShopServer;

/** Job 17 (Dummy): started on its own, it logs in over SOAP and lists the category tree. */
@RunWith(ShopTestRunner.class)
public class DummyTest {

	@Test
	public void logsInAndListsTheCategoryTree() throws Exception {
		ShopServer.start();
		Dummy dummy = Robolectric.buildActivity(Dummy.class).setup().get();
		final ExpandableListView tree = (ExpandableListView) dummy.findViewById(R.id.left_drawer);
		AppRun.waitFor(() -> tree.getExpandableListAdapter() != null);
		ExpandableListAdapter groups = tree.getExpandableListAdapter();
		assertEquals(5, groups.getGroupCount());
		assertEquals("Agriculture Pumps", ((TextView) groups.getGroupView(1, false, null, tree).findViewById(R.id.groupName)).getText().toString());
		assertEquals(2, groups.getChildrenCount(1));
		assertEquals("Openwell Pumps", ((TextView) groups.getChildView(1, 1, true, null, tree).findViewById(R.id.childName)).getText().toString());
	}
}
