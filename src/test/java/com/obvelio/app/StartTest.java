/*
 * Robolectric tests of app start: the splash activity opening the home screen with drawer
 * categories, title and banner, and a Retry button when there is no network that opens home once
 * the network is back. They also check that a second launch registers the push registration id
 * with the app server. ShopServer's static lists record plain HTTP requests and push registrations
 * for the whole JVM, so tests clear them before the launch they check. The first test also draws
 * the home screen into a PNG file.
 */
package com.obvelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import shopstub.ShopServer;

/** Jobs 1 and 2: the launcher gets a Magento session and opens the home screen, Retry when offline; the push id reaches the app server. */
@RunWith(ShopTestRunner.class)
public class StartTest {

	@Test
	@Config(qualifiers = "w360dp-h1000dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void splashOpensHomeWithCategoriesAndHomeContent() throws Exception {
		// plainRequests is shared by the whole JVM, so it is emptied first and only this launch's
		// requests are checked.
		ShopServer.plainRequests.clear();
		final ProductHomeScreen home = AppRun.startHome();
		final ExpandableListView drawer = (ExpandableListView) home.findViewById(R.id.left_drawer);
		final TextView title = (TextView) home.getSupportFragmentManager().findFragmentByTag("HomeScreenFragment")
				.getView().findViewById(R.id.titleText);
		// The drawer, the title and the banner image load asynchronously and independently, so the
		// wait lasts until all three have arrived.
		AppRun.waitFor(() -> {
			ImageView banner = (ImageView) home.findViewById(R.id.pagerImage);
			return drawer.getExpandableListAdapter().getGroupCount() > 0 && title.length() > 0 && banner != null && banner.getDrawable() != null;
		});
		// The title has been given a typeface other than the default one.
		assertNotEquals(Typeface.DEFAULT, title.getTypeface());
		// the session login, the cart wipe and the home content went over TLS
		assertEquals("[]", ShopServer.plainRequests.toString());
		// The launch stores the phone's device id under "deviceid" in the default shared
		// preferences.
		assertEquals(((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(), PreferenceManager.getDefaultSharedPreferences(home).getString("deviceid", ""));
		// the screen as the user sees it, for the README's run command
		View screen = home.getWindow().getDecorView();
		// The bitmap is as large as the 360 by 1000 dp window; native graphics mode makes draw
		// render real pixels.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The file goes to the directory in the shot.dir system property, or to "target" when that
		// is unset.
		try (FileOutputStream out = new FileOutputStream(new File(System.getProperty("shot.dir", "target"), "home-screen.png"))) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void offlineSplashShowsRetryWhichOpensHomeOnceOnline() throws Exception {
		ShopServer.start();
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// A null active network makes the device look offline; the original info is kept so that
		// it can be restored before Retry is pressed.
		shadowOf(network).setActiveNetworkInfo(null);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// While offline, the splash hides imgBack and shows Retry.
		assertEquals(View.GONE, splash.findViewById(R.id.imgBack).getVisibility());
		View retry = splash.findViewById(R.id.retry);
		assertTrue(retry.isShown());
		shadowOf(network).setActiveNetworkInfo(online);
		retry.performClick();
		// The splash finishes only after a successful start, and the activity it then launched
		// must be the home screen.
		AppRun.waitFor(splash::isFinishing);
		assertEquals(ProductHomeScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterLaunchRegistersPushIdWithAppServer() throws Exception {
		ShopServer.start();
		final Context app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(SplashScreen.class).setup();
		// After the first launch the device already has a registration id, but the app server has
		// not been told of it.
		String regId = GCMRegistrar.getRegistrationId(app);
		assertFalse(regId.isEmpty());
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
		ShopServer.plainRequests.clear();
		// The registration reaches the app server only on this second launch, and it must not
		// travel as plain HTTP.
		Robolectric.buildActivity(SplashScreen.class).setup();
		AppRun.waitFor(() -> GCMRegistrar.isRegisteredOnServer(app));
		assertTrue(ShopServer.gcmRegistrations.contains(regId));
		assertEquals("[]", ShopServer.plainRequests.toString());
	}
}
