package com.obvelio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldeza.apps.database.SqlDatabase;
import com.jaldeza.apps.utils.AppAsyncReqUtil;
import com.jaldeza.apps.utils.MagentoWebServices;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

/** Job 9: a product's description, stock, Add to Cart and Buy Now, for a guest and for a customer. */
@RunWith(ShopTestRunner.class)
public class DescriptionTest {

	private ProductHomeScreen home;

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Searches from the home screen, taps the list's first product and waits for its stock check. */
	private View open(String search) throws Exception {
		View list = AppRun.search(home, search);
		((ListView) list.findViewById(R.id.listview)).getAdapter().getView(0, null, null).findViewById(R.id.mainRel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final View screen = home.getSupportFragmentManager().findFragmentByTag("DescriptionFragment").getView();
		AppRun.waitFor(() -> screen.findViewById(R.id.stockInOut).getVisibility() == View.VISIBLE);
		return screen;
	}

	@Test
	public void guestSeesDetailsAddsToLocalCartBuyNowAsksLogin() throws Exception {
		home = AppRun.startHome();
		View screen = open("Monoblock");
		assertEquals("Aqualift Monoblock 0.5 HP", text(screen, R.id.headingProduct));
		// the price to pay, then the struck-out MRP
		assertEquals("Rs. 3990", text(screen, R.id.mrp_rsTxt));
		assertEquals("Rs. 4500", text(screen, R.id.youpay_rsTxt));
		assertEquals("( 11% OFF )", text(screen, R.id.off_rsTxt));
		// gallery: pages from the list that opened it
		assertTrue(text(screen, R.id.moreText3).matches("Rs\\. (3990|5600)"));
		ViewGroup specs = (ViewGroup) screen.findViewById(R.id.technicalLinear);
		assertEquals(2, specs.getChildCount());
		screen.findViewById(R.id.moreImgToggle).performClick();
		assertEquals(7, specs.getChildCount());
		assertEquals("2.5", text(specs.getChildAt(5), R.id.brandNameTxt));
		assertEquals("In Stock", text(screen, R.id.stockInOut));

		screen.findViewById(R.id.rellCart).performClick();
		assertEquals("Product added to cart", ShadowToast.getTextOfLatestToast());
		assertEquals("Go to Cart", text(screen, R.id.cartTxt));
		assertEquals("1", ProductHomeScreen.badgeView.getText().toString());
		SqlDatabase db = new SqlDatabase(home);
		db.open();
		Cursor line = db.getCartDetails("101");
		assertEquals(1, line.getCount());
		db.close();

		screen.findViewById(R.id.rellBuyNow).performClick();
		IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Dashboard.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(5, login.requestCode);
		assertEquals("5", login.intent.getStringExtra("from"));
	}

	@Test
	public void outOfStockIsNotAdded() throws Exception {
		home = AppRun.startHome();
		View screen = open("Self Priming");
		assertEquals("Out Of Stock", text(screen, R.id.stockInOut));
		screen.findViewById(R.id.rellCart).performClick();
		assertEquals("Product Out Of Stock !", ShadowToast.getTextOfLatestToast());
		assertEquals("Add to Cart", text(screen, R.id.cartTxt));
	}

	@Test
	public void customerAddsToQuoteBuyNowGoesToCheckout() throws Exception {
		String email = "ravi" + System.nanoTime() + "@mail.example";
		MagentoWebServices.createCustomer(MagentoWebServices.loginSessionId("mobileuser", "YOUR_API_KEY"), email, "Ravi", "Kumar", "secret9");
		home = AppRun.startHome();
		ProductHomeScreen.loginDetails.performClick();
		IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, login.intent).setup().get();
		((EditText) dashboard.findViewById(R.id.emailEdit)).setText(email);
		((EditText) dashboard.findViewById(R.id.passwordEdit)).setText("secret9");
		dashboard.findViewById(R.id.loginbtn).performClick();
		AppRun.waitFor(dashboard::isFinishing);
		shadowOf(home).receiveResult(login.intent, shadowOf(dashboard).getResultCode(), null);
		String quote = SaveSharedPrefenceSettings.getInstance(home).getQuoteID();

		final View screen = open("Monoblock");
		screen.findViewById(R.id.rellCart).performClick();
		AppRun.waitFor(() -> "Go to Cart".equals(text(screen, R.id.cartTxt)));
		assertEquals("Product added to cart", ShadowToast.getTextOfLatestToast());
		assertEquals("1", ProductHomeScreen.badgeView.getText().toString());
		String lines = AppAsyncReqUtil.readHttpResp("http://api1.shop.example/shop/quoteproduct?quote_id=" + quote);
		assertTrue(lines, lines.contains("\"product_id\":\"101\"") && lines.contains("\"product_quantity\":\"1\""));

		screen.findViewById(R.id.rellBuyNow).performClick();
		AppRun.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CheckOutAddresFragment);
	}
}
