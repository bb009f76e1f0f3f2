package com.obvelio.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

import shopstub.ShopServer;

/** Runs the app as a user starts it: the stand-in back end, the launcher, the screens it opens. */
public class AppRun {

	/** Runs the main looper while the AsyncTasks' background work goes on, until done holds. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// At most 600 rounds of a 25 ms sleep, at least 15 s in all, after which the condition
		// must hold.
		for (int i = 0; i < 600 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(done.call());
	}

	/** Does the AsyncTasks' queued background work (ShadowPausedAsyncTask.overrideExecutor) on this thread, then their results on the main looper. */
	public static boolean work(List<Runnable> tasks) {
		// Tasks run first in, first out. A task queued while another runs is also run before the
		// looper idles.
		while (!tasks.isEmpty()) {
			tasks.remove(0).run();
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Returns true so the call can sit inside a waitFor condition.
		return true;
	}

	/** From the launcher to the home screen the splash opens. */
	public static ProductHomeScreen startHome() throws Exception {
		ShopServer.start();
		// the app's one SharedPreferences holder outlives a test's application: each test starts afresh
		Field instance = SaveSharedPrefenceSettings.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// a phone with its own IMEI: each test's guest has its own cart on the back end
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("35" + System.nanoTime());
		// The splash finishes after starting the home screen, and that intent builds the home
		// screen here.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		waitFor(splash::isFinishing);
		// Kept so turnBeforeResult can recreate this same screen.
		homeScreen = Robolectric.buildActivity(ProductHomeScreen.class, shadowOf(splash).getNextStartedActivity()).setup();
		return homeScreen.get();
	}

	/** The home screen startHome opened, for a test that turns it. */
	public static ActivityController<ProductHomeScreen> homeScreen;

	/** The queued background work done, the screen is turned (the system recreates it) before the results arrive; returns the new screen. */
	public static ProductHomeScreen turnBeforeResult(List<Runnable> tasks) {
		while (!tasks.isEmpty()) {
			tasks.remove(0).run();
		}
		// Destroys and rebuilds the activity as a turn of the screen does, while the results are
		// still waiting on the main looper.
		homeScreen.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		return homeScreen.get();
	}

	/** Types text in the home screen's search box and presses the keyboard's search key; returns the product list it opens, loaded. */
	public static View search(ProductHomeScreen home, String text) throws Exception {
		EditText box = (EditText) home.getSupportFragmentManager().findFragmentByTag("HomeScreenFragment").getView().findViewById(R.id.searchBar);
		box.setText(text);
		// IME_ACTION_SEARCH acts as the keyboard's search key.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(Looper.getMainLooper()).idle();
		final View list = home.getSupportFragmentManager().findFragmentByTag("ProductList").getView();
		// The list counts as loaded once its progress view is gone.
		waitFor(() -> list.findViewById(R.id.relProgress).getVisibility() == View.GONE);
		return list;
	}

	/** The login screen the app started for a result: logs in, then hands its result back to the home screen. */
	public static void logIn(ProductHomeScreen home, IntentForResult login, String email, String password) throws Exception {
		// Builds the login screen from the intent the home screen started it with.
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, login.intent).setup().get();
		((EditText) dashboard.findViewById(R.id.emailEdit)).setText(email);
		((EditText) dashboard.findViewById(R.id.passwordEdit)).setText(password);
		dashboard.findViewById(R.id.loginbtn).performClick();
		waitFor(dashboard::isFinishing);
		// Hands back only the result code, with no data intent.
		shadowOf(home).receiveResult(login.intent, shadowOf(dashboard).getResultCode(), null);
	}
}
