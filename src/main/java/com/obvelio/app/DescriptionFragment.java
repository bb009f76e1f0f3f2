/*
 * Shows one product's detail screen and drives its add-to-cart and buy-now flows. onCreateView
 * copies the fragment arguments into fields, writes them to SqlDatabase, fills the views and wires
 * the click handlers. It then starts UpdateQuoteIdLocal when no quote ID is saved, or
 * getStockDetails otherwise; UpdateQuoteIdLocal always ends by starting getStockDetails. The texts
 * of stockInOut and cartTxt act as the screen's state, and each handler compares them to choose a
 * branch. Customer ID "0" keeps the cart in SQLite, while other customers go through the
 * web-service tasks, which finish by pushing a CheckOutAddresFragment built from the shared
 * cartListProduct.
 */
package com.obvelio.app;

import static com.obvelio.app.ProductHomeScreen.badgeView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.readystatesoftware.viewbadger.BadgeView;
import com.jaldeza.apps.bean.CartProducts;
import com.jaldeza.apps.bean.Products;
import com.jaldeza.apps.database.SqlDatabase;
import com.jaldeza.apps.utils.AppAsyncReqUtil;
import com.jaldeza.apps.utils.ConnectionStatus;
import com.jaldeza.apps.utils.DescriptionUIInterface;
import com.jaldeza.apps.utils.EventTracking;
import com.jaldeza.apps.utils.GetPhoneInfo;
import com.jaldeza.apps.utils.MagentoWebServices;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;

import in.spicedigital.imgloader.ImageLoader;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every executeOnExecutor call in this class sits behind a Build.VERSION.SDK_INT >= HONEYCOMB
 * check, and older versions fall back to execute(). updateUI, from DescriptionUIInterface,
 * restarts the checkout flow from outside the fragment.
 */
@SuppressLint("NewApi") public class DescriptionFragment extends SherlockFragment implements DescriptionUIInterface {
	/**
	 * Set in onAttach from the host activity. A host that does not implement the interface fails
	 * there with a ClassCastException that names the activity.
	 */
	private FragmentBCallBackInterface mCallback;
	ImageView moreImg0, moreImg1, moreImg2, moreImg3,moreImgToggle;
	TextView moreText0, moreText1, moreText2, moreText3, cartTxt, stockInOut,
			brandNameTxt, technicalTitle;
	/**
	 * Product fields filled from the arguments in onCreateView. The SQLite writes, the technical
	 * rows and every web-service request reuse them, so they must be set before any handler or
	 * task runs.
	 */
	String youPay, productMrp, productName, productBrand, productDtls,
			productImg, catID, percentageOff, savePrice, prodSku, catName,
			productId, availState, rateHP, rateKW, flowRate, produPressure,
			noBathrooms;
	SaveSharedPrefenceSettings saveShared;
	/**
	 * Parity counters for two expand/collapse toggles: toggle for the description text and
	 * toggleBtn for the technical rows. They start at 0 and 1, so the first tap on either one
	 * expands.
	 */
	int toggle,toggleBtn;
	ImageLoader imgLoader;
	Button moreBtn, stockRetry;
	GetCartProductDetails getCartProductDetails;
	AddProductToCart addProductTask;
	ProgressBar progressUpdate;
	RelativeLayout moreRelativeView;
	LinearLayout moreLinear0, moreLinear1, moreLinear2, moreLinear3,
			rellBuyNow, rellCart, technicalLinear,linearImageLayout;
	ArrayList<CartProducts> productFinalList;
	SqlDatabase sqlDb;
	View actionBarView;
	ArrayList<String> technicalList;
	ArrayList<String> technicalListTitle;
	/**
	 * Set to false by Add to Cart and to true by Buy Now. AddProductToCart.onPostExecute reads it
	 * to decide whether a successful add goes on to checkout.
	 */
	private boolean buyNowStatus = false;
	/**
	 * Shared by GetCartProductDetails and GetUpdateCartProductDetails. Both clear and refill it,
	 * on a worker thread or the UI thread, before it is handed to CheckOutAddresFragment.
	 */
	private List<CartProducts> cartListProduct;
	/**
	 * Starts empty and is replaced by newInstance. It feeds the four random "more" tiles and
	 * CartProductList.newInstance.
	 */
	private List<Products> descriptionList = new ArrayList<Products>();
	GetUpdateCartProductDetails updateCartTask;

	/**
	 * The host activity implements this. onAttach calls update with a fixed string as soon as the
	 * fragment attaches.
	 */
	public interface FragmentBCallBackInterface {
		public void update(String newData);
	}

	@Override
	public void onAttach(Activity activity) {
		// mCallback must be assigned before letsUpateTheOtherFragment runs, so the cast comes
		// first and the update call comes last.
		super.onAttach(activity);
		try {
			mCallback = (FragmentBCallBackInterface) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement FragmentBCallBackInterface");
		}
		letsUpateTheOtherFragment();
	}

	private void letsUpateTheOtherFragment() {

		String newData = "This is an update!";

		mCallback.update(newData);
	}

	/**
	 * The list is kept only in this instance's field, not in the arguments. A fragment that the
	 * system rebuilds through the no-argument constructor therefore starts with the empty list
	 * from the field initializer.
	 */
	public static DescriptionFragment newInstance(
			List<Products> productFinalList) {
		DescriptionFragment frag = new DescriptionFragment();
		frag.descriptionList = productFinalList;
		return frag;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the view from a predefined XML layout
		View rootView = inflater.inflate(R.layout.description_fragment_fresh,
				container, false);
		// The custom action-bar view holds the badgeCount view. onResume and both checkout paths
		// change that view's visibility.
		ActionBar ab = getSherlockActivity().getSupportActionBar();
		cartListProduct = new ArrayList<CartProducts>();
		actionBarView = ab.getCustomView();
		technicalList = new ArrayList<String>();
		technicalListTitle = new ArrayList<String>();

		moreRelativeView = (RelativeLayout) rootView
				.findViewById(R.id.moreRelativeView);
		linearImageLayout = (LinearLayout) rootView
				.findViewById(R.id.linearImageLayout);
		progressUpdate = (ProgressBar) rootView
				.findViewById(R.id.progressUpdate);
		progressUpdate.setVisibility(View.GONE);
		moreImgToggle=(ImageView) rootView.findViewById(R.id.moreImgToggle);
		toggle = 0;
		toggleBtn = 1;
		imgLoader = new ImageLoader(getActivity());
		saveShared = SaveSharedPrefenceSettings.getInstance(getActivity());
		sqlDb = new SqlDatabase(getActivity());
		stockRetry = (Button) rootView.findViewById(R.id.stockRetry);
		productFinalList = new ArrayList<CartProducts>();
		// getArguments must carry every key read below. A missing bundle throws here. A missing
		// key leaves a field null, and the later calls on catName, percentageOff, productImg or
		// productDtls then fail.
		Bundle bundle = this.getArguments();
		productId = bundle.getString("prodId");
		catName = bundle.getString("catName");
		youPay = bundle.getString("youPay");
		productMrp = bundle.getString("productMrp");
		productName = bundle.getString("productName");
		productBrand = bundle.getString("productBrand");
		productDtls = bundle.getString("productDtls");
		productImg = bundle.getString("productImg");
		catID = bundle.getString("catID");
		percentageOff = bundle.getString("percentageOff");
		savePrice = bundle.getString("savePrice");
		prodSku = bundle.getString("sku");
		availState=bundle.getString("availState");
		rateHP=bundle.getString("pwRatHP");
		rateKW=bundle.getString("pwRatKW");
		flowRate=bundle.getString("flowRate");
		produPressure=bundle.getString("pro_pressure");
		noBathrooms=bundle.getString("pro_bathrooms");
		try {
			// Caches the product's details in SQLite. Any failure here is only logged, so the
			// screen still builds without the cached row.
			sqlDb.open();
			sqlDb.createDescDetailsEntry(productId, catName, youPay,
					productMrp, productName, productBrand, productDtls,
					productImg, catID, percentageOff, savePrice,
					"0", availState, rateHP, rateKW, flowRate, produPressure, noBathrooms, prodSku);
			sqlDb.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try{
			// Two parallel lists of seven entries: index i of technicalListTitle labels index i of
			// technicalList. The collapsed view shows only the first two entries, Brand and
			// Available States.
			technicalList.clear();
			technicalListTitle.clear();
			technicalList.add(productBrand);
			technicalListTitle.add("Brand");
			technicalList.add(availState);
			technicalListTitle.add("Available States");
			technicalList.add(rateHP);
			technicalListTitle.add("Power Rating(HP)");
			technicalList.add(rateKW);
			technicalListTitle.add("Power Rating(KW)");
			technicalList.add(flowRate);
			technicalListTitle.add("Flow Rate (Litre Per Minute)");
			technicalList.add(produPressure);
			technicalListTitle.add("Pressure (BAR)");
			technicalList.add(noBathrooms);
			technicalListTitle.add("No of bathrooms");
		}catch(Exception e){
			e.printStackTrace();
		}
		LinearLayout productLay = (LinearLayout) rootView
				.findViewById(R.id.productLay);
		final ImageView moreImg = (ImageView) rootView.findViewById(R.id.moreImg);
		stockInOut = (TextView) rootView.findViewById(R.id.stockInOut);
		cartTxt = (TextView) rootView.findViewById(R.id.cartTxt);
		moreLinear0 = (LinearLayout) rootView.findViewById(R.id.moreLinear0);
		moreLinear1 = (LinearLayout) rootView.findViewById(R.id.moreLinear1);
		moreLinear2 = (LinearLayout) rootView.findViewById(R.id.moreLinear2);
		moreLinear3 = (LinearLayout) rootView.findViewById(R.id.moreLinear3);
		moreImg0 = (ImageView) rootView.findViewById(R.id.moreImg0);
		moreImg1 = (ImageView) rootView.findViewById(R.id.moreImg1);
		moreImg2 = (ImageView) rootView.findViewById(R.id.moreImg2);
		moreImg3 = (ImageView) rootView.findViewById(R.id.moreImg3);
		moreText0 = (TextView) rootView.findViewById(R.id.moreText0);
		moreText1 = (TextView) rootView.findViewById(R.id.moreText1);
		moreText2 = (TextView) rootView.findViewById(R.id.moreText2);
		moreText3 = (TextView) rootView.findViewById(R.id.moreText3);
		moreBtn = (Button) rootView.findViewById(R.id.moreBtn);
		TextView headingProduct = (TextView) rootView
				.findViewById(R.id.headingProduct);
		TextView subheadingProduct = (TextView) rootView
				.findViewById(R.id.subheadingProduct);
		ImageView galleryImg = (ImageView) rootView
				.findViewById(R.id.galleryImg);
		TextView mrp_rsTxt = (TextView) rootView.findViewById(R.id.mrp_rsTxt);
		TextView youpay_rsTxt = (TextView) rootView
				.findViewById(R.id.youpay_rsTxt);
		TextView off_rsTxt = (TextView) rootView.findViewById(R.id.off_rsTxt);
		TextView save_rsTxt = (TextView) rootView.findViewById(R.id.save_rsTxt);
		rellCart = (LinearLayout) rootView.findViewById(R.id.rellCart);
		rellBuyNow = (LinearLayout) rootView.findViewById(R.id.rellBuyNow);
		cartTxt.setText("Add to Cart");

		TextView headingTitle = (TextView) rootView
				.findViewById(R.id.headingTitle);
		final TextView descriptionTitle = (TextView) rootView
				.findViewById(R.id.descriptionTitle);
		technicalTitle = (TextView) rootView
				.findViewById(R.id.technicalTitle);
		brandNameTxt = (TextView) rootView.findViewById(R.id.brandNameTxt);
		technicalLinear=(LinearLayout)rootView.findViewById(R.id.technicalLinear);
		RatingBar ratingBar2 = (RatingBar) rootView
				.findViewById(R.id.ratingBar2);
		ratingBar2.setRating(0);
		// Returning true consumes every touch, so the rating stays at 0 and the bar is read-only.
		ratingBar2.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true; // To Disable RatingBar
			}

		});

		// Shown only when getStockDetails ends in its error branch. A tap repeats the inventory
		// request.
		stockRetry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new getStockDetails().execute();

			}
		});
		// Set OnClickListener on Button
		moreBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens ProductList filtered by this product's brand. The second put of "data"
				// replaces the empty string with productBrand.
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				Bundle sendBundle = new Bundle();
				sendBundle.putString("group", "0");
				sendBundle.putString("child", "0");
				sendBundle.putString("catID", "NA");
				sendBundle.putString("data", "");
				sendBundle.putString("data", productBrand);

				ProductList fragment = (ProductList) getFragmentManager()
						.findFragmentByTag("ProductList");

				// If our fragment has been created before, we re-use it instead
				// of create a new one, with this brand's bundle
				if (fragment != null) {
					// Removing and re-adding the tagged fragment in one transaction brings it back
					// with the merged arguments. This path adds no back-stack entry, unlike the
					// first-time path below.
					fragment.getArguments().putAll(sendBundle);
					ft.remove(fragment);
					ft.add(R.id.content_frame, fragment, "ProductList");
					ft.commit();
				} else {
					fragment = ProductList.newInstance();
					fragment.setArguments(sendBundle);
					ft.add(R.id.content_frame, fragment, "ProductList");
					ft.addToBackStack("ProductList");
					ft.commit();
				}

			}
		});

		headingProduct.setText(productName);
		subheadingProduct.setText("Brand : " + productBrand);
		mrp_rsTxt.setText(getResources().getString(R.string.Rs) + " " + youPay);
		youpay_rsTxt.setText(Html.fromHtml(getResources().getString(
				R.string.Rs)
				+ " " + productMrp));
		// Removes ".0" from the percentage text, so "25.0" is shown as "( 25% OFF )". The dot is
		// escaped because replaceAll takes a regular expression.
		off_rsTxt.setText("( " + percentageOff.replaceAll("\\.0", "")
				+ "% OFF )");
		save_rsTxt.setText("You Save : " + getResources().getString(R.string.Rs)
				+ " " + savePrice);
		// The image URL may carry "<br/>" markup, which is stripped before loading.
		imgLoader.DisplayImage(productImg.replace("<br/>", ""), galleryImg);
		headingTitle.setText(productName);
		descriptionTitle.setText(Html.fromHtml(productDtls));
		// Collapsed state: only the first two technical rows are inflated. Any failure stops the
		// loop through the break, so rows already added stay on screen.
		for (int i = 0; i < 2; i++)
		{
			try {
				LayoutInflater inflater1 = getActivity().getLayoutInflater();
				View vi = inflater1.inflate(
						R.layout.technical_specification_child_layout, null);
				TextView techTitle = (TextView) vi
						.findViewById(R.id.technicalTitle);
				TextView techBrand = (TextView) vi
						.findViewById(R.id.brandNameTxt);
				techTitle.setText(technicalListTitle.get(i));
				techBrand.setText(technicalList.get(i));
				technicalLinear.addView(vi);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		moreImgToggle.setImageResource(R.drawable.arrow_more);
		// toggleBtn starts at 1, so the first tap (odd) takes the else branch: it shows all seven
		// rows and the up arrow. The next tap (2, even) goes back to two rows, and later taps keep
		// alternating.
		moreImgToggle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (toggleBtn % 2 == 0) {
					// removeAllViews runs first in both branches so that rows are not appended
					// twice on each tap.
					technicalLinear.removeAllViews();
					moreImgToggle.setImageResource(R.drawable.arrow_more);
					descriptionTitle.setEllipsize(null);
					for (int i = 0; i < 2; i++) 
					{
						try {
							LayoutInflater inflater1 = getActivity().getLayoutInflater();
							View vi = inflater1.inflate(
									R.layout.technical_specification_child_layout, null);
							TextView techTitle = (TextView) vi
									.findViewById(R.id.technicalTitle);
							TextView techBrand = (TextView) vi
									.findViewById(R.id.brandNameTxt);
							techTitle.setText(technicalListTitle.get(i));
							techBrand.setText(technicalList.get(i));
							technicalLinear.addView(vi);
						} catch (Exception e) {
							e.printStackTrace();
							break;
						}
					}
				}
				else
				{
					technicalLinear.removeAllViews();
					moreImgToggle.setImageResource(R.drawable.arrow_up);
					try{
						// The expanded loop walks the full list. A failure ends it through the
						// outer catch, so it also stops at the first bad row.
						for(int i=0;i<technicalList.size();i++)
						{
							LayoutInflater inflater1 = getActivity().getLayoutInflater();
							View vi = inflater1.inflate(
									R.layout.technical_specification_child_layout, null);
							TextView techTitle = (TextView) vi
									.findViewById(R.id.technicalTitle);
							TextView techBrand = (TextView) vi
									.findViewById(R.id.brandNameTxt);
							techTitle.setText(technicalListTitle.get(i));
							techBrand.setText(technicalList.get(i));
							technicalLinear.addView(vi);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				toggleBtn++;
			}
		});
		try {

			Random random = new Random();
			// The bound works out to size(), so nextInt returns an index from 0 to size-1; for 5
			// products, any of 0 to 4. The four draws are independent and can repeat a product. An
			// empty list makes nextInt(0) throw IllegalArgumentException, which the catch logs,
			// and the tiles stay blank.
			int val1 = random.nextInt(descriptionList.size()-1 - 0 + 1) + 0;
			imgLoader.DisplayImage(descriptionList.get(val1).product_image, moreImg0);

			int val2 = random.nextInt(descriptionList.size()-1 - 0 + 1) + 0;
			imgLoader.DisplayImage(descriptionList.get(val2).product_image, moreImg1);

			int val3 = random.nextInt(descriptionList.size()-1 - 0 + 1) + 0;
			imgLoader.DisplayImage(descriptionList.get(val3).product_image, moreImg2);

			int val4 = random.nextInt(descriptionList.size()-1 - 0 + 1) + 0;
			imgLoader.DisplayImage(descriptionList.get(val4).product_image, moreImg3);

			moreText0.setText("Rs. " + descriptionList.get(val1).product_upay);
			moreText1.setText("Rs. " + descriptionList.get(val2).product_upay);
			moreText2.setText("Rs. " + descriptionList.get(val3).product_upay);
			moreText3.setText("Rs. " + descriptionList.get(val4).product_upay);
		} catch (Exception e) {
			e.printStackTrace();
		}

		moreLinear0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				descriptionList.size();
			}
		});
		moreLinear1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				descriptionList.size();
			}
		});
		moreLinear2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				descriptionList.size();
			}
		});
		moreLinear3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				descriptionList.size();
			}
		});
		productLay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// toggle starts at 0, so the first tap (even) allows multi-line text and shows the
				// up arrow. The second tap returns to a single line.
				if (toggle % 2 == 0) {
					descriptionTitle.setSingleLine(false);
					moreImg.setImageResource(R.drawable.arrow_up);
					descriptionTitle.setEllipsize(null);
				} else {
					descriptionTitle.setSingleLine(true);
					moreImg.setImageResource(R.drawable.arrow_more);
				}
				toggle++;
			}
		});
		// Add to Cart. The branch depends on the customer ID, then on the stock label set by
		// getStockDetails, then on the button label. Until getStockDetails finishes, the branch
		// follows whatever text the layout gave stockInOut.
		rellCart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				buyNowStatus = false;
				// Logs the stored customer ID to standard output.
				System.out.println("saveShared.getCustomerID()--------"
						+ saveShared.getCustomerID());

				// Analytics capture sits in its own try, so a tracking failure never blocks the
				// cart action.
				try {
					EventTracking event_track = new EventTracking();
					event_track.capture_event(getActivity(),
							"Click on Add to Cart", productId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Customer ID "0" keeps the cart only in SQLite and the shared cart count; no web
				// service is called.
				if (saveShared.getCustomerID().equalsIgnoreCase("0"))
				{
					if (stockInOut.getText().toString()
							.equalsIgnoreCase("In Stock")) {
						if (cartTxt.getText().toString()
								.equalsIgnoreCase("Add to Cart")) {
							// The label changes before the database write, so a second tap on the
							// same button takes the "Go to Cart" branch.
							cartTxt.setText("Go to Cart");
							sqlDb.open();
							System.out.println("---------productId--------"
									+ productId);
							Cursor idCur = sqlDb.getCartDetails(productId);
							System.out.println("idCur-------------"
									+ idCur.getCount());
							// An unseen product gets a new row with quantity "1", and the shared
							// cart count goes up by one. An existing row only has its quantity
							// raised, so the count tracks distinct products, not units.
							if (idCur.getCount() == 0) {
								sqlDb.createEntry(productName, productBrand,
										productImg, productMrp, youPay,
										productDtls, percentageOff,
										savePrice, "1", availState, rateHP, rateKW, flowRate, produPressure, noBathrooms, saveShared.getCustomerID(),
										productId, prodSku);

								int count = saveShared.getCartCount();
								count = count + 1;
								saveShared.setCartCount(count);
							} else {
								System.out
										.println("in side else part---------"
												+ idCur.getCount());
								String quanti = idCur.getString(0);
								int quan = Integer.parseInt(quanti);
								quan = quan + 1;
								sqlDb.updateCartQuantity("" + quan,
										productId, saveShared.getCustomerID());

							}
							idCur.close();
							sqlDb.close();

							// The badge shows the count whenever it is above zero and is hidden
							// otherwise. On first show, setTextSize(12) runs after setTextSize(8),
							// so 12 is the size that applies.
							if (saveShared.getCartCount() > 0) {
								if (badgeView.isShown()) {
									badgeView.setText(""
											+ saveShared.getCartCount());
								} else {
									badgeView.setText(""
											+ saveShared.getCartCount());
									badgeView.setTextSize(8);
									badgeView.setTextColor(Color
											.parseColor("#ffffff"));
									badgeView
											.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
									badgeView
											.setBackgroundResource(R.drawable.badge_view_bg);
									badgeView.setTextSize(12);
									badgeView.show();
								}
							} else {
								if (badgeView.isShown()) {
									badgeView.hide();
								}
							}
							// Animation and toast sit in their own try, so a failure there cannot
							// undo the cart entry already written.
							try {
								Animation rotateAnimation = AnimationUtils
										.loadAnimation(getActivity(),
												R.anim.rotate_center);
								badgeView.startAnimation(rotateAnimation);
								Toast.makeText(getActivity(),
										"Product added to cart",
										Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (cartTxt.getText().toString()
								.equalsIgnoreCase("Go to Cart")) {
							// Reuses the tagged CartProduct fragment when one exists: it is
							// removed and re-added without a back-stack entry. Otherwise a new
							// CartProductList is built from descriptionList and pushed onto the
							// back stack.
							try {
								FragmentTransaction ft = getFragmentManager()
										.beginTransaction();
								Fragment fragment = getFragmentManager()
										.findFragmentByTag("CartProduct");

								// If our fragment has been created before, we
								// re-use it instead of create a new one
								if (fragment != null) {
									ft.remove(fragment);
									ft.add(R.id.content_frame, fragment,
											"CartProduct");
									ft.commit();
								} else {
									Fragment cartFragment = CartProductList
											.newInstance(descriptionList);
									ft.add(R.id.content_frame, cartFragment,
											"CartProduct");
									ft.addToBackStack("CartProduct");
									ft.commit();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else if (stockInOut.getText().toString()
							.equalsIgnoreCase("Stock Availability")) {
						Toast.makeText(getActivity(),
								"Stock Availability Error !", Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(getActivity(), "Product Out Of Stock !",
								Toast.LENGTH_LONG).show();
					}
				} else {
					if (stockInOut.getText().toString()
							.equalsIgnoreCase("In Stock")) {
						if (cartTxt.getText().toString()
								.equalsIgnoreCase("Add to Cart")) {
							// The visible progress bar works as a lock. While a request is in
							// flight, more taps do nothing. It is hidden again when
							// AddProductToCart completes or when the device is offline.
							if (progressUpdate.getVisibility() != View.VISIBLE) {
								progressUpdate.setVisibility(View.VISIBLE);
								if (ConnectionStatus.isConnected(getActivity())) {
									// The thread-pool executor lets this task run alongside other
									// AsyncTasks instead of waiting in the serial queue.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
										addProductTask = new AddProductToCart();
										addProductTask.executeOnExecutor(
												AsyncTask.THREAD_POOL_EXECUTOR,
												new String[] {});
									} else {
										addProductTask = new AddProductToCart();
										addProductTask
												.execute(new String[] {});
									}

								} else {
									cartTxt.setText("Add to Cart");
									progressUpdate.setVisibility(View.GONE);
									Toast.makeText(getActivity(),
											"Check Network Connection.",
											Toast.LENGTH_SHORT).show();
								}

							}
						} else if (cartTxt.getText().toString()
								.equalsIgnoreCase("Go to Cart")) {
							try {
								FragmentTransaction ft = getFragmentManager()
										.beginTransaction();
								Fragment fragment = getFragmentManager()
										.findFragmentByTag("CartProduct");

								// If our fragment has been created before, we
								// re-use it instead of create a new one
								if (fragment != null) {
									ft.remove(fragment);
									ft.add(R.id.content_frame, fragment,
											"CartProduct");
									ft.commit();
								} else {
									Fragment cartFragment = CartProductList
											.newInstance(descriptionList);
									ft.add(R.id.content_frame, cartFragment,
											"CartProduct");
									ft.addToBackStack("CartProduct");
									ft.commit();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else if (stockInOut.getText().toString()
							.equalsIgnoreCase("Stock Availability")) {
						Toast.makeText(getActivity(),
								"Stock Availability Error !", Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(getActivity(), "Product Out Of Stock !",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		rellBuyNow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Buy Now. It shares the stock and label checks with Add to Cart, but a successful
				// add continues to checkout.
				buyNowStatus = true;
				try {
					EventTracking event_track = new EventTracking();
					event_track.capture_event(getActivity(),
							"Click on Buy Now", productId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// With customer ID "0", Buy Now does not touch the cart. It starts Dashboard with
				// "from" = "5" and request code 5; because the call goes through the activity, the
				// result is delivered to the host activity.
				if (saveShared.getCustomerID().equalsIgnoreCase("0"))
				{
					Intent homeIntent = new Intent(getActivity(),
							Dashboard.class);
					homeIntent.putExtra("from", "5");
					getActivity().startActivityForResult(homeIntent, 5); 
				} else {
					if (stockInOut.getText().toString()
							.equalsIgnoreCase("In Stock")) {
						// With buyNowStatus true, a successful AddProductToCart also starts
						// GetCartProductDetails, which opens the checkout fragment.
						if (cartTxt.getText().toString()
								.equalsIgnoreCase("Add to Cart")) {
							if (progressUpdate.getVisibility() != View.VISIBLE) {
								progressUpdate.setVisibility(View.VISIBLE);
								if (ConnectionStatus.isConnected(getActivity())) {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
										addProductTask = new AddProductToCart();
										addProductTask.executeOnExecutor(
												AsyncTask.THREAD_POOL_EXECUTOR,
												new String[] {});
									} else {
										addProductTask = new AddProductToCart();
										addProductTask
												.execute(new String[] {});
									}

								} else {
									cartTxt.setText("Add to Cart");
									progressUpdate.setVisibility(View.GONE);
									Toast.makeText(getActivity(),
											"Check Network Connection.",
											Toast.LENGTH_SHORT).show();
								}

							}
						} else if (cartTxt.getText().toString()
								.equalsIgnoreCase("Go to Cart")) {
							// The product is already in the server cart, so the flow goes straight
							// to fetching the quote's products for checkout.
							try {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									getCartProductDetails = new GetCartProductDetails();
									getCartProductDetails
											.executeOnExecutor(
													AsyncTask.THREAD_POOL_EXECUTOR,
													new Void[] {});
								} else {
									getCartProductDetails = new GetCartProductDetails();
									getCartProductDetails
											.execute(new Void[] {});
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else if (stockInOut.getText().toString()
							.equalsIgnoreCase("Stock Availability")) {
						Toast.makeText(getActivity(),
								"Stock Availability Error !", Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(getActivity(), "Product Out Of Stock !",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		// Only catName "Recent" hides the "more" strip and its images. "CartDesc", like any other
		// value, leaves them visible.
		if (!catName.equalsIgnoreCase("CartDesc")) {

			if (catName.equalsIgnoreCase("Recent")) {
				moreRelativeView.setVisibility(View.INVISIBLE);
				linearImageLayout.setVisibility(View.INVISIBLE);

			}
		}

		// An empty or "NA" quote ID needs a cart first: UpdateQuoteIdLocal creates one and then
		// runs the stock check. Otherwise the stock check starts right away. Only SQLException is
		// caught here.
		try {
			if (saveShared.getQuoteID().equalsIgnoreCase("")
					|| saveShared.getQuoteID().equalsIgnoreCase("NA")) {
				new UpdateQuoteIdLocal().execute();
			} else {
				new getStockDetails().execute();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Only the add-to-cart request is cancelled here. cancel(true) interrupts the worker, and
		// the task's isCancelled check then skips its result handling.
		if (addProductTask != null
				&& addProductTask.getStatus() != AsyncTask.Status.FINISHED)
			addProductTask.cancel(true);

		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-applies the same badge rules as the Add to Cart handler, so a count changed on
		// another screen shows when this fragment returns. A failure is logged and the badgeCount
		// view is still made visible.
		try {
			actionBarView.findViewById(R.id.badgeCount).setVisibility(
					View.VISIBLE);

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
			badgeView.isShown();
			actionBarView.findViewById(R.id.badgeCount).setVisibility(
					View.VISIBLE);
		}

	}

	@Override
	public void updateUI() {
		System.out.println("inside Update UI description page--------------");
		saveShared.setCheckOutStatus(true);
		if (stockInOut.getText().toString().equalsIgnoreCase("In Stock")) {
			if (cartTxt.getText().toString().equalsIgnoreCase("Add to Cart")) {
				if (saveShared.getQuoteID().equalsIgnoreCase("") || saveShared.getQuoteID().equalsIgnoreCase("NA")) {
					new UpdateLocalQuoteIdLocal().execute();
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						updateCartTask = new GetUpdateCartProductDetails();
						updateCartTask.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
					} else {
						updateCartTask = new GetUpdateCartProductDetails();
						updateCartTask.execute(new Void[] {});
					}
				}
			} else if (cartTxt.getText().toString()
					.equalsIgnoreCase("Go to Cart")) {
				try {
					if (saveShared.getQuoteID().equalsIgnoreCase("") || saveShared.getQuoteID().equalsIgnoreCase("NA")) {
						new UpdateLocalQuoteIdLocal().execute();
					} else {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							updateCartTask = new GetUpdateCartProductDetails();
							updateCartTask.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									new Void[] {});
						} else {
							updateCartTask = new GetUpdateCartProductDetails();
							updateCartTask.execute(new Void[] {});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (stockInOut.getText().toString()
				.equalsIgnoreCase("Stock Availability")) {
			Toast.makeText(getActivity(), "Stock Availability Error !",
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getActivity(), "Product Out Of Stock !",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so the tracker's start and stop calls follow the
		// fragment's visible lifetime.
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}

	/**
	 * Adds one unit of the product to the server quote with the session ID, quote ID, product ID
	 * and SKU. doInBackground returns null when offline or on any exception; otherwise it returns
	 * the parsed response.
	 */
	private class AddProductToCart extends AsyncTask<String, Integer, JSONObject> {
		JSONObject addProductToCartJson = new JSONObject();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject object = null;
			if (ConnectionStatus.isConnected(getActivity())) {
				try {
					addProductToCartJson = MagentoWebServices
							.addProductToCart(saveShared.getSessionID(),
									saveShared.getQuoteID(), productId, prodSku,
									"1");

					// The cancel check runs only after the service call has returned. Publishing 3
					// asks onProgressUpdate to hide the progress bar.
					if (isCancelled()) {
						publishProgress(3);
						return null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					addProductToCartJson = null;
					return null;
				}
				object = addProductToCartJson;
			}

			return object;

		}

		@Override
		protected void onProgressUpdate(Integer... value) {
			// Code 3 is the only update any task in this class publishes, and here it hides the
			// progress bar.
			switch (value[0]) {
			case 3: {
				progressUpdate.setVisibility(View.GONE);
				break;
			}
			}
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// The progress bar is hidden before the result is checked, which unlocks the buttons
			// for the next tap whatever the outcome.
			progressUpdate.setVisibility(View.GONE);
			if (result != null) {
				try {
					// Success is read from the SOAP reply at Envelope > Body >
					// shoppingCartProductAddResponse > result > content, compared with "true"
					// ignoring case. Any other value leaves the label and count unchanged with no
					// message, and a missing key ends in the JSONException catch.
					if (addProductToCartJson
							.getJSONObject("SOAP-ENV:Envelope")
							.getJSONObject("SOAP-ENV:Body")
							.getJSONObject("ns1:shoppingCartProductAddResponse")
							.getJSONObject("result").getString("content")
							.equalsIgnoreCase("true")) {

						cartTxt.setText("Go to Cart");
						if (buyNowStatus) {

							// Each successful server add raises the shared count by one, even when
							// the product was already in the quote.
							int count = saveShared.getCartCount();
							count++;
							saveShared.setCartCount(count);
							if (saveShared.getCartCount() > 0) {
								if (badgeView.isShown()) {
									badgeView.setText(""
											+ saveShared.getCartCount());
								} else {
									badgeView.setText(""
											+ saveShared.getCartCount());
									badgeView.setTextSize(8);
									badgeView.setTextColor(Color
											.parseColor("#ffffff"));
									badgeView
											.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
									badgeView
											.setBackgroundResource(R.drawable.badge_view_bg);
									badgeView.setTextSize(12);
									badgeView.show();
								}
							} else {
								if (badgeView.isShown()) {
									badgeView.hide();
								}
							}
							try {
								Animation rotateAnimation = AnimationUtils
										.loadAnimation(getActivity(),
												R.anim.rotate_center);
								badgeView.startAnimation(rotateAnimation);
								Toast.makeText(getActivity(),
										"Product added to cart",
										Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Buy-now continues straight to fetching the quote's products, whose
							// onPostExecute opens checkout.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								getCartProductDetails = new GetCartProductDetails();
								getCartProductDetails.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										new Void[] {});
							} else {
								getCartProductDetails = new GetCartProductDetails();
								getCartProductDetails.execute(new Void[] {});
							}
						} else {
							try {
								int count = saveShared.getCartCount();
								count++;
								saveShared.setCartCount(count);
								if (saveShared.getCartCount() > 0) {
									if (badgeView.isShown()) {
										badgeView.setText(""
												+ saveShared.getCartCount());
									} else {
										badgeView.setText(""
												+ saveShared.getCartCount());
										badgeView.setTextSize(8);
										badgeView.setTextColor(Color
												.parseColor("#ffffff"));
										badgeView
												.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
										badgeView
												.setBackgroundResource(R.drawable.badge_view_bg);
										badgeView.setTextSize(12);
										badgeView.show();
									}
								} else {
									if (badgeView.isShown()) {
										badgeView.hide();
									}
								}
								try {
									Animation rotateAnimation = AnimationUtils
											.loadAnimation(getActivity(),
													R.anim.rotate_center);
									badgeView.startAnimation(rotateAnimation);
									Toast.makeText(getActivity(),
											"Product added to cart",
											Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (result == null) {
				Toast.makeText(getActivity(),
						"Error,Please check network connection, Try Again.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Fetches the products in the saved quote and opens CheckOutAddresFragment with them.
	 * doInBackground returns the raw response, or the sentinel "ERROR" when offline or on any
	 * exception.
	 */
	private class GetCartProductDetails extends AsyncTask<Void, Integer, String> {
		ProgressDialog prog_dial;
		String responceString = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// start dial
			prog_dial = ProgressDialog.show(getActivity(), "", "Please wait...",
					true);
		}

		@Override
		protected String doInBackground(Void... params) {
			if (ConnectionStatus.isConnected(getActivity())) {
				try {
					responceString = AppAsyncReqUtil
							.readHttpResp("https://api1.shop.example/shop/quoteproduct?quote_id="
									+ saveShared.getQuoteID());

					// After cancellation, AsyncTask skips onPostExecute. Publishing 3 here has no
					// visible effect, because this task's onProgressUpdate ignores the code.
					if (isCancelled()) {
						publishProgress(3);
						return null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					responceString = "ERROR";
				}

			} else {
				responceString = "ERROR";
			}
			return responceString;
		}

		@Override
		protected void onProgressUpdate(Integer... value) {
			switch (value[0]) {
			case 3: {
				break;
			}
			}
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			prog_dial.dismiss();
			// The badge is hidden before the result is examined, so it stays hidden on the error
			// path as well.
			if (badgeView.isShown()) {

				badgeView.hide();

			}
			if (result.equalsIgnoreCase("ERROR")) {
				Toast.makeText(getActivity(), "Network Error!",
						Toast.LENGTH_SHORT).show();
			} else {
				// A response containing "No Products" opens nothing. The empty-cart case therefore
				// only closes the dialog and hides the badge.
				if (!result.contains("No Products")) {
					try {
						JSONArray jsonAry = new JSONObject(result)
								.getJSONArray("Product_Info");
						// cartListProduct is cleared only when the array has entries. An empty
						// array leaves the previous list in place for the size check below.
						if (jsonAry.length() != 0) {
							cartListProduct.clear();
							for (int i = 0; i < jsonAry.length(); i++) {
								JSONObject jsobj = jsonAry.getJSONObject(i);

								CartProducts prod = new CartProducts();
								prod.product_id = jsobj
										.getString("product_id");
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
								prod.product_sku = jsobj
										.getString("product_sku");
								prod.product_quantity = jsobj
										.getString("product_quantity");
								prod.product_upay = jsobj
										.getString("product_special_price");
								prod.product_rate_hp = jsobj.getString("product_power_rating_hp");
								prod.product_rate_kw = jsobj.getString("product_power_rating_kw");
								prod.product_flow_rate = jsobj.getString("product_flow_rate");
								prod.product_avail_state = jsobj.getString("product_state");
								// A pressure of "NA" is stored as "00.00".
								if(jsobj.getString("product_pressure").equalsIgnoreCase("NA"))
								{
									prod.product_pressure = "00.00";
			
								}
								else
								{
									prod.product_pressure = jsobj.getString("product_pressure");
								}
								prod.product_bathrooms = jsobj.getString("product_no_of_rooms");
								// The saving is list price minus special price. For a price of
								// "1299" and a special price of "999", savePrice is 300.0 and is
								// stored as "300.0".
								Float savePrice = (Float
										.parseFloat(jsobj
												.getString("product_price")) - Float
										.parseFloat(jsobj
												.getString("product_special_price")));
								prod.product_save_price = "" + savePrice;
								// Percent off is the saving over the list price times 100, rounded
								// half up: 300 / 1299 × 100 ≈ 23.09, which gives "23". A list
								// price of "0" divides by zero, and Math.round then turns the
								// result into a number instead of throwing.
								Float percent_off = (savePrice / Float
										.parseFloat(jsobj
												.getString("product_price"))) * 100;
								int perOFF = Math.round(percent_off);
								prod.product_per_off = perOFF + "";
								prod.customer_name = saveShared.getCustomerID();

								cartListProduct.add(prod);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					if (badgeView.isShown()) {

						badgeView.hide();

					}
					// The badge area is made invisible before checkout opens. onResume makes it
					// visible again.
					actionBarView.findViewById(R.id.badgeCount).setVisibility(
							View.INVISIBLE);
					// Opens checkout only when at least one product was parsed. The fragment is
					// added on top of content_frame with an unnamed back-stack entry, so Back
					// returns to this screen.
					if (cartListProduct.size() != 0) {
						saveShared.setCheckOutStatus(true);
						CheckOutAddresFragment fragment = CheckOutAddresFragment
								.newInstance(cartListProduct);
						FragmentManager fragmentManager = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						fragmentTransaction.add(R.id.content_frame, fragment);
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();
					}
				}
			}

		}
	} 

	/**
	 * Moves the locally stored cart into the server quote, then reads the quote back.
	 * onPostExecute stores those products, resets the count, empties the local cart table and
	 * opens checkout.
	 */
	private class GetUpdateCartProductDetails extends
			AsyncTask<Void, Integer, String> {
		ProgressDialog prog_dial;
		JSONObject createCustomerJson = new JSONObject();
		String responceString = "", updateResponce = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog_dial = ProgressDialog.show(getActivity(), "", "Please wait...",
					true);
		}

		@Override
		protected String doInBackground(Void... params) {
			if (ConnectionStatus.isConnected(getActivity())) {
				try {
					SqlDatabase cartDb = new SqlDatabase(getActivity());
					// The shared list is cleared on the worker thread, then refilled from SQLite.
					cartListProduct.clear();
					cartDb.open();
					Cursor curProd = cartDb.getLocalCartDetails();

					if (curProd.getCount() > 0) {
						if (curProd.moveToFirst()) {
							do {

								CartProducts prod = new CartProducts();
								// The column indexes 0–17 follow the order of the arguments passed
								// to createEntry in the Add to Cart handler: name, brand, image,
								// MRP, pay price, details, percent off, saving, quantity, the four
								// technical fields plus bathrooms, customer, product ID and SKU.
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
					// The request body has the form
					// {"cart_product":[{"product_id","qty","sku"},…],"quote":{"quote_id":n}}. With
					// an empty local cart it still sends the quote with an empty array.
					JSONObject jsObj = new JSONObject();
					JSONArray jsonAry = new JSONArray();
					for (int i = 0; i < cartListProduct.size(); i++) {
						JSONObject cartItemJson = new JSONObject();

						cartItemJson.put("product_id", ""
								+ cartListProduct.get(i).product_id);
						// Quantity is sent as a number, so a stored "2" becomes 2.0. A value that
						// does not parse throws NumberFormatException, which the outer catch turns
						// into "ERROR".
						cartItemJson.put("qty",
								Double.parseDouble(""
										+ cartListProduct.get(i).product_quantity));
						cartItemJson.put("sku",
								"" + cartListProduct.get(i).product_sku);

						jsonAry.put(cartItemJson);

					}

					JSONObject quotObj = new JSONObject();
					// The quote ID must be an integer string. Anything else throws here, before
					// any request is sent, and ends as "ERROR".
					quotObj.put("quote_id", Integer.parseInt(saveShared
							.getQuoteID()));

					jsObj.put("cart_product", jsonAry);
					jsObj.put("quote", quotObj);

					// The whole JSON document is URL-encoded as UTF-8 and sent as a single query
					// parameter.
					updateResponce = AppAsyncReqUtil.readHttpResp("https://api1.shop.example/shop/moveguestdata?product="
							+ URLEncoder.encode(jsObj.toString(), "UTF-8"));

					// A response that is "ERROR" or contains "Something Went Wrong" stops the
					// chain before the quote is read back.
					if (updateResponce.equalsIgnoreCase("ERROR")
							|| updateResponce
									.contains("Something Went Wrong")) {
						updateResponce = "ERROR";
						return updateResponce;
					} else {
						
						// The quote is read back only after the move succeeded, so the products
						// parsed below reflect the server's merged cart.
						responceString = AppAsyncReqUtil.readHttpResp("https://api1.shop.example/shop/quoteproduct?quote_id="
								+ saveShared.getQuoteID());

						if (isCancelled()) {
							publishProgress(3);
							return null;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					responceString = "ERROR";
				}

			} else {
				responceString = "ERROR";
			}
			return responceString;
		}

		@Override
		protected void onProgressUpdate(Integer... value) {
			switch (value[0]) {
			case 3: {
				break;
			}
			}
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			prog_dial.dismiss();
			if (badgeView.isShown()) {

				badgeView.hide();

			}
			if (result.equalsIgnoreCase("ERROR")) {
			} else {
				if (!result.contains("No Products")) {
					try {
						JSONArray jsonAry = new JSONObject(result)
								.getJSONArray("Product_Info");
						if (jsonAry.length() != 0) {
							cartListProduct.clear();
							for (int i = 0; i < jsonAry.length(); i++) {
								JSONObject jsobj = jsonAry.getJSONObject(i);

								CartProducts prod = new CartProducts();
								prod.product_id = jsobj
										.getString("product_id");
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
								prod.product_sku = jsobj
										.getString("product_sku");
								prod.product_quantity = jsobj
										.getString("product_quantity");
								prod.product_upay = jsobj
										.getString("product_special_price");
								prod.product_rate_hp = jsobj.getString("product_power_rating_hp");
								prod.product_rate_kw = jsobj.getString("product_power_rating_kw");
								prod.product_flow_rate = jsobj.getString("product_flow_rate");
								prod.product_avail_state = jsobj.getString("product_state");
								if(jsobj.getString("product_pressure").equalsIgnoreCase("NA"))
								{
									prod.product_pressure = "00.00";
			
								}
								else
								{
									prod.product_pressure = jsobj.getString("product_pressure");
								}
								prod.product_bathrooms = jsobj.getString("product_no_of_rooms");
								Float savePrice = (Float
										.parseFloat(jsobj
												.getString("product_price")) - Float
										.parseFloat(jsobj
												.getString("product_special_price")));
								prod.product_save_price = "" + savePrice;
								Float percent_off = (savePrice / Float
										.parseFloat(jsobj
												.getString("product_price"))) * 100;
								int perOFF = Math.round(percent_off);
								prod.product_per_off = perOFF + "";
								prod.customer_name = saveShared.getCustomerID();

								cartListProduct.add(prod);
							}
						}
						// After the move, the server quote is the source of truth: the count
						// becomes the number of products it returned.
						saveShared.setCartCount(cartListProduct.size());

						try {
							// The local cart table is emptied only after a successful move and
							// read-back. This keeps the same rows from being sent again next time.
							SqlDatabase sqlDEL = new SqlDatabase(getActivity());
							sqlDEL.open();
							sqlDEL.deleteCartTable();
							sqlDEL.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (cartListProduct.size() > 0) {
							if (badgeView.isShown()) {

								badgeView.hide();

							}
							actionBarView.findViewById(R.id.badgeCount)
									.setVisibility(View.INVISIBLE);
							CheckOutAddresFragment fragment = CheckOutAddresFragment
									.newInstance(cartListProduct);
							FragmentManager fragmentManager = getActivity()
									.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager
									.beginTransaction();
							fragmentTransaction.add(R.id.content_frame,
									fragment);
							fragmentTransaction.addToBackStack(null);
							fragmentTransaction.commit();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
	}

	/**
	 * Creates a shopping-cart quote for the stored customer ID, saves the returned "Shopping_Cart"
	 * value as the quote ID, then starts GetUpdateCartProductDetails. When offline it returns
	 * null, and nothing follows.
	 */
	private class UpdateLocalQuoteIdLocal extends
			AsyncTask<Void, Void, String> {

		ProgressDialog prog_dial;
		JSONObject createCustomerJson = new JSONObject();
		String responceString = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// start dial
			prog_dial = ProgressDialog.show(getActivity(), "", "Please wait...",
					true);
		}

		@Override
		protected String doInBackground(Void... params) {
			if (ConnectionStatus.isConnected(getActivity())) {
				try {
					// A saved value of "NA" sends quote_id=-2; an empty value sends quote_id=0.
					if (saveShared.getQuoteID().equalsIgnoreCase("NA")) {
						responceString = AppAsyncReqUtil
								.readHttpResp("https://api1.shop.example/shop/shoppingcart?quote_id=-2&customer_id="
										+ saveShared.getCustomerID()
										+ "&action=create");
					} else {
						responceString = AppAsyncReqUtil
								.readHttpResp("https://api1.shop.example/shop/shoppingcart?quote_id=0&customer_id="
										+ saveShared.getCustomerID()
										+ "&action=create");
					}
				} catch (Exception e) {
					e.printStackTrace();
					responceString = "ERROR";
				}

			} else {
				responceString = null;
			}
			return responceString;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			prog_dial.dismiss();

			if (result != null && !result.equalsIgnoreCase("ERROR")) {

				try {
					JSONObject jsRel = new JSONObject(result);
					String screate = jsRel.getString("Shopping_Cart");
					// The new quote ID must be saved before GetUpdateCartProductDetails starts,
					// because that task reads it from shared settings.
					saveShared.saveQuoteID(screate);
					System.out.println("create---" + screate);

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						updateCartTask = new GetUpdateCartProductDetails();
						updateCartTask.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
					} else {
						updateCartTask = new GetUpdateCartProductDetails();
						updateCartTask.execute(new Void[] {});
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Creates the quote when none is saved, as UpdateLocalQuoteIdLocal does. For customer ID "0"
	 * it sends the device ID as customer_id.
	 */
	private class UpdateQuoteIdLocal extends AsyncTask<Void, Void, String> {

		ProgressDialog prog_dial;
		JSONObject createCustomerJson = new JSONObject();
		String responceString = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// start dial
			prog_dial = ProgressDialog.show(getActivity(), "", "Please wait...",
					true);
		}

		@Override
		protected String doInBackground(Void... params) {
			if (ConnectionStatus.isConnected(getActivity())) {
				try {
					if (saveShared.getCustomerID().equalsIgnoreCase("0")) {
						String deviceId = "";
						try {
							// If the device ID cannot be read, it stays the empty string and the
							// request is still sent.
							deviceId = GetPhoneInfo.getMyDeviceId(getActivity());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (saveShared.getQuoteID().equalsIgnoreCase("NA")) {
							responceString = AppAsyncReqUtil
									.readHttpResp("https://api1.shop.example/shop/shoppingcart?quote_id=-2&customer_id="
											+ deviceId + "&action=create");
						} else {
							responceString = AppAsyncReqUtil
									.readHttpResp("https://api1.shop.example/shop/shoppingcart?quote_id=0&customer_id="
											+ deviceId + "&action=create");
						}

					} else {
						if (saveShared.getQuoteID().equalsIgnoreCase("NA")) {
							responceString = AppAsyncReqUtil
									.readHttpResp("https://api1.shop.example/shop/shoppingcart?quote_id=-2&customer_id="
											+ saveShared.getCustomerID()
											+ "&action=create");
						} else {
							responceString = AppAsyncReqUtil
									.readHttpResp("https://api1.shop.example/shop/shoppingcart?quote_id=0&customer_id="
											+ saveShared.getCustomerID()
											+ "&action=create");
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					responceString = "ERROR";
				}

			} else {
				responceString = null;
			}
			return responceString;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			prog_dial.cancel();

			if (result != null && !result.equalsIgnoreCase("ERROR")) {

				try {
					JSONObject jsRel = new JSONObject(result);
					String screate = jsRel.getString("Shopping_Cart");
					saveShared.saveQuoteID(screate);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The stock check runs whatever happened above, so the stock label is always set after
			// a quote attempt, even a failed one.
			new getStockDetails().execute();
		}
	}

	/**
	 * Requests inventory for productId and turns the response into the stockInOut label that every
	 * cart handler checks: "In Stock", "Out Of Stock", or "Stock Availability" on failure with the
	 * retry button shown.
	 */
	private class getStockDetails extends AsyncTask<String, Void, String> {
		String getResponceString = "";
		ProgressDialog prog_dial;

		@Override
		protected void onPreExecute() {
			prog_dial = ProgressDialog.show(getActivity(), "", "Please wait...",
					true);
		}

		@Override
		protected String doInBackground(String... urls) {
			if (ConnectionStatus.isConnected(getActivity())) {
				try {
					getResponceString = AppAsyncReqUtil
							.readHttpResp("https://api1.shop.example/shop/inventory?products="
									+ productId);
				} catch (Exception e) {
					e.printStackTrace();
					// onPostExecute reads the field: a failed request is an error there too
					getResponceString = "ERROR";
					return null;
				}
			} else {
				getResponceString = "ERROR";
			}
			return getResponceString;

		}

		@Override
		protected void onPostExecute(String result) {
			prog_dial.cancel();
			int stockVal = 0;
			// The field is checked instead of result, so the exception path, which returns null
			// but sets the field to "ERROR", also lands here.
			if (getResponceString.equalsIgnoreCase("ERROR")) {
				stockInOut.setText("Stock Availability");
				stockRetry.setVisibility(View.VISIBLE);
				stockInOut.setVisibility(View.VISIBLE);
			} else {
				try {
					stockRetry.setVisibility(View.GONE);
					stockInOut.setVisibility(View.VISIBLE);
					JSONObject stockResponse = new JSONObject(result);
					// Stock comes from is__in__stock inside the CatalogInventoryStockItemEntity
					// object nested in its "-array" wrapper: 1 means "In Stock", and any other
					// integer means "Out Of Stock".
					JSONObject data = stockResponse
							.getJSONObject("Magento.CatalogInventoryStockItemEntity-array")
							.getJSONObject(
									"Magento.CatalogInventoryStockItemEntity");
					stockVal = data.getInt("is__in__stock");
					if (stockVal == 1) {

						stockInOut.setText("In Stock");
					} else {
						stockInOut.setText("Out Of Stock");
					}
				} catch (JSONException e) { 
					// A malformed response leaves the label at its previous text with the retry
					// button hidden.
					e.printStackTrace();
				}
			}
		}
	}

}
