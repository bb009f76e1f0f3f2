/*
 * Drives the account screens end to end under Robolectric against ShopServer: registration, login
 * with a guest cart, logout, the dashboard, edits to the name and password, and account deletion.
 * Helpers start the app afresh, create customers through the app's SOAP client, press drawer
 * entries and menu items, and hand activity results back as the platform would. Background tasks
 * either run for real while waitFor idles the main looper, or are queued through overrideExecutor
 * so a test runs them at a chosen moment.
 */
package com.obvelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.jaldeza.apps.bean.Products;
import com.jaldeza.apps.database.SqlDatabase;
import com.jaldeza.apps.utils.AppAsyncReqUtil;
import com.jaldeza.apps.utils.MagentoWebServices;
import com.jaldeza.apps.utils.PasswordVerification;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

/** Jobs 3, 4, 5, 10, 20-22: register, log in with the guest cart, log out, the account dashboard, edit and delete the account. */
@RunWith(ShopTestRunner.class)
public class AccountJobsTest {

	/**
	 * Set by start; a test that turns the screen replaces it with the recreated one.
	 */
	private ProductHomeScreen home;
	/**
	 * Read for the session, customer id, quote id and cart count the app stores.
	 */
	private SaveSharedPrefenceSettings prefs;

	/**
	 * Must run first in every test, since every helper uses home or prefs.
	 */
	private void start() throws Exception {
		home = AppRun.startHome();
		prefs = new SaveSharedPrefenceSettings(home);
	}

	/** A customer made on the back end, through the app's own SOAP client; returns the e-mail. */
	private String newCustomer(String password) {
		// nanoTime keeps each e-mail new, since the back end refuses a second customer with the
		// same e-mail.
		String email = "c" + System.nanoTime() + "@mail.example";
		// Uses the session the app stored at start-up, so start must have run.
		MagentoWebServices.createCustomer(prefs.getSessionID(), email, "Ravi", "Kumar", password);
		return email;
	}

	/** The back end's customer record for the e-mail, or null. */
	private JSONObject customer(String email) {
		// optJSONObject makes a missing item, as after deletion, give null rather than throw.
		return MagentoWebServices.getCustomerId(prefs.getSessionID(), email).getJSONObject("SOAP-ENV:Envelope")
				.getJSONObject("SOAP-ENV:Body").getJSONObject("ns1:customerCustomerListResponse")
				.getJSONObject("storeView").optJSONObject("item");
	}

	/** Drawer Login, the login screen, its result handed back to the home screen as the platform would. */
	private void logIn(String email, String password) throws Exception {
		// While logged out, this drawer entry starts the login screen for a result.
		ProductHomeScreen.loginDetails.performClick();
		IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		// Takes the same start off the plain started-activity queue too, so later checks of that
		// queue see only newer starts.
		shadowOf(home).getNextStartedActivity();
		AppRun.logIn(home, login, email, password);
		// the guest-cart merge it starts ends before the test goes on
		AppRun.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** A best-seller tile of the first strip opens its description, once its stock is known. */
	private DescriptionFragment openProduct(int tile) throws Exception {
		HorizontalListView strip = (HorizontalListView) home.findViewById(R.id.bestSellingDomestic1);
		// The strip fills when its background load ends; waiting for more than tile items keeps
		// getView in range.
		AppRun.waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getCount() > tile);
		// A tile built by getView is clicked directly; the fragment change it starts runs when the
		// looper idles on the next line.
		strip.getAdapter().getView(tile, null, strip).findViewById(R.id.rel11).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DescriptionFragment desc = (DescriptionFragment) home.getSupportFragmentManager().findFragmentByTag("DescriptionFragment");
		AppRun.waitFor(() -> desc.stockInOut.getText().toString().equals("In Stock"));
		return desc;
	}

	/** Account info on the account dashboard, once the form has the back end's data. */
	private EditAccountFragment openEditAccount() throws Exception {
		// Works only while the dashboard fragment is shown under this tag.
		DashBoardScreenFragment board = (DashBoardScreenFragment) home.getSupportFragmentManager().findFragmentByTag("DashBoardScreenFragment");
		board.getView().findViewById(R.id.accInfoLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		EditAccountFragment edit = (EditAccountFragment) home.getSupportFragmentManager().findFragmentByTag("EditAccountFragment");
		AppRun.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return edit;
	}

	/** Logs in, then Dashboard in the menu and its account info: the edit form. */
	private EditAccountFragment editAccountAs(String email, String password) throws Exception {
		logIn(email, password);
		menu("Dashboard");
		return openEditAccount();
	}

	/** Picks an item of the action-bar Menu, as the platform passes it to the activity. */
	private void menu(String title) {
		// The PopupMenu only supplies an empty Menu; onCreatePanelMenu fills it as the action bar
		// would.
		Menu menu = new PopupMenu(home, home.findViewById(R.id.content_frame)).getMenu();
		home.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		// The entries sit in the sub-menu of the first item, and every entry whose title matches
		// is selected.
		for (int i = 0; i < menu.getItem(0).getSubMenu().size(); i++) {
			if (menu.getItem(0).getSubMenu().getItem(i).getTitle().equals(title)) {
				home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0).getSubMenu().getItem(i));
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drawer Register opens the register screen. */
	private RegisterActivity openRegister() {
		// While logged out, this drawer entry reads Register and starts the register screen for a
		// result.
		ProductHomeScreen.logOutDetails.performClick();
		// Built from the intent the home screen started, so the register screen sees the same
		// extras.
		return Robolectric.buildActivity(RegisterActivity.class,
				shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
	}

	/** Fills first, last name, e-mail, password, confirm password and taps Register. */
	private static void send(RegisterActivity reg, String... fields) {
		// fields must hold at least five values in this order; a sixth one, as in the refusal
		// cases, is ignored.
		int[] ids = {R.id.firstNameEdit, R.id.lastNameEdit, R.id.emailEdit, R.id.passwordEdit, R.id.confirmPasswordEdit};
		for (int i = 0; i < ids.length; i++) {
			((EditText) reg.findViewById(ids[i])).setText(fields[i]);
		}
		reg.findViewById(R.id.registerbtn).performClick();
	}

	@Test
	public void registerCreatesCustomerAndLogsIn() throws Exception {
		start();
		String email = "r" + System.nanoTime() + "@mail.example";
		RegisterActivity reg = openRegister();
		List<Runnable> tasks = new ArrayList<>();
		// From here on, AsyncTask background work is queued in tasks instead of running, so the
		// test runs it in steps with AppRun.work.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		send(reg, "Meera", "Iyer", email, "secret9", "secret9");
		// the first user row is the new customer's, found by its id, with the back end's hash, not the typed password
		SqlDatabase db = new SqlDatabase(reg).open();
		// Runs up to nine rounds of queued work, stopping as soon as a user row exists.
		for (int step = 0; step < 9 && db.getUserDetails().getCount() == 0; step++) {
			AppRun.work(tasks);
		}
		// Column 4 of the user row holds the password hash.
		assertEquals("Correct", new PasswordVerification().verify_password(db.getUserDetails().getString(4), "secret9"));
		// Doing the rest of the queued work lets the register screen finish itself.
		AppRun.waitFor(() -> AppRun.work(tasks) && reg.isFinishing());
		// Code 0 is Activity.RESULT_CANCELED.
		assertEquals(0, shadowOf(reg).getResultCode());
		assertEquals(customer(email).getJSONObject("customer_id").getString("content"), prefs.getCustomerID());
		// Throws unless the stored quote id is a number, so registration must have made a quote.
		Integer.parseInt(prefs.getQuoteID());
		// The drawer entries switch to their logged-in labels.
		assertEquals("Account", ProductHomeScreen.loginDetails.getText().toString());
		assertEquals("LogOut", ProductHomeScreen.logOutDetails.getText().toString());
	}

	@Test
	public void registerRefusesEmptyOrBadFieldsAndRegisteredEmail() throws Exception {
		start();
		// Each row holds the five form fields and the toast that its one bad field should raise.
		String[][] cases = {
				{"", "Iyer", "m@mail.example", "secret9", "secret9", "Please enter first Name."},
				{"Meera", "", "m@mail.example", "secret9", "secret9", "Please enter last Name."},
				{"Meera", "Iyer", "m@mail", "secret9", "secret9", "Please enter valid E-mail address."},
				{"Meera", "Iyer", "m@mail.example", "", "", "Please fill Password field.!"},
				{"Meera", "Iyer", "m@mail.example", "secr", "secr", "Please enter 6 or more characters. Leading or trailing spaces will be ignored."},
				{"Meera", "Iyer", "m@mail.example", "secret9", "Secret9", "Please make sure your passwords match."}};
		RegisterActivity reg = openRegister();
		// The same screen is reused, since a refused send leaves it open.
		for (String[] c : cases) {
			send(reg, c);
			assertEquals(c[5], ShadowToast.getTextOfLatestToast());
		}
		// taken: told to log in, and nothing more runs (no lookup in progress): no login without the password
		send(reg, "Asha", "Rao", "asha@mail.example", "guess99", "guess99");
		AppRun.waitFor(() -> "Email-ID Already Registered. Please Login!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(reg.isFinishing());
		// Customer id "0" is the logged-out value.
		assertEquals("0", prefs.getCustomerID());
	}

	@Test
	public void logInMergesTheGuestCartIntoTheQuote() throws Exception {
		start();
		String email = newCustomer("secret9");
		DescriptionFragment desc = openProduct(0);
		// Logged out, the product goes to the local guest cart.
		desc.rellCart.performClick();
		assertEquals("Product added to cart", ShadowToast.getTextOfLatestToast());
		logIn(email, "secret9");
		// the guest cart moved to the quote
		SqlDatabase db = new SqlDatabase(home);
		db.open();
		// The local guest cart is emptied once its lines are on the quote.
		assertEquals(0, db.getLocalCartDetails().getCount());
		db.close();
		JSONObject line = new JSONObject(AppAsyncReqUtil.readHttpResp("http://api1.shop.example/shop/quoteproduct?quote_id="
				+ prefs.getQuoteID())).getJSONArray("Product_Info").getJSONObject(0);
		// The quote's first line must be the product added as a guest, with quantity 1.
		assertEquals(desc.productId, line.getString("product_id"));
		assertEquals("1", line.getString("product_quantity"));
		// The cart count and the badge follow the quote after login.
		assertEquals(1, prefs.getCartCount());
		assertEquals("1", ProductHomeScreen.badgeView.getText().toString());
	}

	@Test
	public void logOutClearsCustomerAndQuote() throws Exception {
		start();
		logIn(newCustomer("secret9"), "secret9");
		// Logged in, this drawer entry reads LogOut.
		ProductHomeScreen.logOutDetails.performClick();
		assertEquals("0", prefs.getCustomerID());
		assertEquals("", prefs.getQuoteID());
		assertEquals("Login", ProductHomeScreen.loginDetails.getText().toString());
		assertEquals("Register", ProductHomeScreen.logOutDetails.getText().toString());
		// The home screen is started again only after some work, so the test waits until a start
		// is recorded.
		AppRun.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(ProductHomeScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void accountDashboardShowsEntriesAndRecentlyViewed() throws Exception {
		start();
		logIn(newCustomer("secret9"), "secret9");
		// Views the first best seller, then goes back to the strip.
		String viewed = openProduct(0).productName;
		home.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// the second product's description stays open under the dashboard
		String last = openProduct(1).productName;
		// Logged in, the Account entry opens the dashboard fragment.
		ProductHomeScreen.loginDetails.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DashBoardScreenFragment board = (DashBoardScreenFragment) home.getSupportFragmentManager().findFragmentByTag("DashBoardScreenFragment");
		for (int id : new int[] {R.id.accInfoLayout, R.id.myOrdersLayout, R.id.addressBookLayout}) {
			assertTrue(board.getView().findViewById(id).isShown());
		}
		HorizontalListView recent = board.galleryHorizontalList;
		// Recently viewed holds exactly the two products opened; this test does not fix their
		// order, so first finds the one viewed first.
		assertEquals(2, recent.getAdapter().getCount());
		// For example, if item 0 is the first product viewed, first is 0 and item 1 must be the
		// last one.
		int first = ((Products) recent.getAdapter().getItem(0)).product_name.equals(viewed) ? 0 : 1;
		assertEquals(last, ((Products) recent.getAdapter().getItem(1 - first)).product_name);
		// a recently viewed product opens its own description
		recent.getAdapter().getView(first, null, recent).findViewById(R.id.rel11).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DescriptionFragment desc = (DescriptionFragment) home.getSupportFragmentManager().findFragmentByTag("DescriptionFragment");
		assertEquals(viewed, ((TextView) desc.getView().findViewById(R.id.headingProduct)).getText().toString());
	}

	@Test
	public void editAccountNamesAndPassword() throws Exception {
		start();
		String email = newCustomer("pässwort1");
		// A non-ASCII password makes login and the hash check cover multi-byte characters.
		EditAccountFragment edit = editAccountAs(email, "pässwort1");
		edit.firstName.setText("Ravindra");
		// Saves without a password change; the form closes when the update ends.
		edit.next.performClick();
		AppRun.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("EditAccountFragment") == null);
		assertEquals("Ravindra", customer(email).getJSONObject("firstname").getString("content"));
		// the local user record keeps the loaded hash, not the empty confirm field
		SqlDatabase db = new SqlDatabase(home).open();
		assertEquals("Correct", new PasswordVerification().verify_password(db.getUserDetails().getString(4), "pässwort1"));
		db.close();
		// Reopening loads the form again from the back end.
		edit = openEditAccount();
		assertEquals("Ravindra", edit.firstName.getText().toString());

		// Checking Change Password brings the three password fields into the validation.
		edit.changePwd.setChecked(true);
		// Each row holds the current, new and confirm passwords and the toast expected; null means
		// no toast and the change goes through. The fifth row shows that the match is
		// case-sensitive.
		String[][] cases = {
				{"", "nëwpass2", "nëwpass2", "Please fill Current Password field!"},
				{"pässwort1", "", "", "Please fill New Password field!"},
				{"pässwort1", "nëw2", "nëw2", "Please enter 6 or more characters for new Password. Leading or trailing spaces will be ignored!"},
				{"pässwort1", "nëwpass2", "nëwpass3", "New Password and Confirm Password should match!"},
				{"pässwort1", "Nëwpass2", "nëwpass2", "New Password and Confirm Password should match!"},
				{"passwort1", "nëwpass2", "nëwpass2", "You have Entered wrong Current Password!"},
				{"pässwort1", "nëwpass2", "nëwpass2", null}};
		for (String[] c : cases) {
			edit.currentPassword.setText(c[0]);
			edit.newPassword.setText(c[1]);
			edit.confirmPassword.setText(c[2]);
			// Clears the last toast so an earlier message is not read as this click's.
			ShadowToast.reset();
			edit.next.performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// The successful change closes the form.
		AppRun.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("EditAccountFragment") == null);
		// Logs out from the menu, then logs in with the new password to show the back end took it.
		menu("LogOut");
		AppRun.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		logIn(email, "nëwpass2");
		assertEquals(customer(email).getJSONObject("customer_id").getString("content"), prefs.getCustomerID());
	}

	@Test
	public void editAccountSaveOutlivesATurnedScreen() throws Exception {
		start();
		String email = newCustomer("secret9");
		EditAccountFragment edit = editAccountAs(email, "secret9");
		edit.firstName.setText("Ravindra");
		List<Runnable> tasks = new ArrayList<>();
		// Queues the save's background work so the screen can be turned before its result arrives.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		edit.next.performClick();
		// Runs the save's work, recreates the home screen, then lets the results reach the new
		// one.
		home = AppRun.turnBeforeResult(tasks);
		// The save reached the back end although the screen that asked for it is gone.
		assertEquals("Ravindra", customer(email).getJSONObject("firstname").getString("content"));
	}

	@Test
	public void deleteAccountRemovesCustomerAndLogsOut() throws Exception {
		start();
		String email = newCustomer("secret9");
		logIn(email, "secret9");
		// Account opens the dashboard directly, which editAccountAs reaches through the menu.
		ProductHomeScreen.loginDetails.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		openEditAccount().deleteAccount.performClick();
		// Confirms through the delete dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Deletion logs out, which sets the customer id back to 0.
		AppRun.waitFor(() -> prefs.getCustomerID().equals("0"));
		// The back end no longer finds the e-mail.
		assertNull(customer(email));
		assertEquals("Login", ProductHomeScreen.loginDetails.getText().toString());
		// Deletion starts the home screen again.
		assertEquals(ProductHomeScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
