/*
 * Builds the shop's home screen and fills it from one home-feed request that runs off the UI
 * thread. onCreateView finds the views, wires the search box and the retry button, and starts a
 * CreateHomeScreenProduct task only when a connection is reported. That task downloads the feed
 * for the signed-in customer id or the device id, and parseHomeScreenJSON turns it into cart
 * state, offer banners, top banners and five category lists held in fields. onPostExecute then
 * reads those fields on the UI thread to set up both pagers, the titles and the product rows, and
 * starts a handler loop that flips both pagers every three seconds until onDestroyView stops it.
 */
package com.obvelio.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.devsmart.android.ui.HorizontalListView;
import com.google.analytics.tracking.android.EasyTracker;
import com.readystatesoftware.viewbadger.BadgeView;
import com.jaldeza.apps.adapter.BestSellerAdapter;
import com.jaldeza.apps.bean.CartProducts;
import com.jaldeza.apps.bean.Products;
import com.jaldeza.apps.database.SqlDatabase;
import com.jaldeza.apps.pageradapter.BannerFragmentAdapter;
import com.jaldeza.apps.pageradapter.GalleryPagerAdapter;
import com.jaldeza.apps.utils.AppAsyncReqUtil;
import com.jaldeza.apps.utils.ConnectionStatus;
import com.jaldeza.apps.utils.GetPhoneInfo;
import com.jaldeza.apps.utils.HideKeyboard;
import com.jaldeza.apps.utils.HorizontalHelper;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment for the home screen; its fields act as the hand-off between the background parse and
 * the UI binding in onPostExecute, so they should only be changed by those two paths while a load
 * is running.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("ValidFragment")
public class HomeScreenFragment extends SherlockFragment {
	/**
	 * Adapter for the top banner pager; a new one is created on every successful load from the
	 * current aryImage contents.
	 */
	BannerFragmentAdapter mAdapter;
	ViewPager mPager;
	/**
	 * The most recent feed task; retry replaces it with a new instance, and onDestroyView cancels
	 * it if it has not finished.
	 */
	CreateHomeScreenProduct homeCategoryTask;
	/**
	 * Category product lists filled by parseHomeScreenJSON on the worker thread; bestSellerBean
	 * collects the "Accessories" rows, and bestSellerBean1 and bestSellerBean2 hold its split into
	 * two rows.
	 */
	ArrayList<Products> homeProductList, bestSellerBean, bestSellerBean1,
			bestSellerBean2, bestSellingDomesticBean, bestSellingAgriBean,
			bestSellingsubMerBean, bestSellingCombo, offerAryListProduct;
	/**
	 * aryImage holds the top banner URLs and offerAryList the sub banner URLs; each fully parsed
	 * offer row adds one URL to offerAryList and one product to offerAryListProduct, so the two
	 * line up by index.
	 */
	ArrayList<String> aryImage, offerAryList;
	ProgressBar progressUpdate;
	Button retry;
	ArrayList<CartProducts> productFinalList;
	SqlDatabase sqlDb;
	HorizontalScrollView horiZontalListDomestic, horiZontalListAgriculture,
			horiZontalListSubmercible, horiZontalListAcessories,
			horiZontalListCombos;
	/**
	 * Extra lists handed to each BestSellerAdapter; both rows of one category are given the same
	 * list instance.
	 */
	ArrayList<Products> bestSellerBeanTempList,
			bestSellingDomesticBeanTempList, bestSellingAgriBeanTempList,
			bestSellingsubMerBeanTempList, bestSellingComboTempList;

	/**
	 * Two horizontal rows per category; the second row is used only when the category has more
	 * than three products and is hidden otherwise.
	 */
	HorizontalListView bestSellingDomestic1, bestSellingDomestic2,
			bestSellingAgricultureList1, bestSellingAgricultureList2,
			bestSellingSubmercibleList1, bestSellingSubmercibleList2,
			bestSellingAcessoriesList1, bestSellingAcessoriesList2,
			bestSellingCombosList1, bestSellingCombosList2;
	/**
	 * Section headers; onPostExecute sets titleText from title1 (Domestic Pumps), titleText1 from
	 * title2 (Agriculture Pumps), titleText2 from title3 (Submersible Pumps), titleText3 from
	 * title (Accessories) and titleText4 from title4 (Combos).
	 */
	TextView titleText, titleText1, titleText2, titleText3, titleText4;
	/**
	 * A title is written only while parsing a row of that category, so a category with no rows
	 * keeps whatever value the field already had.
	 */
	String title, title1, title2, title3, title4;
	/**
	 * Page indexes the flipper moves to next, one for the top banner pager and one for the offer
	 * gallery.
	 */
	int counter = 0, galleryCounter = 0;
	PageIndicator mIndicator;

	/**
	 * relProgress is the overlay that holds the spinner, and visiBle is the panel holding the
	 * retry button; when offline or after an error, both are shown and the spinner is hidden.
	 */
	RelativeLayout relProgress, visiBle;
	/**
	 * Custom action bar view; onPostExecute checks its badgeCount child before styling and showing
	 * the cart badge.
	 */
	View actionBarView;
	SaveSharedPrefenceSettings saveShared;
	ViewPager galleryPager;
	GalleryPagerAdapter galleryAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false lets the fragment system attach the returned view to the container itself.
		View v = inflater.inflate(R.layout.home_screen_layout, container,
				false);

		// Any failure while setting up keyboard hiding is swallowed, so the rest of the screen is
		// still built.
		try {
			HideKeyboard.setupUI(getActivity(), v.findViewById(R.id.parent));
		} catch (Exception e) {
		}

		// All lists are created again each time the view is created, so a recreated view starts
		// empty until its own load finishes.
		homeProductList = new ArrayList<Products>();
		bestSellerBean = new ArrayList<Products>();
		bestSellerBean1 = new ArrayList<Products>();
		bestSellerBean2 = new ArrayList<Products>();
		bestSellingDomesticBean = new ArrayList<Products>();
		bestSellingAgriBean = new ArrayList<Products>();
		bestSellingsubMerBean = new ArrayList<Products>();
		bestSellingCombo = new ArrayList<Products>();
		offerAryList = new ArrayList<String>();
		offerAryListProduct = new ArrayList<Products>();
		aryImage = new ArrayList<String>();
		bestSellerBeanTempList = new ArrayList<Products>();
		bestSellingDomesticBeanTempList = new ArrayList<Products>();
		bestSellingAgriBeanTempList = new ArrayList<Products>();
		bestSellingsubMerBeanTempList = new ArrayList<Products>();
		bestSellingComboTempList = new ArrayList<Products>();
		horiZontalListDomestic = (HorizontalScrollView) v
				.findViewById(R.id.horiZontalListDomestic);
		horiZontalListAgriculture = (HorizontalScrollView) v
				.findViewById(R.id.horiZontalListAgriculture);
		horiZontalListSubmercible = (HorizontalScrollView) v
				.findViewById(R.id.horiZontalListSubmercible);
		horiZontalListAcessories = (HorizontalScrollView) v
				.findViewById(R.id.horiZontalListAcessories);
		horiZontalListCombos = (HorizontalScrollView) v
				.findViewById(R.id.horiZontalListCombos);
		galleryPager = (ViewPager) v.findViewById(R.id.galleryPager);
		saveShared = SaveSharedPrefenceSettings.getInstance(getActivity());
		mPager = (ViewPager) v.findViewById(R.id.pager);
		titleText = (TextView) v.findViewById(R.id.titleText);
		titleText1 = (TextView) v.findViewById(R.id.titleText1);
		titleText2 = (TextView) v.findViewById(R.id.titleText2);
		titleText3 = (TextView) v.findViewById(R.id.titleText3);
		titleText4 = (TextView) v.findViewById(R.id.titleText4);
		productFinalList = new ArrayList<CartProducts>();
		sqlDb = new SqlDatabase(getActivity());

		bestSellingDomestic1 = (HorizontalListView) v
				.findViewById(R.id.bestSellingDomestic1);
		bestSellingDomestic2 = (HorizontalListView) v
				.findViewById(R.id.bestSellingDomestic2);
		bestSellingAgricultureList1 = (HorizontalListView) v
				.findViewById(R.id.bestSellingAgricultureList1);
		bestSellingAgricultureList2 = (HorizontalListView) v
				.findViewById(R.id.bestSellingAgricultureList2);
		bestSellingSubmercibleList1 = (HorizontalListView) v
				.findViewById(R.id.bestSellingSubmercibleList1);
		bestSellingSubmercibleList2 = (HorizontalListView) v
				.findViewById(R.id.bestSellingSubmercibleList2);
		bestSellingAcessoriesList1 = (HorizontalListView) v
				.findViewById(R.id.bestSellingAcessoriesList1);
		bestSellingAcessoriesList2 = (HorizontalListView) v
				.findViewById(R.id.bestSellingAcessoriesList2);
		bestSellingCombosList1 = (HorizontalListView) v
				.findViewById(R.id.bestSellingCombosList1);
		bestSellingCombosList2 = (HorizontalListView) v
				.findViewById(R.id.bestSellingCombosList2);
		mIndicator = (CirclePageIndicator) v.findViewById(R.id.indicator);

		// Reads the action bar's custom view now so onPostExecute can look up the badge slot
		// later.
		ActionBar ab = getSherlockActivity().getSupportActionBar();
		actionBarView = ab.getCustomView();

		final EditText editTxt = (EditText) v.findViewById(R.id.searchBar);
		final ImageView searchImg = (ImageView) v.findViewById(R.id.searchImg);
		editTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search IME action is handled; for it the listener returns true even
				// when the text is empty, so the action is consumed and nothing is opened.
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					FragmentTransaction ftM = getFragmentManager()
							.beginTransaction();
					// Blank text is ignored; any other text opens the product list with group and
					// child "0", catID "NA" and the query in "data".
					if (!editTxt.getText().toString().equalsIgnoreCase("")) {
						Bundle sendBundle = new Bundle();
						sendBundle.putString("group", "0");
						sendBundle.putString("child", "0");
						sendBundle.putString("catID", "NA");
						sendBundle.putString("data", ""
								+ editTxt.getText().toString());
						// A ProductList already tagged in the manager is reused rather than a
						// second one being created.
						ProductList fragment = (ProductList) getFragmentManager()
								.findFragmentByTag("ProductList");
						if (fragment != null) {
							// The new search arguments are merged into the existing ones, and the
							// fragment is removed and added again in one transaction so it
							// reloads; this path adds nothing to the back stack, so repeated
							// searches do not stack up entries.
							fragment.getArguments().putAll(sendBundle);
							ftM.remove(fragment);
							ftM.add(R.id.content_frame, fragment, "ProductList");
							ftM.commit();
						} else {
							// A fresh ProductList is pushed onto the back stack under
							// "ProductList", so Back returns to the home screen.
							fragment = ProductList.newInstance();
							fragment.setArguments(sendBundle);
							ftM.add(R.id.content_frame, fragment, "ProductList");
							ftM.addToBackStack("ProductList");
							ftM.commit();
						}
					}
					handled = true;
				}
				return handled;
			}
		});

		// The search icon runs the same steps as the keyboard search action, using the same
		// blank-text check.
		searchImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction ftM = getFragmentManager()
						.beginTransaction();
				if (!editTxt.getText().toString().equalsIgnoreCase("")) {
					Bundle sendBundle = new Bundle();
					sendBundle.putString("group", "0");
					sendBundle.putString("child", "0");
					sendBundle.putString("catID", "NA");
					sendBundle.putString("data", ""
							+ editTxt.getText().toString());
					ProductList fragment = (ProductList) getFragmentManager()
							.findFragmentByTag("ProductList");
					if (fragment != null) {
						fragment.getArguments().putAll(sendBundle);
						ftM.remove(fragment);
						ftM.add(R.id.content_frame, fragment, "ProductList");
						ftM.commit();
					} else {
						fragment = ProductList.newInstance();
						fragment.setArguments(sendBundle);
						ftM.add(R.id.content_frame, fragment, "ProductList");
						ftM.addToBackStack("ProductList");
						ftM.commit();
					}
				}

			}
		});

		progressUpdate = (ProgressBar) v.findViewById(R.id.progressUpdate);
		relProgress = (RelativeLayout) v.findViewById(R.id.relProgress);
		visiBle = (RelativeLayout) v.findViewById(R.id.visiBle);
		retry = (Button) v.findViewById(R.id.retry);

		// The feed is requested only when a connection is reported; otherwise the retry panel is
		// shown with its spinner hidden.
		if (ConnectionStatus.isConnected(getActivity())) {
			visiBle.setVisibility(View.GONE);
			// On Honeycomb and later, plain execute() runs tasks one after another, so the thread
			// pool is used to let this load run alongside other AsyncTasks.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				homeCategoryTask = new CreateHomeScreenProduct();
				homeCategoryTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} else {
				homeCategoryTask = new CreateHomeScreenProduct();
				homeCategoryTask.execute();
			}
		} else {
			visiBle.setVisibility(View.VISIBLE);
			relProgress.setVisibility(View.VISIBLE);
			progressUpdate.setVisibility(View.GONE);
		}

		// Retry repeats the startup check: it starts a new task when connected and shows the
		// offline panel again when not.
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (ConnectionStatus.isConnected(getActivity())) {
					visiBle.setVisibility(View.GONE);
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						homeCategoryTask = new CreateHomeScreenProduct();
						homeCategoryTask.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
					} else {
						homeCategoryTask = new CreateHomeScreenProduct();
						homeCategoryTask.execute();
					}
				} else {
					visiBle.setVisibility(View.VISIBLE);
					relProgress.setVisibility(View.VISIBLE);
					progressUpdate.setVisibility(View.GONE);
				}
			}
		});

		return v;
	}

	/**
	 * Called from onPostExecute after each load and from pageFlipper itself, so once started the
	 * flips keep going until the callback is removed.
	 */
	private void LetsCount() {
		// Schedules the next automatic page flip of both banners after 3 seconds, one at a time
		counterHandler.removeCallbacks(pageFlipper);
		counterHandler.postDelayed(pageFlipper, 3000);
	}

	// Advances the top banner and the offer gallery by one page, wrapping
	// around at the end, then schedules itself again
	private Handler counterHandler = new Handler();
	/**
	 * Starts from each pager's current item, so after a manual swipe the next flip continues from
	 * the page the user left.
	 */
	private Runnable pageFlipper = new Runnable() {
		@Override
		public void run() {
			counter = mPager.getCurrentItem();
			counter++;
			// Wraps to the first page after the last one; with 4 banners, moving from index 3
			// gives 4, which is greater than 3, so the counter resets to 0.
			if (counter > aryImage.size() - 1)
				counter = 0;
			mPager.setCurrentItem(counter);
			galleryCounter = galleryPager.getCurrentItem();
			galleryCounter++;
			// The gallery wraps against its own offer count, so both pagers can have different
			// lengths.
			if (galleryCounter > offerAryList.size() - 1)
				galleryCounter = 0;
			galleryPager.setCurrentItem(galleryCounter);
			// Schedules the next run, which makes the flipping repeat every three seconds.
			LetsCount();
		}
	};

	/**
	 * Runs on the worker thread; it updates cart state in the shared preferences, refills the
	 * offer and banner lists, and appends products to the five category lists by category name.
	 */
	private ArrayList<Products> parseHomeScreenJSON(String responceString) {
		try {

			final JSONObject jObj = new JSONObject(responceString);

			// The "Quote" object's "Shopping Cart" array decides the cart count and the stored
			// quote id.
			final JSONObject jObjQuote = jObj.getJSONObject("Quote");
			final JSONArray jAryQUote = jObjQuote
					.getJSONArray("Shopping Cart");
			if (jAryQUote.length() != 0) {
				// Each entry overwrites the count and the quote id, so the last entry's values are
				// the ones kept, and only while the stored quote id is not "NA".
				for (int j = 0; j < jAryQUote.length(); j++) {
					int count = jAryQUote.getJSONObject(j).getInt("qty");
					int quoteID = jAryQUote.getJSONObject(j).getInt("quote_id");
					if (!saveShared.getQuoteID().equalsIgnoreCase("NA")) {
						saveShared.setCartCount(count);
						saveShared.saveQuoteID(quoteID + "");
					}
				}

				// For a guest (customer id "0"), the count from the local cart table replaces any
				// count taken from the server.
				if (saveShared.getCustomerID().equalsIgnoreCase("0")) {
					SqlDatabase sqlDb = new SqlDatabase(getActivity());
					sqlDb.open();
					Cursor curProd = sqlDb.getLocalCartDetails();
					saveShared.setCartCount(curProd.getCount());
					curProd.close();
					sqlDb.close();
				}
			} else {
				// An empty server cart sets the count to 0 and clears the stored quote id, unless
				// that id is "NA".
				saveShared.setCartCount(0);
				if (!saveShared.getQuoteID().equalsIgnoreCase("NA")) {
					saveShared.saveQuoteID("");
				}
			}
			// Cleared before refilling so a reload does not repeat the earlier offers.
			offerAryList.clear();
			offerAryListProduct.clear();

			JSONArray offerAry = jObj.getJSONArray("SubBannerImage");

			for (int j = 0; j < offerAry.length(); j++) {
				JSONObject jsobjRow = offerAry.getJSONObject(j);
				Products p = new Products();
				p.product_id = jsobjRow.getString("product_id");
				p.product_name = jsobjRow.getString("product_name");
				p.product_brand = jsobjRow.getString("product_brand");
				p.product_image = jsobjRow.getString("product_image_url");
				p.product_details = jsobjRow.getString("product_long_desc");
				p.product_mrp = jsobjRow.getString("product_price");
				p.product_sku = jsobjRow.getString("product_sku");
				p.product_quantity = "0";
				p.product_power_rating_hp = jsobjRow
						.getString("product_power_rating_hp");
				p.product_power_rating_kw = jsobjRow
						.getString("product_power_rating_kw");
				p.product_flow_rate = jsobjRow
						.getString("product_flow_rate");
				p.product_state = jsobjRow
						.getString("product_state");
				offerAryList.add(jsobjRow.getString("banner_url"));

				// A pressure of "NA" is stored as "00.00", so later code always gets a
				// numeric-looking string.
				if (jsobjRow.getString("product_pressure").equalsIgnoreCase(
						"NA")) {
					p.product_pressure = "00.00";
				} else {
					p.product_pressure = jsobjRow
							.getString("product_pressure");
				}

				p.product_no_of_rooms = jsobjRow
						.getString("product_no_of_rooms");
				p.product_upay = jsobjRow.getString("product_special_price");

				// Savings are list price minus special price; for a price of "1000" and a special
				// price of "750", this stores "250.0", since Float adds the decimal when turned
				// into text.
				Float savePrice = Float.parseFloat(jsobjRow
						.getString("product_price"))
						- Float.parseFloat(jsobjRow
								.getString("product_special_price"));
				p.product_save_price = savePrice + "";

				// The discount percent is rounded to a whole number; 250 / 1000 * 100 = 25.0 gives
				// "25". A price that cannot be parsed as a float throws, which ends the whole
				// parse.
				Float percent_off = (savePrice / Float.parseFloat(jsobjRow
						.getString("product_price"))) * 100;
				int perOFF = Math.round(percent_off);
				p.product_per_off = perOFF + "";

				offerAryListProduct.add(p);
			}

			// Top banner entries are stored as text, since each element is turned into a string.
			JSONArray jAryImage = jObj.getJSONArray("TopBanner");
			aryImage.clear();
			for (int j = 0; j < jAryImage.length(); j++) {
				aryImage.add(jAryImage.get(j) + "");
			}

			// Each product row is sent to one category list by a case-insensitive match on
			// product_category_name; rows with any other category are skipped.
			JSONArray jAry = jObj.getJSONArray("Product");
			for (int i = 0; i < jAry.length(); i++) {
				Products p = new Products();
				String checkValue = jAry.getJSONObject(i).getString(
						"product_category_name");
				// Accessories rows go into bestSellerBean; each of the five branches reads the
				// same fields and computes savings the same way.
				if (checkValue.equalsIgnoreCase("Accessories")) {
					title = "Best Selling "
							+ checkValue;
					JSONObject row = jAry.getJSONObject(i);
					p.product_id = row.getString("product_id");
					p.product_name = row.getString("product_name");
					p.product_brand = row.getString("product_brand");
					p.product_image = row.getString("product_image_url");
					p.product_details = row.getString("product_long_desc");
					p.product_mrp = row.getString("product_price");
					p.product_sku = row.getString("product_sku");
					p.product_quantity = "0";
					p.product_power_rating_hp = row.getString("product_power_rating_hp");
					p.product_power_rating_kw = row.getString("product_power_rating_kw");
					p.product_flow_rate = row.getString("product_flow_rate");
					p.product_state = row
							.getString("product_state");
					if (row.getString("product_pressure").equalsIgnoreCase(
							"NA")) {
						p.product_pressure = "00.00";
					} else {
						p.product_pressure = row
								.getString("product_pressure");
					}
					p.product_no_of_rooms = row
							.getString("product_no_of_rooms");
					p.product_upay = row
							.getString("product_special_price");

					Float savePrice = Float.parseFloat(row
							.getString("product_price"))
							- Float.parseFloat(row
							.getString("product_special_price"));
					p.product_save_price = savePrice + "";

					Float percent_off = (savePrice / Float.parseFloat(row
							.getString("product_price"))) * 100;
					int perOFF = Math.round(percent_off);
					p.product_per_off = perOFF + "";

					bestSellerBean.add(p);
				} else if (checkValue
						.equalsIgnoreCase("Domestic Pumps")) {
					title1 = "Best Selling "
							+ checkValue;
					JSONObject row = jAry.getJSONObject(i);

					p.product_id = row.getString("product_id");
					p.product_name = row.getString("product_name");
					p.product_brand = row.getString("product_brand");
					p.product_image = row.getString("product_image_url");
					p.product_details = row.getString("product_long_desc");
					p.product_mrp = row.getString("product_price");
					p.product_sku = row.getString("product_sku");
					p.product_quantity = "0";
					p.product_power_rating_hp = row.getString("product_power_rating_hp");
					p.product_power_rating_kw = row.getString("product_power_rating_kw");
					p.product_flow_rate = row.getString("product_flow_rate");
					p.product_state = row
							.getString("product_state");
					if (row.getString("product_pressure").equalsIgnoreCase(
							"NA")) {
						p.product_pressure = "00.00";
					} else {
						p.product_pressure = row
								.getString("product_pressure");
					}
					p.product_no_of_rooms = row
							.getString("product_no_of_rooms");
					p.product_upay = row
							.getString("product_special_price");
					Float savePrice = Float.parseFloat(row
							.getString("product_price"))
							- Float.parseFloat(row
							.getString("product_special_price"));
					p.product_save_price = savePrice + "";

					Float percent_off = (savePrice / Float.parseFloat(row
							.getString("product_price"))) * 100;
					int perOFF = Math.round(percent_off);
					p.product_per_off = perOFF + "";

					bestSellingDomesticBean.add(p);

				} else if (checkValue
						.equalsIgnoreCase("Agriculture Pumps")) {
					title2 = "Best Selling "
							+ checkValue;
					JSONObject row = jAry.getJSONObject(i);

					p.product_id = row.getString("product_id");
					p.product_name = row.getString("product_name");
					p.product_brand = row.getString("product_brand");
					p.product_image = row.getString("product_image_url");
					p.product_details = row.getString("product_long_desc");
					p.product_mrp = row.getString("product_price");
					p.product_sku = row.getString("product_sku");
					p.product_quantity = "0";
					p.product_power_rating_hp = row.getString("product_power_rating_hp");
					p.product_power_rating_kw = row.getString("product_power_rating_kw");
					p.product_flow_rate = row.getString("product_flow_rate");
					p.product_state = row
							.getString("product_state");
					if (row.getString("product_pressure").equalsIgnoreCase(
							"NA")) {
						p.product_pressure = "00.00";
					} else {
						p.product_pressure = row
								.getString("product_pressure");
					}
					p.product_no_of_rooms = row
							.getString("product_no_of_rooms");
					p.product_upay = row
							.getString("product_special_price");
					Float savePrice = Float.parseFloat(row
							.getString("product_price"))
							- Float.parseFloat(row
							.getString("product_special_price"));
					p.product_save_price = savePrice + "";

					Float percent_off = (savePrice / Float.parseFloat(row
							.getString("product_price"))) * 100;
					int perOFF = Math.round(percent_off);
					p.product_per_off = perOFF + "";

					bestSellingAgriBean.add(p);

				} else if (checkValue
						.equalsIgnoreCase("Submersible Pumps")) {
					title3 = "Best Selling "
							+ checkValue;
					JSONObject row = jAry.getJSONObject(i);

					p.product_id = row.getString("product_id");
					p.product_name = row.getString("product_name");
					p.product_brand = row.getString("product_brand");
					p.product_image = row.getString("product_image_url");
					p.product_details = row.getString("product_long_desc");
					p.product_mrp = row.getString("product_price");
					p.product_sku = row.getString("product_sku");
					p.product_quantity = "0";
					p.product_power_rating_hp = row.getString("product_power_rating_hp");
					p.product_power_rating_kw = row.getString("product_power_rating_kw");
					p.product_flow_rate = row.getString("product_flow_rate");
					p.product_state = row
							.getString("product_state");
					if (row.getString("product_pressure").equalsIgnoreCase(
							"NA")) {
						p.product_pressure = "00.00";
					} else {
						p.product_pressure = row
								.getString("product_pressure");
					}
					p.product_no_of_rooms = row
							.getString("product_no_of_rooms");
					p.product_upay = row
							.getString("product_special_price");
					Float savePrice = Float.parseFloat(row
							.getString("product_price"))
							- Float.parseFloat(row
							.getString("product_special_price"));
					p.product_save_price = savePrice + "";

					Float percent_off = (savePrice / Float.parseFloat(row
							.getString("product_price"))) * 100;
					int perOFF = Math.round(percent_off);
					p.product_per_off = perOFF + "";

					bestSellingsubMerBean.add(p);

				} else if (checkValue
						.equalsIgnoreCase("Combos")) {
					title4 = "Best Selling "
							+ checkValue;

					JSONObject row = jAry.getJSONObject(i);

					p.product_id = row.getString("product_id");
					p.product_name = row.getString("product_name");
					p.product_brand = row.getString("product_brand");
					p.product_image = row.getString("product_image_url");
					p.product_details = row.getString("product_long_desc");
					p.product_mrp = row.getString("product_price");
					p.product_sku = row.getString("product_sku");
					p.product_quantity = "0";
					p.product_power_rating_hp = row.getString("product_power_rating_hp");
					p.product_power_rating_kw = row.getString("product_power_rating_kw");
					p.product_flow_rate = row.getString("product_flow_rate");
					p.product_state = row
							.getString("product_state");
					if (row.getString("product_pressure").equalsIgnoreCase(
							"NA")) {
						p.product_pressure = "00.00";
					} else {
						p.product_pressure = row
								.getString("product_pressure");
					}
					p.product_no_of_rooms = row
							.getString("product_no_of_rooms");
					p.product_upay = row
							.getString("product_special_price");
					Float savePrice = Float.parseFloat(row
							.getString("product_price"))
							- Float.parseFloat(row
							.getString("product_special_price"));
					p.product_save_price = savePrice + "";

					Float percent_off = (savePrice / Float.parseFloat(row
							.getString("product_price"))) * 100;
					int perOFF = Math.round(percent_off);
					p.product_per_off = perOFF + "";

					bestSellingCombo.add(p);
				}
			}
		} catch (Exception e) {
			// Any JSON or number error stops parsing at that point; rows added before the error
			// stay in their lists and are still shown.
			e.printStackTrace();
		}
		// The combos list is returned, but onPostExecute reads all five lists from the fields
		// directly.
		return bestSellingCombo;
	}

	@Override
	public void onDestroyView() {
		// the banners are gone: no more page flips
		counterHandler.removeCallbacks(pageFlipper);
		// Cancelling with interruption stops the task from binding views that no longer exist; a
		// cancelled AsyncTask skips onPostExecute.
		if (homeCategoryTask != null) {
			if (homeCategoryTask.getStatus() != AsyncTask.Status.FINISHED) {
				homeCategoryTask.cancel(true);
			}
		}
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Screen start and stop are reported to Google Analytics through EasyTracker so visits to
		// this screen are tracked.
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}

	/**
	 * Loads and shows the home feed: onPreExecute resets the category lists and shows the spinner,
	 * doInBackground fetches and parses the feed, and onPostExecute binds everything.
	 */
	public class CreateHomeScreenProduct extends
			AsyncTask<Void, Integer, ArrayList<Products>> {
		/**
		 * Set on the worker thread and read in onPostExecute, where the value "ERROR" chooses the
		 * retry panel.
		 */
		String responceString = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only the five category lists are cleared here, because parsing appends to them; the
			// offer and banner lists are cleared inside the parser.
			bestSellerBean.clear();
			bestSellingDomesticBean.clear();
			bestSellingAgriBean.clear();
			bestSellingsubMerBean.clear();
			bestSellingCombo.clear();
			relProgress.setVisibility(View.VISIBLE);
			progressUpdate.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<Products> doInBackground(Void... params) {
			// Stays null when the task is cancelled or the response is "ERROR".
			ArrayList<Products> list = null;
			try {
				// Guests are identified by the device id instead of a customer id
				if (saveShared.getCustomerID().equalsIgnoreCase("0")) {
					String deviceID = "";
					try {
						deviceID = GetPhoneInfo.getMyDeviceId(getActivity());
					} catch (Exception e) {
						e.printStackTrace();
					}
					responceString = AppAsyncReqUtil
							.readHttpResp("https://api1.shop.example/app/home?customer_id="
									+ deviceID);
				} else {
					responceString = AppAsyncReqUtil
							.readHttpResp("https://api1.shop.example/app/home?customer_id="
									+ saveShared.getCustomerID());
				}
				// Checked after the request returns; publishing code 3 hides the spinner, because
				// a cancelled task never reaches onPostExecute.
				if (isCancelled()) {
					publishProgress(3);
					return list;
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
				responceString = "ERROR";
			}

			if (!responceString.equalsIgnoreCase("ERROR")) {
				list = parseHomeScreenJSON(responceString);
			}

			return list;
		}

		@Override
		protected void onProgressUpdate(Integer... errorCode) {
			// Code 3 is the only progress value sent, and it hides the spinner and its overlay.
			switch (errorCode[0]) {
			case 3:
				relProgress.setVisibility(View.GONE);
				progressUpdate.setVisibility(View.GONE);
				break;
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(ArrayList<Products> result) {
			super.onPostExecute(result);
			// On "ERROR", the retry panel and overlay are shown with the spinner hidden, so the
			// user can start a new load.
			if (responceString.equalsIgnoreCase("ERROR")) {
				visiBle.setVisibility(View.VISIBLE);
				relProgress.setVisibility(View.VISIBLE);
				progressUpdate.setVisibility(View.GONE);
			} else {
				if ((!responceString.equalsIgnoreCase("ERROR"))) {

					relProgress.setVisibility(View.GONE);
					progressUpdate.setVisibility(View.GONE);
					// A non-zero cart count updates the badge on ProductHomeScreen; when the badge
					// is not showing, it is styled and shown only if the action bar's badgeCount
					// view is visible.
					if (saveShared.getCartCount() != 0) {
						if (ProductHomeScreen.badgeView.isShown()) {
							ProductHomeScreen.badgeView.setText(""
									+ saveShared.getCartCount());
						} else {
							if ((actionBarView.findViewById(R.id.badgeCount)
									.getVisibility() == View.VISIBLE)) {
								ProductHomeScreen.badgeView.setText(""
										+ saveShared.getCartCount());
								// The text size is set twice, so the later value of 12 is the one
								// that applies.
								ProductHomeScreen.badgeView.setTextSize(10);
								ProductHomeScreen.badgeView
										.setTextColor(Color.parseColor("#ffffff"));
								ProductHomeScreen.badgeView
										.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
								ProductHomeScreen.badgeView
										.setBackgroundResource(R.drawable.badge_view_bg);
								ProductHomeScreen.badgeView.setTextSize(12);
								ProductHomeScreen.badgeView.show();
							}
						}
					} else {
						if (ProductHomeScreen.badgeView.isShown()) {
						}
						// A zero count always hides the badge.
						ProductHomeScreen.badgeView.hide();
					}

					// The offer pager's adapter takes the banner URLs and the matching products
					// together, which relies on the two lists lining up by index.
					galleryAdapter = new GalleryPagerAdapter(
							getFragmentManager(), offerAryList,
							offerAryListProduct);
					// The product row adapters get the activity's support fragment manager, while
					// both pagers use this fragment's manager.
					final FragmentManager fragMngr = getActivity()
							.getSupportFragmentManager();

					galleryPager.setAdapter(galleryAdapter);

					mAdapter = new BannerFragmentAdapter(getFragmentManager(),
							aryImage);
					mPager.setAdapter(mAdapter);
					// Each load restarts at the first banner and restarts the flip loop; LetsCount
					// removes any pending flip first, so reloading does not double the speed.
					mPager.setCurrentItem(0);
					counter = mPager.getCurrentItem();
					LetsCount();
					mIndicator.setViewPager(mPager);
					titleText.setText(title1);
					titleText1.setText(title2);
					titleText2.setText(title3);
					titleText3.setText(title);
					titleText4.setText(title4);

					// Lists with more than three products are shown in two rows
					if (bestSellingDomesticBean.size() > 3) {
						int value = bestSellingDomesticBean.size();
						int half = value / 2;
						int rest = value - half;

						ArrayList<Products> bestSellingDomesticBean1 = new ArrayList<Products>();
						ArrayList<Products> bestSellingDomesticBean2 = new ArrayList<Products>();

						bestSellingDomesticBean1.clear();
						bestSellingDomesticBean2.clear();

						for (int i = 0; i < bestSellingDomesticBean.size(); i++) {
							// Using <= puts half + 1 items in the first row, so the first row is
							// never shorter than the second.
							if (i <= half) {
								bestSellingDomesticBean1
										.add(bestSellingDomesticBean.get(i));
							} else {
								bestSellingDomesticBean2
										.add(bestSellingDomesticBean.get(i));
							}
						}

						BestSellerAdapter bestSellingDomesticAdapter1 = new BestSellerAdapter(
								getActivity(), bestSellingDomesticBean1,
								fragMngr, bestSellingDomesticBeanTempList);
						BestSellerAdapter bestSellingDomesticAdapter2 = new BestSellerAdapter(
								getActivity(), bestSellingDomesticBean2,
								fragMngr, bestSellingDomesticBeanTempList);
						bestSellingDomestic1
								.setAdapter(bestSellingDomesticAdapter1);
						bestSellingDomestic2
								.setAdapter(bestSellingDomesticAdapter2);
						// Only the first row of each category is passed to
						// HorizontalHelper.getListViewSize, in both branches.
						HorizontalHelper.getListViewSize(bestSellingDomestic1);
					} else {
						BestSellerAdapter bestSellingDomesticAdapter1 = new BestSellerAdapter(
								getActivity(), bestSellingDomesticBean,
								fragMngr, bestSellingDomesticBeanTempList);
						// With three or fewer products, the whole list goes into row one and row
						// two is hidden.
						bestSellingDomestic2.setVisibility(View.GONE);
						bestSellingDomestic1
								.setAdapter(bestSellingDomesticAdapter1);
						HorizontalHelper.getListViewSize(bestSellingDomestic1);
					}

					if (bestSellingAgriBean.size() > 3) {
						int value = bestSellingAgriBean.size();
						int half = value / 2;
						int rest = value - half;

						ArrayList<Products> bestSellingAgriBean1 = new ArrayList<Products>();
						ArrayList<Products> bestSellingAgriBean2 = new ArrayList<Products>();

						bestSellingAgriBean1.clear();
						bestSellingAgriBean2.clear();

						for (int i = 0; i < bestSellingAgriBean.size(); i++) {
							if (i <= half) {
								bestSellingAgriBean1
										.add(bestSellingAgriBean.get(i));
							} else {
								bestSellingAgriBean2
										.add(bestSellingAgriBean.get(i));
							}
						}

						BestSellerAdapter bestSellingAgricultureAdapter1 = new BestSellerAdapter(
								getActivity(), bestSellingAgriBean1, fragMngr,
								bestSellingAgriBeanTempList);
						BestSellerAdapter bestSellingAgricultureAdapter2 = new BestSellerAdapter(
								getActivity(), bestSellingAgriBean2, fragMngr,
								bestSellingAgriBeanTempList);
						bestSellingAgricultureList1
								.setAdapter(bestSellingAgricultureAdapter1);
						bestSellingAgricultureList2
								.setAdapter(bestSellingAgricultureAdapter2);
						HorizontalHelper
								.getListViewSize(bestSellingAgricultureList1);
					} else {
						BestSellerAdapter bestSellingAgricultureAdapter1 = new BestSellerAdapter(
								getActivity(), bestSellingAgriBean, fragMngr,
								bestSellingAgriBeanTempList);
						bestSellingAgricultureList2.setVisibility(View.GONE);
						bestSellingAgricultureList1
								.setAdapter(bestSellingAgricultureAdapter1);
						HorizontalHelper
								.getListViewSize(bestSellingAgricultureList1);
					}

					if (bestSellingsubMerBean.size() > 3) {
						int value = bestSellingsubMerBean.size();
						int half = value / 2;
						int rest = value - half;

						ArrayList<Products> bestSellingsubMerBean1 = new ArrayList<Products>();
						ArrayList<Products> bestSellingsubMerBean2 = new ArrayList<Products>();

						bestSellingsubMerBean1.clear();
						bestSellingsubMerBean2.clear();

						for (int i = 0; i < bestSellingsubMerBean.size(); i++) {
							if (i <= half) {
								bestSellingsubMerBean1
										.add(bestSellingsubMerBean.get(i));
							} else {
								bestSellingsubMerBean2
										.add(bestSellingsubMerBean.get(i));
							}
						}

						BestSellerAdapter bestSellingSubmercibleAdapter1 = new BestSellerAdapter(
								getActivity(), bestSellingsubMerBean1,
								fragMngr, bestSellingsubMerBeanTempList);
						BestSellerAdapter bestSellingSubmercibleAdapter2 = new BestSellerAdapter(
								getActivity(), bestSellingsubMerBean2,
								fragMngr, bestSellingsubMerBeanTempList);
						bestSellingSubmercibleList1
								.setAdapter(bestSellingSubmercibleAdapter1);
						bestSellingSubmercibleList2
								.setAdapter(bestSellingSubmercibleAdapter2);
						HorizontalHelper
								.getListViewSize(bestSellingSubmercibleList1);
					} else {
						BestSellerAdapter bestSellingSubmercibleAdapter1 = new BestSellerAdapter(
								getActivity(), bestSellingsubMerBean, fragMngr,
								bestSellingsubMerBeanTempList);
						bestSellingSubmercibleList2.setVisibility(View.GONE);
						bestSellingSubmercibleList1
								.setAdapter(bestSellingSubmercibleAdapter1);
						HorizontalHelper
								.getListViewSize(bestSellingSubmercibleList1);
					}

					if (bestSellerBean.size() > 3) {

						// Unlike the other categories, Accessories splits into the field lists
						// bestSellerBean1 and bestSellerBean2, which are cleared first so a reload
						// does not add rows twice.
						bestSellerBean1.clear();
						bestSellerBean2.clear();

						int value = bestSellerBean.size();
						int half = value / 2;
						int rest = value - half;

						for (int i = 0; i < bestSellerBean.size(); i++) {
							if (i <= half) {
								bestSellerBean1.add(bestSellerBean.get(i));
							} else {
								bestSellerBean2.add(bestSellerBean.get(i));
							}
						}

						BestSellerAdapter bestSellingAcessoriesAdapter1 = new BestSellerAdapter(
								getActivity(), bestSellerBean1, fragMngr,
								bestSellerBeanTempList);
						BestSellerAdapter bestSellingAcessoriesAdapter2 = new BestSellerAdapter(
								getActivity(), bestSellerBean2, fragMngr,
								bestSellerBeanTempList);
						bestSellingAcessoriesList1
								.setAdapter(bestSellingAcessoriesAdapter1);
						bestSellingAcessoriesList2
								.setAdapter(bestSellingAcessoriesAdapter2);
						HorizontalHelper
								.getListViewSize(bestSellingAcessoriesList1);
					} else {
						BestSellerAdapter bestSellingAcessoriesAdapter1 = new BestSellerAdapter(
								getActivity(), bestSellerBean, fragMngr,
								bestSellerBeanTempList);
						bestSellingAcessoriesList2.setVisibility(View.GONE);
						bestSellingAcessoriesList1
								.setAdapter(bestSellingAcessoriesAdapter1);
						HorizontalHelper
								.getListViewSize(bestSellingAcessoriesList1);
					}

					// Combos use the same two-row rule as the other categories, using local lists
					// for the split.
					if (bestSellingCombo.size() > 3) {
						int value = bestSellingCombo.size();
						int half = value / 2;
						int rest = value - half;

						ArrayList<Products> bestSellingCombo1 = new ArrayList<Products>();
						ArrayList<Products> bestSellingCombo2 = new ArrayList<Products>();

						bestSellingCombo1.clear();
						bestSellingCombo2.clear();

						for (int i = 0; i < bestSellingCombo.size(); i++) {
							if (i <= half) {
								bestSellingCombo1.add(bestSellingCombo.get(i));
							} else {
								bestSellingCombo2.add(bestSellingCombo.get(i));
							}
						}

						BestSellerAdapter bestSellingComboAdapter1 = new BestSellerAdapter(
								getActivity(), bestSellingCombo1, fragMngr,
								bestSellingComboTempList);
						BestSellerAdapter bestSellingComboAdapter2 = new BestSellerAdapter(
								getActivity(), bestSellingCombo2, fragMngr,
								bestSellingComboTempList);
						bestSellingCombosList1
								.setAdapter(bestSellingComboAdapter1);
						bestSellingCombosList2
								.setAdapter(bestSellingComboAdapter2);
						HorizontalHelper
								.getListViewSize(bestSellingCombosList1);
					} else {
						BestSellerAdapter bestSellingComboAdapter1 = new BestSellerAdapter(
								getActivity(), bestSellingCombo, fragMngr,
								bestSellingComboTempList);
						bestSellingCombosList2.setVisibility(View.GONE);
						bestSellingCombosList1
								.setAdapter(bestSellingComboAdapter1);
						HorizontalHelper.getListViewSize(bestSellingCombosList1);
					}
				}
			}
		}
	}

}
