/*
 * Runs the shop's main screen: a side drawer whose expandable list shows product groups and their
 * sub-categories, a content frame where home, product list, cart, dashboard and order fragments
 * are swapped in, and a custom action bar with a cart badge and an account submenu. At startup
 * GetCategoryDetails fetches a SOAP category tree, and getCategoryData flattens it into groupList
 * and childListCollection, which the drawer adapter reads by position. Login state is the stored
 * customer ID, where "0" means logged out, and the drawer's Login/Account and Register/LogOut
 * label texts mirror that state for their click handlers. Results from other activities can start
 * a cart sync chain: UpdateLocalQuoteIdLocal creates a quote when none is stored, then
 * GetUpdateCartProductDetails moves the local cart rows to that quote, reloads its products and
 * refreshes the badge through showDetails.
 */
package com.obvelio.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.google.analytics.tracking.android.EasyTracker;
import com.readystatesoftware.viewbadger.BadgeView;
import com.jaldeza.apps.adapter.CopyExpandableListAdapter;
import com.jaldeza.apps.adapter.ExpandableListAdapter;
import com.jaldeza.apps.bean.CartProducts;
import com.jaldeza.apps.bean.CategoryBean;
import com.jaldeza.apps.bean.Products;
import com.jaldeza.apps.database.SqlDatabase;
import com.jaldeza.apps.utils.AppAsyncReqUtil;
import com.jaldeza.apps.utils.ConnectionStatus;
import com.jaldeza.apps.utils.EventTracking;
import com.jaldeza.apps.utils.GetPhoneInfo;
import com.jaldeza.apps.utils.MagentoWebServices;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;
import com.jaldeza.parceble.ProductIdParceble;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements DescriptionFragment's callback interface, so the description fragment can pass an
 * update string through update() on to the product list.
 */
@SuppressLint("NewApi")
public class ProductHomeScreen extends SherlockFragmentActivity implements
		DescriptionFragment.FragmentBCallBackInterface {
	/**
	 * Drawer adapter built over groupList and childListCollection; after getCategoryData refills
	 * them, GetCategoryDetails calls notifyDataSetChanged on it so the drawer redraws.
	 */
	CopyExpandableListAdapter copyexpListAdapter;
	/**
	 * Group names in drawer order; index i is the groupPosition the drawer reports, and each name
	 * is the key of that group's children in childListCollection.
	 */
	List<String> groupList;
	List<String> childList;
	/**
	 * Children per group name. A LinkedHashMap keeps insertion order equal to groupList's order.
	 * If two groups share a name, the second put replaces the first list, so both group rows
	 * resolve to the later children.
	 */
	Map<String, ArrayList<CategoryBean>> childListCollection;
	static InputStream is = null;
	static JSONObject jObj = null;
	static String json = "";
	private DrawerLayout mDrawerLayout;
	private ExpandableListView mDrawerList;
	private RelativeLayout mLinLay;
	RelativeLayout homeLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	ExpandableListAdapter expListAdapter;
	/**
	 * Set when the first HomeScreenFragment commit in onCreate throws IllegalStateException;
	 * onResume then retries that commit once and clears the flag.
	 */
	private boolean checkHomeIllegalException = false;
	/**
	 * Position of the one drawer group currently expanded, or -1 before any group has been
	 * expanded; used to collapse the previous group when another opens.
	 */
	private int lastExpandedPosition = -1;
	Handler mHandler;
	Runnable mPendingRunnable;
	/**
	 * Category ID of the last opened sub-category. Being static, it is shared by every instance of
	 * this activity in the process, and the home button and logout paths start new instances on
	 * top of this one.
	 */
	private static String catID = "";
	/**
	 * Product ID/SKU pairs filled by getCategoryProductIds; the list is cleared and refilled on
	 * each successful parse and handed to ProductList as its "list" argument.
	 */
	ArrayList<ProductIdParceble> productString = new ArrayList<ProductIdParceble>();
	EventTracking event_track;
	HashMap<String, HashMap<String, String>> categoryHashId;
	Integer[] listImgs = { R.drawable.icon_arrow_right,
			R.drawable.icon_arrow_right, R.drawable.icon_arrow_right,
			R.drawable.icon_arrow_right, R.drawable.icon_arrow_right,
			R.drawable.icon_arrow_right, R.drawable.icon_arrow_right, };
	/**
	 * Drawer labels whose text doubles as login state: "Account"/"LogOut" when a customer ID other
	 * than "0" is stored, "Login"/"Register" otherwise. Both click handlers branch on this text,
	 * so the strings must match, ignoring case.
	 */
	public static TextView loginDetails;
	public static TextView logOutDetails;
	/**
	 * Last parsed "Categories" array; getJSONFromUrl stores its result here and returns this
	 * field.
	 */
	JSONArray categoryJson = null;
	ArrayList<String> dummyProduct = new ArrayList<String>();
	ArrayList<String> child = new ArrayList<String>();
	/**
	 * Assigned in onCreateOptionsMenu, so menuItem is null until the options menu has been
	 * created; onActivityResult and the LogOut menu action read it.
	 */
	public static Menu menuMain;
	public static SubMenu subMenu;
	public static MenuItem menuItem;
	/**
	 * Cart rows shared by GetUpdateCartProductDetails: filled from the local database in the
	 * background step, then rebuilt from the server reply in onPostExecute.
	 */
	private List<CartProducts> cartListProduct;
	ProgressDialog proDialog;
	/**
	 * Count bubble drawn over the badgeCount container of the custom action bar; showDetails and
	 * the quote tasks set its text and visibility.
	 */
	public static BadgeView badgeView;
	public static RelativeLayout badgeCount;
	ImageView menuImg, icon_accHolder;
	SqlDatabase sqlDb;
	ArrayList<CartProducts> productCartFinalList;
	/**
	 * Persistent store for customer ID, quote ID, cart count and session ID; login and cart state
	 * are read from it each time rather than held in fields here.
	 */
	SaveSharedPrefenceSettings saveShared;
	/**
	 * List handed to CartProductList.newInstance when the cart fragment is first created from the
	 * badge click.
	 */
	List<Products> productFinalList;
	ProgressBar progressUpdate;
	/**
	 * relProgress holds the spinner progressUpdate; visiBle is the overlay shown when the category
	 * fetch cannot run or fails.
	 */
	RelativeLayout relProgress, visiBle;
	Button retry;
	/**
	 * Kept so onBackPressed can cancel a category fetch that is still pending or running; each
	 * retry replaces it.
	 */
	GetCategoryDetails getCategoryTask;

	/**
	 * Builds the drawer, action bar and listeners, then shows HomeScreenFragment and starts the
	 * category fetch. The order matters: the adapter is attached before GetCategoryDetails can
	 * notify it, and relProgress and progressUpdate, which that task's onPreExecute touches, are
	 * looked up before it starts.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.product_home_screen);

		mHandler = new Handler();

		cartListProduct = new ArrayList<CartProducts>();
		event_track = new EventTracking();
		categoryHashId = new HashMap<String, HashMap<String, String>>();
		sqlDb = new SqlDatabase(ProductHomeScreen.this);
		saveShared = new SaveSharedPrefenceSettings(ProductHomeScreen.this);
		loginDetails = (TextView) findViewById(R.id.loginDetails);
		logOutDetails = (TextView) findViewById(R.id.logOutDetails);
		productCartFinalList = new ArrayList<CartProducts>();
		productFinalList = new ArrayList<Products>();

		// Get listView
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ExpandableListView) findViewById(R.id.left_drawer);
		mLinLay = (RelativeLayout) findViewById(R.id.linearLayout1);

		// set a custom shadow that overlays the main content when the drawer
		// opens
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				Gravity.START);
		homeLayout = (RelativeLayout) findViewById(R.id.homeButton);

		groupList = new ArrayList<String>();

		childListCollection = new LinkedHashMap<String, ArrayList<CategoryBean>>();
		// A stored customer ID of "0" means nobody is logged in; the label texts set here are what
		// the click handlers below compare against.
		if (!saveShared.getCustomerID().equalsIgnoreCase("0")) {
			loginDetails.setText("Account");
			logOutDetails.setText("LogOut");
		} else {
			loginDetails.setText("Login");
			logOutDetails.setText("Register");
		}
		// Register opens RegisterActivity with request code 0, so its result goes through the
		// resultCode and requestCode checks in onActivityResult. LogOut resets customer ID, quote
		// ID and cart count locally first, then runs UpdateQuoteIdLocal, which sends the server
		// request and restarts the home screen.
		logOutDetails.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(mLinLay);

				if (logOutDetails.getText().toString()
						.equalsIgnoreCase("Register")) {

					Intent registerIntent = new Intent(ProductHomeScreen.this,
							RegisterActivity.class);
					startActivityForResult(registerIntent, 0);

				} else if (logOutDetails.getText().toString()
						.equalsIgnoreCase("LogOut")) {
					loginDetails.setText("Login");
					logOutDetails.setText("Register");
					saveShared.saveCustomerID("0");
					saveShared.saveQuoteID("");
					saveShared.setCartCount(0);
					new UpdateQuoteIdLocal().execute();
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mDrawerLayout.closeDrawer(mLinLay);
				} else {

					mDrawerLayout.closeDrawer(mLinLay);
				}
			}
		});

		// Drops any cart fragment, then either starts Dashboard for login ("from" = "2", request
		// code 0) or, when logged in, shows DashBoardScreenFragment. An existing dashboard
		// fragment is removed and re-added in one transaction, bringing it to the top without a
		// new back stack entry; a new one is added and pushed under its tag.
		loginDetails.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(mLinLay);
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				Fragment cartfragment = getSupportFragmentManager()
						.findFragmentByTag("CartProduct");
				if (cartfragment != null) {
					ft.remove(cartfragment);
					ft.commit();
				}

				if (loginDetails.getText().toString()
						.equalsIgnoreCase("Login")) {
					Intent catIntent = new Intent(ProductHomeScreen.this,
							Dashboard.class);
					catIntent.putExtra("from", "2");
					startActivityForResult(catIntent, 0);
				} else if (loginDetails.getText().toString()
						.equalsIgnoreCase("Account")) {
					FragmentTransaction ft1 = getSupportFragmentManager()
							.beginTransaction();
					DashBoardScreenFragment fragment = (DashBoardScreenFragment) getSupportFragmentManager()
							.findFragmentByTag("DashBoardScreenFragment");
					if (fragment != null) {
						ft1.remove(fragment);
						ft1.add(R.id.content_frame, fragment,
								"DashBoardScreenFragment");
						ft1.commit();
					} else {
						DashBoardScreenFragment dashboardFragment = new DashBoardScreenFragment();
						ft1.add(R.id.content_frame, dashboardFragment,
								"DashBoardScreenFragment");
						ft1.addToBackStack("DashBoardScreenFragment");
						ft1.commit();
					}
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mDrawerLayout.closeDrawer(mLinLay);
				} else {

					mDrawerLayout.closeDrawer(mLinLay);
				}
			}
		});

		copyexpListAdapter = new CopyExpandableListAdapter(this, groupList,
				childListCollection);

		// Keeps at most one group open: expanding group 4 while group 2 is open collapses group 2
		// and records 4.
		mDrawerList
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						if (lastExpandedPosition != -1
								&& groupPosition != lastExpandedPosition) {
							mDrawerList.collapseGroup(lastExpandedPosition);
						}
						lastExpandedPosition = groupPosition;
					}
				});
		// Set click listener for homeButton
		homeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// showDetails makes the badge container visible again, since the cart click hides
				// it.
				showDetails();
				FragmentManager fragmentManager = getSupportFragmentManager();
				// popBackStack is asynchronous, so the entry count does not shrink inside this
				// loop; the loop queues one pop per entry and so empties the whole back stack.
				for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
					fragmentManager.popBackStack();
				}
				// Starts a new ProductHomeScreen on top of this one rather than reusing it, so its
				// onCreate rebuilds the drawer and fetches the categories again.
				Intent catIntent = new Intent(ProductHomeScreen.this,
						ProductHomeScreen.class);
				startActivity(catIntent);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mDrawerLayout.closeDrawer(mLinLay);
				} else {

					mDrawerLayout.closeDrawer(mLinLay);
				}
			}
		});
		// Set the list's click listener
		mDrawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mDrawerList.setItemChecked(0, true);
		mDrawerList.setClickable(true);
		// Group and child positions reported by this list index groupList and then the matching
		// list in childListCollection.
		mDrawerList.setAdapter(copyexpListAdapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		// The custom view carries the menu button, the account icon and the badge container; the
		// stock home icon and title are turned off so only this view shows.
		View v = getLayoutInflater().inflate(R.layout.action_bar_layout, null);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowCustomEnabled(true);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayShowTitleEnabled(false);
		// 0xFFFFFFFF is ARGB with full alpha, an opaque white bar behind the custom view.
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		ab.setCustomView(v);

		badgeCount = (RelativeLayout) v.findViewById(R.id.badgeCount);
		icon_accHolder = (ImageView) v.findViewById(R.id.icon_accHolder);
		badgeView = new BadgeView(ProductHomeScreen.this, badgeCount);

		// Hides the bubble and its container while the cart is open; showDetails restores the
		// container later. Both cart-count branches act the same: an existing "CartProduct"
		// fragment is removed and re-added to come to the top, otherwise a new one is added under
		// that tag and pushed to the back stack. Exceptions are only printed.
		badgeCount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (badgeView.isShown()) {
						badgeView.hide();
					}
					badgeCount.setVisibility(View.GONE);
					if (saveShared.getCartCount() == 0) {
						FragmentTransaction ft = getSupportFragmentManager()
								.beginTransaction();
						CartProductList fragment = (CartProductList) getSupportFragmentManager()
								.findFragmentByTag("CartProduct");
						if (fragment != null) {
							ft.remove(fragment);
							ft.add(R.id.content_frame, fragment, "CartProduct");
							ft.commit();
						} else {
							fragment = CartProductList
									.newInstance(productFinalList);
							ft.add(R.id.content_frame, fragment, "CartProduct");
							ft.addToBackStack("CartProduct");
							ft.commit();
						}
					} else {
						FragmentTransaction ft = getSupportFragmentManager()
								.beginTransaction();
						CartProductList fragment = (CartProductList) getSupportFragmentManager()
								.findFragmentByTag("CartProduct");
						if (fragment != null) {
							ft.remove(fragment);
							ft.add(R.id.content_frame, fragment, "CartProduct");
							ft.commit();

						} else {
							fragment = CartProductList
									.newInstance(productFinalList);
							ft.add(R.id.content_frame, fragment, "CartProduct");
							ft.addToBackStack("CartProduct");
							ft.commit();

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		int actionBarHeight = 0;

		TypedValue tv = new TypedValue();
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
					getResources().getDisplayMetrics());
		}

		menuImg = (ImageView) v.findViewById(R.id.menuImg);
		menuImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Toggles the drawer panel mLinLay: closes it when open, opens it otherwise.
				if (mDrawerLayout.isDrawerOpen(mLinLay)) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						mDrawerLayout.closeDrawer(mLinLay);
					} else {

						mDrawerLayout.closeDrawer(mLinLay);
					}
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						mDrawerLayout.openDrawer(mLinLay);
					} else {

						mDrawerLayout.openDrawer(mLinLay);
					}
				}
			}
		});

		// ActionBarDrawerToggle provides convenient helpers for tying together
		// the
		// prescribed interactions between a top-level sliding drawer and the
		// action
		// bar app icon.
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.drawable.icon_menu, /* nav drawer icon to replace 'Up' caret */
		R.string.app_name, /* "open drawer" description */
		R.string.app_name /* "close drawer" description */
		) {

			/** Called when a drawer has settled in a completely closed state. */
			public void onDrawerClosed(View view) {
				// Re-preparing the menu lets onPrepareOptionsMenu show or hide the account submenu
				// for the current login state.
				supportInvalidateOptionsMenu(); // creates call to
												// onPrepareOptionsMenu()
				if (mPendingRunnable != null) {
					mHandler.post(mPendingRunnable);
					mPendingRunnable = null;
				}
			}

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				supportInvalidateOptionsMenu(); // creates call to
												// onPrepareOptionsMenu()
			}
		};

		// Set the drawer toggle as the DrawerListener
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		if (savedInstanceState == null) {
			selectItem(0);
		}
		if (mPendingRunnable != null) {
			mHandler.post(mPendingRunnable);
			mPendingRunnable = null;
		}
		// A child tap opens that sub-category; returning true marks the click as handled so the
		// list does no default handling.
		mDrawerList
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						selectChildItem(groupPosition, childPosition);

						return true;
					}
				});
		// commit throws IllegalStateException once the activity state has been saved; the catch
		// sets the flag so onResume retries the home fragment.
		try {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			HomeScreenFragment fragment = (HomeScreenFragment) getSupportFragmentManager()
					.findFragmentByTag("HomeScreenFragment");
			HomeScreenFragment homeFragment = new HomeScreenFragment();
			// replace removes whatever is in content_frame, so the home fragment starts as the
			// only content.
			ft.replace(R.id.content_frame, homeFragment, "HomeScreenFragment");
			ft.commit();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			checkHomeIllegalException = true;
		}
		progressUpdate = (ProgressBar) findViewById(R.id.progressUpdate);
		relProgress = (RelativeLayout) findViewById(R.id.relProgress);
		visiBle = (RelativeLayout) findViewById(R.id.visiBle);
		retry = (Button) findViewById(R.id.retry);
		// Offline at start: the overlay and progress container are shown with the spinner hidden,
		// and nothing is fetched until a retry finds a connection.
		if (ConnectionStatus.isConnected(ProductHomeScreen.this)) {
			visiBle.setVisibility(View.GONE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// executeOnExecutor on the thread pool runs the fetch in parallel with other
				// AsyncTasks instead of queuing it behind them on the default serial executor;
				// older versions fall back to execute.
				getCategoryTask = new GetCategoryDetails();
				getCategoryTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
			} else {
				getCategoryTask = new GetCategoryDetails();

				getCategoryTask.execute();
			}
		} else {
			visiBle.setVisibility(View.VISIBLE);
			relProgress.setVisibility(View.VISIBLE);
			progressUpdate.setVisibility(View.GONE);
		}
		// Clicking on retry button
		retry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Retry hides the overlay and fetches again only when a connection is present;
				// otherwise the tap does nothing.
				if (ConnectionStatus.isConnected(ProductHomeScreen.this)) {
					visiBle.setVisibility(View.GONE);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						getCategoryTask = new GetCategoryDetails();
						getCategoryTask.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
					} else {
						getCategoryTask = new GetCategoryDetails();

						getCategoryTask.execute();
					}
				}
			}
		});
	}

	private void selectItem(int position) {
	}

	/** Swaps fragments in the main content view */
	private void selectChildItem(int groupPosition, int childPosition) {

		// Resolves the child through the group's name used as the map key. Example: groupPosition
		// 1 and childPosition 2 read groupList[1], then element 2 of that name's list, and store
		// its catID in the static catID.
		catID = childListCollection.get(groupList.get(groupPosition)).get(
				childPosition).catID;

		// Records an analytics event named "Open Category" with the category ID as its value.
		event_track.capture_event(ProductHomeScreen.this, "Open Category",
				catID);

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// The cart fragment is removed in its own transaction, committed before the product list
		// is added.
		Fragment cartfragment = getSupportFragmentManager()
				.findFragmentByTag("CartProduct");
		if (cartfragment != null) {
			ft.remove(cartfragment);
			ft.commit();
		}

		// ProductList gets positions as decimal strings ("1", "2"), the category ID and an empty
		// "data" value. It is added over the current content and pushed to the back stack with no
		// name, so Back returns to the screen underneath.
		Fragment fragment = new ProductList();
		Bundle sendBundle = new Bundle();
		sendBundle.putString("group", "" + groupPosition);
		sendBundle.putString("child", "" + childPosition);
		sendBundle.putString("catID", catID);
		sendBundle.putString("data", "");
		fragment.setArguments(sendBundle);
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.add(R.id.content_frame, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		// Marks the group row as checked in the single-choice list.
		mDrawerList.setItemChecked(groupPosition, true);
		// Highlight the selected item and close the drawer

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mDrawerLayout.closeDrawer(mLinLay);
		} else {

			mDrawerLayout.closeDrawer(mLinLay);
		}

	}

	private void loadChild(ArrayList<String> childNames) {
		childList = new ArrayList<String>();
		childList.addAll(childNames);

	}

	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	}

	/**
	 * Animates a view open from height 0 to its measured height and switches to WRAP_CONTENT on
	 * the last frame so later content changes can still resize it. Duration is height in pixels
	 * divided by density, one dp per millisecond: 300 px at density 2.0 gives 150 ms.
	 */
	public static void expand(final View v) {
		v.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		final int targtetHeight = v.getMeasuredHeight();

		// The view starts at height 0 and visible, so the first frame grows from nothing rather
		// than showing it at full size.
		v.getLayoutParams().height = 0;
		v.setVisibility(View.VISIBLE);
		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				// Example: a 200 px target at interpolatedTime 0.5 gives 100 px; at exactly 1 the
				// height becomes WRAP_CONTENT.
				v.getLayoutParams().height = interpolatedTime == 1 ? LayoutParams.WRAP_CONTENT
						: (int) (targtetHeight * interpolatedTime);
				v.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		// 1dp/ms
		a.setDuration((int) (targtetHeight / v.getContext().getResources()
				.getDisplayMetrics().density));
		v.startAnimation(a);
	}

	/**
	 * Shrinks a view from its last measured height to 0 and sets it GONE on the final frame. It
	 * relies on an earlier measure pass: an unmeasured view gives height 0 and a zero-length
	 * animation.
	 */
	public static void collapse(final View v) {
		final int initialHeight = v.getMeasuredHeight();

		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				if (interpolatedTime == 1) {
					v.setVisibility(View.GONE);
				} else {
					// Example: 200 px at interpolatedTime 0.25 gives 200 − 50 = 150 px.
					v.getLayoutParams().height = initialHeight
							- (int) (initialHeight * interpolatedTime);
					v.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		// 1dp/ms
		a.setDuration((int) (initialHeight / v.getContext().getResources()
				.getDisplayMetrics().density));
		v.startAnimation(a);
	}

	/**
	 * Ends the session through Dashboard, opens Dashboard with "from" = "2" and finishes this
	 * activity, so Back from Dashboard does not return to this instance.
	 */
	public void logout(View v) {
		Dashboard.logoutSession();
		Intent intent = new Intent(ProductHomeScreen.this, Dashboard.class);
		intent.putExtra("from", "2");
		startActivity(intent);
		finish();
	}

	/**
	 * Reads the bundled category.json asset as UTF-8 text. The buffer is sized from available()
	 * and filled by a single read; null is returned if the asset cannot be opened or read.
	 */
	public String loadJSONFromAsset() {
		String json = null;
		try {

			InputStream is = getAssets().open("category.json");

			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, "UTF-8");

		} catch (IOException ex) {
			ex.printStackTrace();

			return null;

		}
		return json;
	}

	/**
	 * POSTs to url with no body and returns the "Categories" array of the JSON reply. Network and
	 * parse failures are only printed, and the method then returns whatever categoryJson already
	 * held, which is null until a parse succeeds.
	 */
	public JSONArray getJSONFromUrl(String url) {
		HttpClient myClient = new DefaultHttpClient();

		// Create the Http Post request
		HttpPost myConnection = new HttpPost(url);
		// Create an object to hold the response from our connection attempt
		HttpResponse myResponse;
		// Stays empty when the request fails, so the JSONObject constructor below throws and the
		// catch skips the assignment.
		String json = "";
		try {
			myResponse = myClient.execute(myConnection);
			// Create a string representation of the text we retrieved

			json = EntityUtils.toString(myResponse.getEntity(), "UTF-8");

		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		try {
			// Parse the string and take its "Categories" array
			JSONObject jsonObject = new JSONObject(json);
			categoryJson = jsonObject.getJSONArray("Categories");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return categoryJson;
	}

	/**
	 * Follows Envelope, Body, catalogCategoryAssignedProductsResponse, result and item, and
	 * refills productString with one pair per item from the "content" of product_id and sku. The
	 * clear comes after the path is resolved, so a missing path, or an "item" that is a single
	 * object rather than an array, leaves the old list. A bad item midway keeps the pairs parsed
	 * before it.
	 */
	public void getCategoryProductIds(JSONObject realJSON) {
		try {
			JSONArray itemArray;
			JSONObject envelope = realJSON.getJSONObject("SOAP-ENV:Envelope");
			JSONObject body = envelope.getJSONObject("SOAP-ENV:Body");
			JSONObject assignedProductsResponse = body
					.getJSONObject("ns1:catalogCategoryAssignedProductsResponse");
			JSONObject result = assignedProductsResponse.getJSONObject("result");
			itemArray = result.getJSONArray("item");
			productString.clear();
			for (int j = 0; j < itemArray.length(); j++) {

				String product_id_value;
				String sku_id_value;
				JSONObject productItem = itemArray.getJSONObject(j);
				JSONObject productId = productItem.getJSONObject("product_id");
				product_id_value = productId.getString("content").toString();

				JSONObject sku = productItem.getJSONObject("sku");
				sku_id_value = sku.getString("content").toString();
				productString.add(new ProductIdParceble(product_id_value,
						sku_id_value));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * invalidateOptionsMenu re-runs onPrepareOptionsMenu, so the account submenu matches a login
	 * or logout that happened while this screen was paused.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			invalidateOptionsMenu();
		}

		super.onResume();
		// Retries the home fragment commit that failed in onCreate. The flag is cleared even when
		// this attempt throws, so the retry happens once.
		if (checkHomeIllegalException) {
			try {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				HomeScreenFragment fragment = (HomeScreenFragment) getSupportFragmentManager()
						.findFragmentByTag("HomeScreenFragment");
				HomeScreenFragment homeFragment = new HomeScreenFragment();
				ft.replace(R.id.content_frame, homeFragment, "HomeScreenFragment");
				ft.commit();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			checkHomeIllegalException = false;
		}

	}

	/**
	 * Callback from DescriptionFragment: forwards updateValue to the fragment tagged "ProductList"
	 * if one is attached; otherwise the value is dropped.
	 */
	@Override
	public void update(String updateValue) {
		ProductList productList = (ProductList) getSupportFragmentManager()
				.findFragmentByTag("ProductList");
		if (productList != null) {
			productList.updateMyself(updateValue);
		}
	}

	/**
	 * Item 0 is the account submenu added in onCreateOptionsMenu; it is hidden for the logged-out
	 * ID "0".
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (saveShared.getCustomerID().equalsIgnoreCase("0")) {
			menu.getItem(0).setVisible(false);
		} else {
			menu.getItem(0).setVisible(true);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Checks run in this order and the first match wins: resultCode 11 resets to a new home
	 * screen, 5 and 6 refresh the description or cart fragment, requestCode 3 is ignored,
	 * resultCode 0 refreshes for request 5 or 6 and syncs the cart otherwise, and 22 finishes.
	 * Register and Dashboard are started with request code 0, so returning from them with
	 * resultCode 0 (RESULT_CANCELED) reaches the cart sync.
	 */
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		System.out
				.println("in---------------inside Product home screeen result code "
						+ resultCode);

		System.out
				.println("in---------------inside Product home screeen reqiuest code "
						+ requestCode);
		// Needs menuItem to be set already, which happens when the options menu is created.
		if (saveShared.getCustomerID().equalsIgnoreCase("0")) {
			menuItem.setVisible(false);
		} else {
			menuItem.setVisible(true);
		}

		if (resultCode == 11) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
				fragmentManager.popBackStack();
			}
			Intent catIntent = new Intent(ProductHomeScreen.this,
					ProductHomeScreen.class);
			startActivity(catIntent);
			showDetails();

		} else if (resultCode == 5) {

			DescriptionFragment descFragment = (DescriptionFragment) getSupportFragmentManager()
					.findFragmentByTag("DescriptionFragment");
			if (descFragment != null) {
				System.out.println("inside descr fragment not null-----");
				descFragment.updateUI();

			} else {
				System.out.println("insdie desc fragment null------");
			}
		} else if (resultCode == 6) {

			CartProductList fragment = (CartProductList) getSupportFragmentManager()
					.findFragmentByTag("CartProduct");
			if (fragment != null) {
				System.out.println("inside cart fragment not null-----");
				fragment.updateUI();

			} else {
				System.out.println("insdie desc fragment null------");
			}

		} else if (requestCode == 3) {

			// nothing to do for request code 3

		} else if (resultCode == 0) {
			if (requestCode == 5) {

				DescriptionFragment descFragment = (DescriptionFragment) getSupportFragmentManager()
						.findFragmentByTag("DescriptionFragment");
				if (descFragment != null) {
					System.out.println("inside descr fragment not null-----");
					descFragment.updateUI();

				} else {
					System.out.println("insdie desc fragment null------");
				}
			} else if (requestCode == 6) {

				CartProductList fragment = (CartProductList) getSupportFragmentManager()
						.findFragmentByTag("CartProduct");
				if (fragment != null) {
					System.out.println("inside cart fragment not null-----");
					fragment.updateUI();

				} else {
					System.out.println("insdie desc fragment null------");
				}

			} else {
				// With no stored quote, UpdateLocalQuoteIdLocal starts GetUpdateCartProductDetails
				// itself once it has saved the new quote ID, so the sync always sees a quote.
				if (saveShared.getQuoteID().equalsIgnoreCase("")) {
					// create a quote first, then pass the cart details to the API

					new UpdateLocalQuoteIdLocal().execute();
				} else {

					// With a quote ID already stored, the sync starts straight away on the thread
					// pool.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						updateCartTask = new GetUpdateCartProductDetails();
						updateCartTask
								.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										new Void[] {});
					} else {
						updateCartTask = new GetUpdateCartProductDetails();

						updateCartTask.execute();
					}
				}

			}
		} else if (resultCode == 22) {

			finish();
		}
	}

	/**
	 * Latest cart sync task, replaced each time onActivityResult or UpdateLocalQuoteIdLocal starts
	 * a sync.
	 */
	GetUpdateCartProductDetails updateCartTask;

	/**
	 * Moves the local cart into the server quote and reloads it. The background step reads every
	 * local cart row, sends product_id/qty/sku items with the quote ID in a moveguestdata request,
	 * then fetches the quote's products. onPostExecute parses them, stores the count, empties the
	 * local cart table and refreshes the badge. "ERROR" is returned when offline, when the move
	 * fails, or on any exception.
	 */
	private class GetUpdateCartProductDetails extends
			AsyncTask<Void, Integer, String> {
		JSONObject createCustomerJson = new JSONObject();
		String responceString = "";
		String updateResponce = "";
		ProgressDialog prog_dial;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog_dial = ProgressDialog.show(ProductHomeScreen.this, "",
					"Please wait...", true);
		}

		@Override
		protected String doInBackground(Void... arg0) {
			if (ConnectionStatus.isConnected(ProductHomeScreen.this)) {
				try {
					// Column indexes 0 to 17 must follow the column order of getLocalCartDetails;
					// a different order there would put values into the wrong fields here.
					SqlDatabase cartDb = new SqlDatabase(ProductHomeScreen.this);
					cartListProduct.clear();
					cartDb.open();
					Cursor curProd = cartDb.getLocalCartDetails();
					if (curProd.getCount() > 0) {
						if (curProd.moveToFirst()) {
							do {
								CartProducts prod = new CartProducts();
								prod.product_name = curProd.getString(0);
								prod.product_brand = curProd.getString(1);
								prod.product_image = curProd.getString(2);
								prod.product_mrp = curProd.getString(3);
								prod.product_upay = curProd.getString(4);
								prod.product_details = curProd.getString(5);
								prod.product_per_off = curProd.getString(6);
								prod.product_save_price = curProd.getString(7);
								prod.product_quantity = curProd.getString(8);
								prod.product_avail_state = curProd.getString(9);
								prod.product_rate_hp = curProd.getString(10);
								prod.product_rate_kw = curProd.getString(11);
								prod.product_flow_rate = curProd.getString(12);
								prod.product_pressure = curProd.getString(13);
								prod.product_bathrooms = curProd.getString(14);
								prod.customer_name = curProd.getString(15);
								prod.product_id = curProd.getString(16);
								prod.product_sku = curProd.getString(17);
								cartListProduct.add(prod);
							} while (curProd.moveToNext());
						}
					}
					curProd.close();
					cartDb.close();

					JSONObject jsObj = new JSONObject();
					JSONArray jsonAry = new JSONArray();
					// Each local row becomes {"product_id", "qty", "sku"}; qty is parsed as a
					// number, so a non-numeric quantity throws and the task returns "ERROR".
					for (int i = 0; i < cartListProduct.size(); i++) {
						JSONObject cartItemJson = new JSONObject();
						cartItemJson.put("product_id",
								"" + cartListProduct.get(i).product_id);
						cartItemJson.put(
								"qty",
								Double.parseDouble(""
										+ cartListProduct.get(i).product_quantity));
						cartItemJson.put("sku", "" + cartListProduct.get(i).product_sku);
						jsonAry.put(cartItemJson);
					}
					// The quote ID must be a numeric string: Integer.parseInt throws on anything
					// else, including an empty ID, and the catch turns that into "ERROR". The
					// payload is {"cart_product": [...], "quote": {"quote_id": n}}, URL-encoded
					// into the product query parameter.
					JSONObject quotObj = new JSONObject();
					quotObj.put("quote_id",
							Integer.parseInt(saveShared.getQuoteID()));
					jsObj.put("cart_product", jsonAry);
					jsObj.put("quote", quotObj);
					updateResponce = AppAsyncReqUtil
							.readHttpResp("https://api1.shop.example/shop/"
									+ "moveguestdata?product="
									+ URLEncoder.encode(jsObj.toString(),
											"UTF-8"));
					// A reply equal to "ERROR" or containing "Something Went Wrong" stops before
					// the quote is reloaded.
					if (updateResponce.equalsIgnoreCase("ERROR")
							|| updateResponce
									.contains("Something Went Wrong")) {
						updateResponce = "ERROR";
						return updateResponce;
					} else {

						// Second request: the quote's product list, keyed by the stored quote ID;
						// this string is what onPostExecute parses.
						responceString = AppAsyncReqUtil
								.readHttpResp("https://api1.shop.example/shop/"
										+ "quoteproduct?quote_id="
										+ saveShared.getQuoteID());

						// After a cancel the reply is discarded and null is returned.
						if (isCancelled()) {
							publishProgress(3);
							responceString = null;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					responceString = "ERROR";
				}

				return responceString;
			} else {
				return "ERROR";
			}
		}

		protected void onProgressUpdate(Integer... errorCode) {
			switch (errorCode[0]) {

			case 3:
				// nothing to do when cancelled
				break;

			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			prog_dial.dismiss();
			// The bubble is hidden before parsing, and only showDetails at the end shows it again,
			// so an "ERROR" or unparsable reply leaves it hidden.
			if (badgeView.isShown()) {
				badgeView.hide();

			}

			if (!result.equalsIgnoreCase("ERROR")) {
				// A reply containing "No Products" skips all parsing and leaves the stored count
				// and the local cart table unchanged.
				boolean product = result.contains("No Products");
				try {
					if (!product) {
						JSONObject jsObj = new JSONObject(result);
						JSONArray jsonAry = jsObj.getJSONArray("Product_Info");
						if (jsonAry.length() != 0) {
							cartListProduct.clear();
							for (int i = 0; i < jsonAry.length(); i++) {
								JSONObject jsobj = jsonAry.getJSONObject(i);
								CartProducts prod = new CartProducts();
								prod.product_id = jsobj.getString("product_id");
								prod.product_name = jsobj
										.getString("product_name");
								prod.product_brand = jsobj
										.getString("product_brand");
								prod.product_image = jsobj
										.getString("product_image_url");
								prod.product_details = jsobj
										.getString("product_long_desc");
								prod.product_mrp = jsobj
										.getString("product_price");
								prod.product_sku = jsobj.getString("product_sku");
								prod.product_quantity = jsobj
										.getString("product_quantity");
								prod.product_upay = jsobj
										.getString("product_special_price");
								prod.product_rate_hp = jsobj
										.getString("product_power_rating_hp");
								prod.product_rate_kw = jsobj
										.getString("product_power_rating_kw");
								prod.product_flow_rate = jsobj
										.getString("product_flow_rate");
								prod.product_avail_state = jsobj
										.getString("product_state");

								// A pressure of "NA" is stored as "00.00"; any other value is kept
								// as sent.
								if (jsobj.getString("product_pressure")
										.equalsIgnoreCase("NA")) {
									prod.product_pressure = "00.00";
								} else {
									prod.product_pressure = jsobj
											.getString("product_pressure");
								}
								prod.product_bathrooms = jsobj
										.getString("product_no_of_rooms");
								// Savings and percent off come from price and special price.
								// Example: price "1000" and special "800" give savePrice 200.0,
								// stored as "200.0", and 200/1000 × 100 = 20.0, stored as "20".
								// With price 0, Math.round gives 0 if the special price is also 0,
								// else a huge negative int from −Infinity.
								Float savePrice = Float.parseFloat(jsobj
										.getString("product_price"))
										- Float.parseFloat(jsobj
												.getString("product_special_price"));
								prod.product_save_price = "" + savePrice;
								Float percent_off = (savePrice / (Float
										.parseFloat(jsobj
												.getString("product_price")))) * 100;
								int perOFF = Math.round(percent_off);
								prod.product_per_off = "" + perOFF;
								// customer_name holds the stored customer ID.
								prod.customer_name = saveShared.getCustomerID();
								cartListProduct.add(prod);
							}
						}

						// The count is the number of rows held after parsing. The local cart table
						// is emptied because the items now live in the server quote; a failed
						// delete is only printed.
						saveShared.setCartCount(cartListProduct.size());
						try {
							SqlDatabase sqlDEL = new SqlDatabase(
									ProductHomeScreen.this);
							sqlDEL.open();
							sqlDEL.deleteCartTable();
							sqlDEL.close();

						} catch (Exception e) {
							e.printStackTrace();
						}
						showDetails();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Shows the badge container and matches the bubble to the stored cart count: the text is
	 * updated in place when the bubble is shown, styled and shown when hidden, and the bubble is
	 * hidden for a count of 0 or less. The final text size is 12, since it is set after 8.
	 */
	public void showDetails() {
		try {

			badgeCount.setVisibility(View.VISIBLE);
			if (saveShared.getCartCount() > 0) {
				if (badgeView.isShown()) {
					badgeView.setText("" + saveShared.getCartCount());
				} else {
					badgeView.setText("" + saveShared.getCartCount());
					badgeView.setTextSize(8);
					badgeView.setTextColor(Color.parseColor("#ffffff"));
					badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
					badgeView.setBackgroundResource(R.drawable.badge_view_bg);
					badgeView.setTextSize(12);
					badgeView.show();
				}
			} else {
				if (badgeView.isShown()) {
					badgeView.hide();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (badgeView.isShown()) {
			}
			badgeCount.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The back press is handled first. A category fetch still pending or running is then cancelled
	 * with interruption, so its onPostExecute does not run.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if ((getCategoryTask != null)
				&& getCategoryTask.getStatus() != AsyncTask.Status.FINISHED) {
			getCategoryTask.cancel(true);
		}
	}

	/**
	 * Builds a single action bar entry, a settings-icon submenu shown always, holding Dashboard
	 * (id 3), Track Order (id 5) and LogOut (id 6). The submenu is item 0 of the menu, which this
	 * method and onPrepareOptionsMenu hide for the logged-out ID "0". The static fields keep the
	 * menu, submenu and its item.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menuMain = menu;

		subMenu = menu.addSubMenu(0, R.id.icon_accHolder, 1, "Menu");
		subMenu.add(0, 3, 2, "Dashboard");
		subMenu.add(0, 5, 4, "Track Order");
		subMenu.add(0, 6, 5, "LogOut");
		menuItem = subMenu.getItem();
		menuItem.setIcon(R.drawable.icon_setting);
		menuItem.getIcon().setBounds(10, 10, 10, 10);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		if (saveShared.getCustomerID().equalsIgnoreCase("0")) {
			menu.getItem(0).setVisible(false);
		} else {
			menu.getItem(0).setVisible(true);
		}
		return true;
	}

	/**
	 * Dispatches on item titles, not IDs, so the titles in onCreateOptionsMenu must stay in step
	 * with these strings. Dashboard and Track Order follow one pattern: an existing tagged
	 * fragment is removed and re-added to come to the front, or a new one is added and pushed
	 * under its tag. LogOut follows the drawer's LogOut path and also hides the account submenu.
	 * Every selection returns true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		mDrawerLayout.closeDrawer(mLinLay);
		if (item.getTitle().toString().equalsIgnoreCase("Dashboard")) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			DashBoardScreenFragment fragment = (DashBoardScreenFragment) getSupportFragmentManager()
					.findFragmentByTag("DashBoardScreenFragment");
			if (fragment != null) {
				ft.remove(fragment);
				ft.add(R.id.content_frame, fragment, "DashBoardScreenFragment");
				ft.commit();
			} else {
				DashBoardScreenFragment dashboardFragment = DashBoardScreenFragment
						.newInstance();
				ft.add(R.id.content_frame, dashboardFragment, "DashBoardScreenFragment");
				ft.addToBackStack("DashBoardScreenFragment");
				ft.commit();
			}

		} else if (item.getTitle().toString()
				.equalsIgnoreCase("Track Order")) {

			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			OrdersListFragment fragment = (OrdersListFragment) getSupportFragmentManager()
					.findFragmentByTag("OrdersListFragment");
			if (fragment != null) {
				ft.remove(fragment);
				ft.add(R.id.content_frame, fragment, "OrdersListFragment");
				ft.commit();
			} else {
				fragment = OrdersListFragment.newInstance();
				ft.add(R.id.content_frame, fragment, "OrdersListFragment");
				ft.addToBackStack("OrdersListFragment");
				ft.commit();
			}
		} else if (item.getTitle().toString().equalsIgnoreCase("LogOut")) {
			loginDetails.setText("Login");
			logOutDetails.setText("Register");
			saveShared.saveCustomerID("0");
			saveShared.saveQuoteID("");
			saveShared.setCartCount(0);
			if (saveShared.getCustomerID().equalsIgnoreCase("0")) {
				menuItem.setVisible(false);
			} else {
				menuItem.setVisible(true);
			}
			new UpdateQuoteIdLocal().execute();

		}
		return true;

	}

	/**
	 * Logout follow-up. In the background, when the stored customer ID is "0", it sends an
	 * action=remove cart request keyed by the device ID; both logout paths save "0" before
	 * starting it. Afterwards, whatever the result, it sets the cart count to 0, updates the
	 * bubble from that count, clears the back stack and starts a new home screen.
	 */
	private class UpdateQuoteIdLocal extends AsyncTask<Void, Void, String> {
		JSONObject createCustomerJson = new JSONObject();
		String responceString = "";
		ProgressDialog prog_dial;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog_dial = ProgressDialog.show(ProductHomeScreen.this, "",
					"Please wait...", true);
		}

		@Override
		protected String doInBackground(Void... arg0) {
			if (ConnectionStatus.isConnected(ProductHomeScreen.this)) {
				try {
					System.out
							.println("---update url----" + "https://api1.shop.example/shop/"
									+ "shoppingcart?quote_id="
									+ saveShared.getQuoteID() + "&customer_id="
									+ saveShared.getCustomerID()
									+ "&action=remove");
					if (saveShared.getCustomerID().equalsIgnoreCase("0")) {
						String device_id = "";
						// If the device ID cannot be read, the request goes out with an empty
						// customer_id instead of failing the task.
						try {
							device_id = GetPhoneInfo
									.getMyDeviceId(ProductHomeScreen.this);
						} catch (Exception e) {
							device_id = "";
							e.printStackTrace();
						}
						responceString = AppAsyncReqUtil
								.readHttpResp("https://api1.shop.example/shop/"
										+ "shoppingcart?quote_id="
										+ saveShared.getQuoteID()
										+ "&customer_id=" + device_id
										+ "&action=remove");

					}
				} catch (Exception e) {
					e.printStackTrace();
					responceString = "ERROR";
				}

				return responceString;
			} else {
				// null means no connection; onPostExecute still resets the count and restarts the
				// screen.
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("customerAddressJson------" + createCustomerJson);
			prog_dial.dismiss();
			saveShared.setCartCount(0);
			badgeCount.setVisibility(View.VISIBLE);
			if (saveShared.getCartCount() != 0) {
				if (badgeView.isShown()) {
					badgeView.setText("" + saveShared.getCartCount());
				} else {
					badgeView.setText("" + saveShared.getCartCount());
					badgeView.setTextSize(10);
					badgeView.setTextColor(Color.parseColor("#ffffff"));
					badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
					badgeView.setBackgroundResource(R.drawable.badge_view_bg);
					badgeView.setTextSize(12);
					badgeView.show();
				}
			} else {
				if (badgeView.isShown()) {
				}
				badgeView.hide();
			}
			FragmentManager fragmentManager = getSupportFragmentManager();
			for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
				fragmentManager.popBackStack();
			}
			Intent catIntent = new Intent(ProductHomeScreen.this,
					ProductHomeScreen.class);
			startActivity(catIntent);
			if (result == null || result.equalsIgnoreCase("ERROR")) {

			} else {

			}
		}
	}

	private class UpdateQuoteIdOnLogOut extends AsyncTask<Void, Void, String> {
		JSONObject createCustomerJson = new JSONObject();
		String responceString = "";
		ProgressDialog proDialogLogOut;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			proDialogLogOut = ProgressDialog.show(ProductHomeScreen.this, "",
					"Please wait...", true);
		}

		@Override
		protected String doInBackground(Void... arg0) {
			if (ConnectionStatus.isConnected(ProductHomeScreen.this)) {
				try {
					if (saveShared.getCustomerID().equalsIgnoreCase("0")) {
						String device_id = "";
						try {
							device_id = GetPhoneInfo
									.getMyDeviceId(ProductHomeScreen.this);
						} catch (Exception e) {
							device_id = "";
							e.printStackTrace();
						}
						responceString = AppAsyncReqUtil
								.readHttpResp("https://api1.shop.example/shop/"
										+ "shoppingcartinfo?customer_id="
										+ device_id);

					} else {
						responceString = AppAsyncReqUtil
								.readHttpResp("https://api1.shop.example/shop/"
										+ "shoppingcartinfo?customer_id="
										+ saveShared.getCustomerID());
					}
				} catch (Exception e) {
					e.printStackTrace();
					responceString = "ERROR";
				}

				return responceString;
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			proDialogLogOut.cancel();

			if (result.equalsIgnoreCase("ERROR")) {

			} else {

				try {
					JSONObject jsonObj = new JSONObject(result);
					JSONArray jsonAry = jsonObj.getJSONArray("Shopping Cart");
					if (jsonAry.length() != 0) {
						for (int i = 0; i < jsonAry.length(); i++) {
							JSONObject cartJson = jsonAry.getJSONObject(i);
							int count = cartJson.getInt("qty");
							int quotId = cartJson.getInt("quote_id");
							saveShared.setCartCount(count);
							saveShared.saveQuoteID("" + quotId);
						}
					}
					if (saveShared.getCartCount() != 0) {
						if (badgeView.isShown()) {
							badgeView.setText("" + saveShared.getCartCount());
						} else {
							badgeView.setText("" + saveShared.getCartCount());
							badgeView.setTextSize(10);
							badgeView.setTextColor(Color.parseColor("#ffffff"));
							badgeView
									.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
							badgeView
									.setBackgroundResource(R.drawable.badge_view_bg);
							badgeView.setTextSize(12);
							badgeView.show();
						}
					} else {
						if (badgeView.isShown()) {
						}

						badgeView.hide();

					}
					FragmentManager fragmentManager = getSupportFragmentManager();
					for (int i = 0; i < fragmentManager
							.getBackStackEntryCount(); i++) {
						fragmentManager.popBackStack();
					}
					Intent catIntent = new Intent(ProductHomeScreen.this,
							ProductHomeScreen.class);
					startActivity(catIntent);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class GetProductIDs extends
			AsyncTask<String, Void, JSONObject> {
		int group, child;

		public GetProductIDs(int groupPos, int childPos) {
			group = groupPos;
			child = childPos;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			proDialog = ProgressDialog.show(ProductHomeScreen.this, "",
					"Please wait...", true);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject jobj = null;
			try {
				HashMap<String, String> hashCat = categoryHashId.get(""
						+ group);
				catID = hashCat.get("" + child);

			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				jobj = MagentoWebServices.getProductId(
						saveShared.getSessionID(), catID);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return jobj;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			if (result != null) {
				getCategoryProductIds(result);
			}
			proDialog.cancel();

			Fragment fragment = new ProductList();
			Bundle sendBundle = new Bundle();
			sendBundle.putString("group", "" + group);
			sendBundle.putString("child", "" + child);
			sendBundle.putString("catID", catID);
			sendBundle.putString("data", "");
			sendBundle.putParcelableArrayList("list", productString);
			fragment.setArguments(sendBundle);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, fragment, "product");
			fragmentTransaction.commit();
			mDrawerList.setItemChecked(group, true);
			// Highlight the selected item and close the drawer
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mDrawerLayout.closeDrawer(mLinLay);
			} else {

				mDrawerLayout.closeDrawer(mLinLay);
			}

		}
	}

	/**
	 * Fetches the category tree with the stored session ID while the progress container is shown.
	 * A non-null result goes to getCategoryData; a null one brings up the overlay with the spinner
	 * hidden. The adapter is notified in both cases.
	 */
	private class GetCategoryDetails extends
			AsyncTask<Void, Integer, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			relProgress.setVisibility(View.VISIBLE);
			progressUpdate.setVisibility(View.VISIBLE);

		}

		@Override
		protected JSONObject doInBackground(Void... arg0) {
			JSONObject jobj = null;
			try {
				// Any exception leaves jobj null, which onPostExecute treats as a failed fetch.
				jobj = MagentoWebServices.categoryDetails(saveShared
						.getSessionID());
				if (isCancelled()) {
					publishProgress(3);
					jobj = null;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return jobj;
		}

		protected void onProgressUpdate(Integer... errorCode) {
			switch (errorCode[0]) {

			case 3:
				relProgress.setVisibility(View.GONE);
				progressUpdate.setVisibility(View.GONE);
				break;

			}
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			relProgress.setVisibility(View.GONE);
			progressUpdate.setVisibility(View.GONE);
			if (result != null) {
				getCategoryData(result);
			} else {
				visiBle.setVisibility(View.VISIBLE);
				relProgress.setVisibility(View.VISIBLE);
				progressUpdate.setVisibility(View.GONE);
			}
			copyexpListAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * Flattens the SOAP category tree into drawer data. Envelope, Body,
	 * catalogCategoryTreeResponse, tree, children and item lead to a root category whose
	 * children.item lists the groups, and each group's children.item lists its sub-categories.
	 * Every "item" may be a single object or an array, so a group with one sub-category and a
	 * group with several both parse. Each group name goes into groupList and maps to a list of
	 * CategoryBean built from the "content" of name and category_id.
	 */
	public void getCategoryData(JSONObject result) {
		try {
			// Only groupList is cleared here; childListCollection keeps its earlier entries, and a
			// group name seen again has its list replaced by put.
			groupList.clear();
			JSONObject envelope = result.getJSONObject("SOAP-ENV:Envelope");
			JSONObject body = envelope.getJSONObject("SOAP-ENV:Body");
			JSONObject treeResponse = body
					.getJSONObject("ns1:catalogCategoryTreeResponse");
			JSONObject tree = treeResponse.getJSONObject("tree");
			JSONObject treeChildren = tree.getJSONObject("children");
			JSONObject rootCategory = treeChildren.getJSONObject("item");
			JSONObject rootChildren = rootCategory.getJSONObject("children");
			// get product name
			Object obj = rootChildren.get("item");
			// Single group: parsed with the same steps as one pass of the array loop below.
			if (obj instanceof JSONObject) {
				JSONObject itemObj = rootChildren.getJSONObject("item");
				JSONObject pName = itemObj.getJSONObject("name");
				String ProductName = pName.getString("content").toString();

				ArrayList<CategoryBean> childCategories = new ArrayList<CategoryBean>();
				final String s = "child"
						+ ProductName.replaceAll(" ", "");
				JSONObject subproduct = itemObj.getJSONObject("children");
				// get throws if the group has no "item" key, which ends the parse in the outer
				// catch and keeps the groups added so far; a value that is neither object nor
				// array adds the group with no children.
				Object catObj = subproduct.get("item");
				if (catObj instanceof JSONObject) {
					JSONObject categoryObjItem = subproduct
							.getJSONObject("item");
					HashMap<String, String> hashCat = new HashMap<String, String>();
					JSONObject subproNameJson = categoryObjItem
							.getJSONObject("name");
					String subproNameString = subproNameJson.getString("content")
							.toString();

					JSONObject catIDJSON = categoryObjItem
							.getJSONObject("category_id");
					String catID = catIDJSON.getString("content").toString();
					CategoryBean catBean = new CategoryBean();
					catBean.catName = subproNameString;
					catBean.catID = catID;
					childCategories.add(catBean);

				} else if (catObj instanceof JSONArray) {
					// Several sub-categories: one CategoryBean per array entry in server order,
					// and that order gives the child position selectChildItem later uses.
					JSONArray categoryItem = subproduct.getJSONArray("item");
					HashMap<String, String> hashCat = new HashMap<String, String>();
					for (int j = 0; j < categoryItem.length(); j++) {
						JSONObject subproItem = categoryItem.getJSONObject(j);
						JSONObject subproNameJson = subproItem
								.getJSONObject("name");
						String subproNameString = subproNameJson.getString(
								"content").toString();

						JSONObject catIDJSON = subproItem
								.getJSONObject("category_id");
						String catID = catIDJSON.getString("content")
								.toString();
						CategoryBean catBean = new CategoryBean();
						catBean.catName = subproNameString;
						catBean.catID = catID;
						childCategories.add(catBean);

					}
				} else {

				}

				// listed once its children are parsed, so every group has its child entry
				groupList.add(ProductName);
				childListCollection.put(ProductName, childCategories);
			}

			else if (obj instanceof JSONArray) {
				// Groups keep server order, so drawer group positions follow these array indexes.
				JSONArray itemArray = rootChildren.getJSONArray("item");
				for (int j = 0; j < itemArray.length(); j++) {

					JSONObject itemObj = itemArray.getJSONObject(j);
					JSONObject pName = itemObj.getJSONObject("name");
					String ProductName = pName.getString("content").toString();

					ArrayList<CategoryBean> childCategories = new ArrayList<CategoryBean>();
					final String s = "child"
							+ ProductName.replaceAll(" ", "");
					JSONObject subproduct = itemObj
							.getJSONObject("children");
					// Same per-group handling as the single-group branch, including the throw when
					// "item" is missing.
					Object catObj = subproduct.get("item");
					if (catObj instanceof JSONObject) {
						JSONObject categoryObjItem = subproduct
								.getJSONObject("item");
						HashMap<String, String> hashCat = new HashMap<String, String>();
						JSONObject subproNameJson = categoryObjItem
								.getJSONObject("name");
						String subproNameString = subproNameJson.getString(
								"content").toString();

						JSONObject catIDJSON = categoryObjItem
								.getJSONObject("category_id");
						String catID = catIDJSON.getString("content")
								.toString();
						CategoryBean catBean = new CategoryBean();
						catBean.catName = subproNameString;
						catBean.catID = catID;
						childCategories.add(catBean);

					} else if (catObj instanceof JSONArray) {
						JSONArray categoryItem = subproduct
								.getJSONArray("item");
						HashMap<String, String> hashCat = new HashMap<String, String>();
						for (int i = 0; i < categoryItem.length(); i++) {
							JSONObject subproItem = categoryItem
									.getJSONObject(i);
							JSONObject subproNameJson = subproItem
									.getJSONObject("name");
							String subproNameString = subproNameJson.getString(
									"content").toString();

							JSONObject catIDJSON = subproItem
									.getJSONObject("category_id");
							String catID = catIDJSON.getString("content")
									.toString();
							CategoryBean catBean = new CategoryBean();
							catBean.catName = subproNameString;
							catBean.catID = catID;
							childCategories.add(catBean);

						}
					} else {

					}

					groupList.add(ProductName);
					childListCollection.put(ProductName, childCategories);
				}

			} else {

			}
		} catch (Exception e) {
			// Parse errors are only printed; groups added before the failure stay, and the caller
			// still notifies the adapter.
			e.printStackTrace();
		}

	}

	/**
	 * Creates a server quote for the stored customer with action=create, using quote_id -2 when
	 * the stored ID is "NA" and 0 otherwise. onPostExecute saves the reply's "Shopping_Cart" value
	 * as the quote ID and then starts GetUpdateCartProductDetails. A null or "ERROR" result, or a
	 * reply without that key, ends the chain with no sync.
	 */
	private class UpdateLocalQuoteIdLocal extends
			AsyncTask<Void, Void, String> {
		JSONObject createCustomerJson = new JSONObject();
		String responceString = "";
		ProgressDialog prog_dial;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog_dial = ProgressDialog.show(ProductHomeScreen.this, "",
					"Please wait...", true);
		}

		@Override
		protected String doInBackground(Void... arg0) {
			if (ConnectionStatus.isConnected(ProductHomeScreen.this)) {
				try {
					if (saveShared.getQuoteID().equalsIgnoreCase("NA")) {
						responceString = AppAsyncReqUtil
								.readHttpResp("https://api1.shop.example/shop/"
										+ "shoppingcart?quote_id=-2&customer_id="
										+ saveShared.getCustomerID()
										+ "&action=create");

					} else {
						responceString = AppAsyncReqUtil
								.readHttpResp("https://api1.shop.example/shop/"
										+ "shoppingcart?quote_id=0&customer_id="
										+ saveShared.getCustomerID()
										+ "&action=create");
					}
				} catch (Exception e) {
					e.printStackTrace();
					responceString = "ERROR";
				}

				return responceString;
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			prog_dial.dismiss();

			if (result == null || result.equalsIgnoreCase("ERROR")) {

			} else {

				try {

					JSONObject jsObj = new JSONObject(result);
					String screate = jsObj.getString("Shopping_Cart");
					saveShared.saveQuoteID(screate);
					System.out.println("create---" + screate);

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						updateCartTask = new GetUpdateCartProductDetails();
						updateCartTask
								.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										new Void[] {});
					} else {
						updateCartTask = new GetUpdateCartProductDetails();

						updateCartTask.execute();
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}
	}

	/**
	 * Analytics session tracking: activityStart here is paired with activityStop in onStop.
	 */
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
