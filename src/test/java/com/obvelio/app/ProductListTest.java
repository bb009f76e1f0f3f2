/*
 * Robolectric tests drive the app's product list against the shopstub back end: opening categories
 * from the drawer, searching from the home box and inside the list, sorting, filtering and the
 * empty result. Each test starts its own home screen through AppRun, waits for the asynchronous
 * loads, and reads the list through its adapter rather than through drawn rows. The helpers idle,
 * shown and dialog do the shared steps: run the main looper, list the shown product ids, and
 * confirm a sort or filter dialog. ShopServer.down is a static flag shared by the whole JVM, so
 * every test that sets it resets it in a finally block.
 */
package com.obvelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaldeza.apps.bean.Products;

import shopstub.ShopServer;

/** Job 8: a category's products, search from the home box and in the list, sort and filter dialogs, the empty result. */
@RunWith(ShopTestRunner.class)
public class ProductListTest {

	private ProductHomeScreen home;

	/**
	 * Runs the tasks queued on the main looper, so the effects of a click and any posted view
	 * updates exist before the next step reads the views.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The product ids the list shows, in order. */
	private static String shown(View list) {
		ListAdapter rows = ((ListView) list.findViewById(R.id.listview)).getAdapter();
		StringBuilder ids = new StringBuilder();
		// A list whose adapter is not set yet gives "" instead of throwing, as does an empty one;
		// ids 101 and 102 give "101,102".
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			ids.append(i == 0 ? "" : ",").append(((Products) rows.getItem(i)).product_id);
		}
		return ids.toString();
	}

	/** Taps the list's button, then the dialog's positive button after set has chosen in it. */
	private static void dialog(View list, int button, java.util.function.Consumer<AlertDialog> set) {
		list.findViewById(button).performClick();
		idle();
		// The dialog that the button just opened; the assertion stops the test early if nothing
		// visible was shown.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The choice is made and the looper is run before the positive button is pressed, so the
		// dialog reads settled widget values when it applies them.
		set.accept(dialog);
		idle();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void categoryShowsItsProducts() throws Exception {
		home = AppRun.startHome();
		final ExpandableListView drawer = (ExpandableListView) home.findViewById(R.id.left_drawer);
		// Categories arrive asynchronously, so the test waits for all five drawer groups before
		// expanding one.
		AppRun.waitFor(() -> drawer.getExpandableListAdapter().getGroupCount() == 5);
		drawer.expandGroup(1);
		// With only group 1 expanded, flat position 3 is its second child: 0 is group 0, 1 is
		// group 1, 2 and 3 are its first two children.
		drawer.performItemClick(drawer.getAdapter().getView(3, null, drawer), 3, 0);
		idle();
		final View list = home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		// The category's products load asynchronously, so the adapter is null until they arrive.
		AppRun.waitFor(() -> ((ListView) list.findViewById(R.id.listview)).getAdapter() != null);
		assertEquals("202", shown(list));
		View row = ((ListView) list.findViewById(R.id.listview)).getAdapter().getView(0, null, null);
		assertEquals("Fieldflow Openwell 5 HP", ((TextView) row.findViewById(R.id.headingProduct)).getText().toString());
		assertEquals("Rs. 21000", ((TextView) row.findViewById(R.id.mrp_rsTxt)).getText().toString());
		assertEquals("Rs: 19500", ((TextView) row.findViewById(R.id.remaining_rsTxt)).getText().toString());
		row.findViewById(R.id.mainRel).performClick();
		idle();
		// another category from the drawer, its product opens over the first one's description
		drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 0);
		idle();
		final View other = home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		AppRun.waitFor(() -> ((ListView) other.findViewById(R.id.listview)).getAdapter() != null);
		((ListView) other.findViewById(R.id.listview)).getAdapter().getView(0, null, null).findViewById(R.id.mainRel).performClick();
		idle();
		View description = home.getSupportFragmentManager().findFragmentByTag("DescriptionFragment").getView();
		// The name comes from the second list's own adapter, so the check does not depend on which
		// product that category holds.
		assertEquals(shownName(other, 0), ((TextView) description.findViewById(R.id.headingProduct)).getText().toString());
	}

	private static String shownName(View list, int row) {
		return ((Products) ((ListView) list.findViewById(R.id.listview)).getAdapter().getItem(row)).product_name;
	}

	@Test
	public void searchFiltersInListAndEmptyResultSaysSo() throws Exception {
		home = AppRun.startHome();
		// The list fragment that the home box's search opened, with three Hydra results.
		View list = AppRun.search(home, "Hydra");
		assertEquals("103,301,501", shown(list));
		((EditText) list.findViewById(R.id.searchBar)).setText("BOREWELL");
		assertEquals("301,501", shown(list));
		// Returns to the home screen, so the next search starts from the home box again.
		home.onBackPressed();
		idle();
		list = AppRun.search(home, "no such pump");
		assertEquals("", shown(list));
		assertEquals(View.VISIBLE, list.findViewById(R.id.emptylist).getVisibility());
		assertEquals("No products found.", ((TextView) list.findViewById(R.id.emptylist)).getText().toString());
	}

	@Test
	public void searchWhileTheBackEndIsDownOffersRetry() throws Exception {
		home = AppRun.startHome();
		EditText box = (EditText) home.getSupportFragmentManager().findFragmentByTag("HomeScreenFragment").getView().findViewById(R.id.searchBar);
		box.setText("Hydra");
		// The flag is raised after the text is set but before the search action, so only the
		// product load fails.
		ShopServer.down = true;
		View list;
		try {
			box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			idle();
			list = home.getSupportFragmentManager().findFragmentByTag("ProductList").getView();
			// The load fails asynchronously, so the test waits until the panel holding Retry is
			// shown.
			AppRun.waitFor(() -> list.findViewById(R.id.visiBle).isShown());
		} finally {
			ShopServer.down = false;
		}
		assertEquals("Network Issue!", ShadowToast.getTextOfLatestToast());
		list.findViewById(R.id.retry).performClick();
		// The back end is up again by now, so Retry reloads the same three Hydra results.
		AppRun.waitFor(() -> "103,301,501".equals(shown(list)));
	}

	@Test
	public void failedSearchOutlivesATurnWhileLoading() throws Exception {
		home = AppRun.startHome();
		List<Runnable> tasks = new ArrayList<>();
		// Every AsyncTask's work is collected in tasks instead of being run, so the test decides
		// when the search's load runs.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		EditText box = (EditText) home.getSupportFragmentManager().findFragmentByTag("HomeScreenFragment").getView().findViewById(R.id.searchBar);
		box.setText("Hydra");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
		// the load fails, and its result comes once the screen has turned
		ShopServer.down = true;
		try {
			home = AppRun.turnBeforeResult(tasks);
		} finally {
			ShopServer.down = false;
		}
		// After the turn and the failed result, the content frame still holds the home fragment.
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeScreenFragment);
	}

	@Test
	public void sortByPriceBothWaysAndByName() throws Exception {
		home = AppRun.startHome();
		View list = AppRun.search(home, "Pumps");
		// The unsorted order of the six products that match "Pumps".
		assertEquals("101,102,103,201,202,301", shown(list));
		dialog(list, R.id.product_sort, d -> d.findViewById(R.id.lowtohigh).performClick());
		// Ascending by price, so 103 is the cheapest of the six and 202 the dearest.
		assertEquals("103,101,102,301,201,202", shown(list));
		dialog(list, R.id.product_sort, d -> d.findViewById(R.id.hightolow).performClick());
		assertEquals("202,201,301,102,101,103", shown(list));
		dialog(list, R.id.product_sort, d -> d.findViewById(R.id.byName).performClick());
		// By name; 103 sorts last, so its name follows those of the other five.
		assertEquals("101,102,201,202,301,103", shown(list));
	}

	@Test
	public void filterNarrowsByPriceBrandAndBathrooms() throws Exception {
		home = AppRun.startHome();
		View list = AppRun.search(home, "Pumps");
		// you-pay price at most 6000
		dialog(list, R.id.filter, d -> ((SeekBar) d.findViewById(R.id.sbBetVal)).setProgress(6000));
		// Three of the six products cost 6000 or less.
		assertEquals("101,102,103", shown(list));
		// the price is kept; brand Hydra
		dialog(list, R.id.filter, d -> ((Spinner) d.findViewById(R.id.brandSpinner)).setSelection(2));
		// Of those three, only 103 is Hydra, the brand at spinner position 2.
		assertEquals("103", shown(list));
		// and 2 bathrooms: Aqualift's 2-bathroom pump stays out
		dialog(list, R.id.filter, d -> {
			((Spinner) d.findViewById(R.id.brandSpinner)).setSelection(2);
			((Spinner) d.findViewById(R.id.bathrooms_spinner)).setSelection(2);
		});
		assertEquals("103", shown(list));
		// 5 bathrooms: none
		dialog(list, R.id.filter, d -> ((Spinner) d.findViewById(R.id.bathrooms_spinner)).setSelection(5));
		// No product passes with 5 bathrooms, so the list is empty and the empty-list message is
		// shown.
		assertEquals("", shown(list));
		assertEquals(View.VISIBLE, list.findViewById(R.id.emptylist).getVisibility());
	}
}
