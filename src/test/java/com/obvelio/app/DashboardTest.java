/*
 * Drives the login screen that the home screen's drawer starts for a result, first with a wrong
 * password and then with the right one. It checks what each attempt leaves behind: the activity
 * still open or finishing, the customer and quote IDs in shared preferences, the drawer's
 * relabelled entries and a user row in the local SQL database. Both attempts run on one Dashboard
 * instance and one preferences reader, so the second attempt starts from whatever state the
 * refused one left.
 */
package com.obvelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.database.Cursor;
import android.widget.EditText;

import com.jaldeza.apps.database.SqlDatabase;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

/** Job 4: log in from the home screen's drawer, the customer seeded on the stand-in (asha@mail.example / secret1). */
@RunWith(ShopTestRunner.class)
public class DashboardTest {

	@Test
	public void wrongPasswordIsRefusedRightOneLogsIn() throws Exception {
		ProductHomeScreen home = AppRun.startHome();
		ProductHomeScreen.loginDetails.performClick();
		// The drawer's login entry only records a start-for-result under Robolectric, so the test
		// builds Dashboard itself from the captured intent.
		IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(0, login.requestCode);
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, login.intent).setup().get();
		SaveSharedPrefenceSettings prefs = new SaveSharedPrefenceSettings(dashboard);

		((EditText) dashboard.findViewById(R.id.emailEdit)).setText("asha@mail.example");
		((EditText) dashboard.findViewById(R.id.passwordEdit)).setText("secret2");
		dashboard.findViewById(R.id.loginbtn).performClick();
		AppRun.waitFor(() -> "Please fill valid User Name & Password !".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dashboard.isFinishing());
		// A refused login leaves the customer ID at "0", the same value a logged-out session
		// holds.
		assertEquals("0", prefs.getCustomerID());

		((EditText) dashboard.findViewById(R.id.passwordEdit)).setText("secret1");
		dashboard.findViewById(R.id.loginbtn).performClick();
		AppRun.waitFor(dashboard::isFinishing);
		assertEquals(0, shadowOf(dashboard).getResultCode());
		assertFalse(prefs.getCustomerID().equals("0"));
		// Only checks that the stored quote ID parses as an integer; a NumberFormatException fails
		// the test.
		Integer.parseInt(prefs.getQuoteID());
		assertEquals("Account", ProductHomeScreen.loginDetails.getText().toString());
		assertEquals("LogOut", ProductHomeScreen.logOutDetails.getText().toString());
		SqlDatabase db = new SqlDatabase(dashboard);
		db.open();
		Cursor user = db.getUserDetails();
		assertTrue(user.moveToFirst());
		// Column 2 of the user-details row holds the email the customer logged in with.
		assertEquals("asha@mail.example", user.getString(2));
		db.close();
	}
}
