/*
 * Starts the Dummy activity against the local shop server and checks the category tree it puts
 * into its drawer's expandable list. The first test checks the group count, one group's name and
 * children, and a child's category ID. The second test holds AsyncTask work in a list so that it
 * can destroy the activity while the tree's loading dialog is up. It then lets the held work
 * finish against the destroyed activity.
 */
package com.obvelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jaldeza.apps.bean.CategoryBean;

import shopstub.ShopServer;

/** Job 17 (Dummy): started on its own, it logs in over SOAP and lists the category tree. */
@RunWith(ShopTestRunner.class)
public class DummyTest {

	@Test
	public void logsInAndListsTheCategoryTree() throws Exception {
		ShopServer.start();
		Dummy dummy = Robolectric.buildActivity(Dummy.class).setup().get();
		final ExpandableListView tree = (ExpandableListView) dummy.findViewById(R.id.left_drawer);
		// The adapter is set only when the category request finishes, so its presence marks the
		// tree as loaded.
		AppRun.waitFor(() -> tree.getExpandableListAdapter() != null);
		ExpandableListAdapter groups = tree.getExpandableListAdapter();
		assertEquals(5, groups.getGroupCount());
		assertEquals("Agriculture Pumps", ((TextView) groups.getGroupView(1, false, null, tree).findViewById(R.id.groupName)).getText().toString());
		assertEquals(2, groups.getChildrenCount(1));
		assertEquals("Openwell Pumps", ((TextView) groups.getChildView(1, 1, true, null, tree).findViewById(R.id.childName)).getText().toString());
		assertEquals("13", ((CategoryBean) groups.getChild(1, 1)).catID);
	}

	@Test
	public void closedWhileLoadingTheTreeTakesItsDialogAlong() throws Exception {
		ShopServer.start();
		List<Runnable> tasks = new ArrayList<>();
		// AsyncTask work is collected in tasks instead of running, and it is handed to AppRun.work
		// only at the points the test chooses.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		ActivityController<Dummy> dummy = Robolectric.buildActivity(Dummy.class).setup();
		// logged in: the tree is loading behind its dialog
		AppRun.work(tasks);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		dummy.pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The held tree request now finishes after destroy, and the test needs this to complete
		// without an exception.
		AppRun.work(tasks);
	}
}
