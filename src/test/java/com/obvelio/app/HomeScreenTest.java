/*
 * Checks the home fragment once the home data arrives: the banner pager and its circle indicator,
 * the offer pager, the best-seller strip titles and tiles. It also checks that tapping a tile or
 * an offer page opens DescriptionFragment for the right product. The second test rotates the home
 * screen. It checks that the old screen's offer pager stops auto-advancing, and that the offer
 * page restored by the fragment manager still opens its product.
 */
package com.obvelio.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.viewpagerindicator.CirclePageIndicator;

/** Job 6: the home screen's banners, offer pages and best-seller strips from /app/home; a tile opens its product. */
@RunWith(ShopTestRunner.class)
public class HomeScreenTest {

	@Test
	public void bannersOffersAndStripsShownTileOpensItsProduct() throws Exception {
		ProductHomeScreen home = AppRun.startHome();
		final View screen = home.getSupportFragmentManager().findFragmentByTag("HomeScreenFragment").getView();
		final ViewPager banners = (ViewPager) screen.findViewById(R.id.pager);
		// The banner adapter is set when the home response arrives, so waiting for it makes the
		// later assertions see loaded data.
		AppRun.waitFor(() -> banners.getAdapter() != null);
		assertEquals(2, banners.getAdapter().getCount());
		CirclePageIndicator indicator = (CirclePageIndicator) screen.findViewById(R.id.indicator);
		// Moving the indicator also moves the pager it is bound to.
		indicator.setCurrentItem(1);
		assertEquals(1, banners.getCurrentItem());
		// the offer pages: the products with a banner_url
		assertEquals(2, ((ViewPager) screen.findViewById(R.id.galleryPager)).getAdapter().getCount());
		assertEquals("Best Selling Domestic Pumps", ((TextView) screen.findViewById(R.id.titleText)).getText().toString());
		assertEquals("Best Selling Combos", ((TextView) screen.findViewById(R.id.titleText4)).getText().toString());
		HorizontalListView domestic = (HorizontalListView) screen.findViewById(R.id.bestSellingDomestic1);
		assertEquals(3, domestic.getAdapter().getCount());
		// With three domestic best sellers, the second domestic strip stays GONE.
		assertEquals(View.GONE, screen.findViewById(R.id.bestSellingDomestic2).getVisibility());

		// Lets the horizontal list lay out its children, so that getChildAt returns a tile view.
		shadowOf(Looper.getMainLooper()).idle();
		View tile = domestic.getChildAt(1);
		// The tile's discount label as the adapter formats it, with a space before the percent
		// sign.
		assertEquals("10 % OFF", ((TextView) tile.findViewById(R.id.text_row11)).getText().toString());
		tile.findViewById(R.id.rel11).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View description = home.getSupportFragmentManager().findFragmentByTag("DescriptionFragment").getView();
		assertEquals("Aqualift Monoblock 1 HP", ((TextView) description.findViewById(R.id.headingProduct)).getText().toString());
	}

	@Test
	public void turnedHomeKeepsItsBannerAndOfferPages() throws Exception {
		ProductHomeScreen home = AppRun.startHome();
		ViewPager offers = (ViewPager) home.getSupportFragmentManager().findFragmentByTag("HomeScreenFragment").getView().findViewById(R.id.galleryPager);
		AppRun.waitFor(() -> offers.getAdapter() != null);
		// The task list is empty because this test holds back no AsyncTask work; the recreated
		// activity replaces home.
		home = AppRun.turnBeforeResult(new ArrayList<Runnable>());
		// the old screen's offer pages flip no more
		int shown = offers.getCurrentItem();
		// Advancing the main looper by four seconds lets any page-flip callback still posted for
		// the old pager run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(shown, offers.getCurrentItem());
		// the offer page the system put back still opens its product
		Fragment page = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.galleryPager + ":0");
		page.getView().findViewById(R.id.pagerImage).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View description = home.getSupportFragmentManager().findFragmentByTag("DescriptionFragment").getView();
		assertEquals("Aqualift Monoblock 0.5 HP", ((TextView) description.findViewById(R.id.headingProduct)).getText().toString());
	}
}
