/*
 * Shows shopping cart entries as list rows with prices, quantity and a computed line subtotal, and
 * wires row actions for removing an item, changing its quantity and opening its description.
 * Removal for customer ID "0" deletes the entry from the local SQL database and lowers the stored
 * cart count; other customers, and every quantity change, go through tasks started with execute
 * and given product data and the row position as strings. Tapping the product name refreshes the
 * home screen's cart badge and shows DescriptionFragment in the content frame. The context and
 * cart list are static fields, so each constructed adapter replaces them for all instances.
 */
package com.jaldeza.apps.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvelio.app.CartProductList;
import com.obvelio.app.DescriptionFragment;
import com.obvelio.app.ProductHomeScreen;
import com.obvelio.app.R;
import com.jaldeza.apps.bean.CartProducts;
import com.jaldeza.apps.bean.Products;
import com.jaldeza.apps.database.SqlDatabase;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;
import com.readystatesoftware.viewbadger.BadgeView;

import in.spicedigital.imgloader.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProductShoppingCartAdapter extends BaseAdapter {

	/**
	 * Static, so shared by every instance and by getInstance; the most recent constructor call
	 * decides which context all rows use.
	 */
	public static Context ctx;
	public static ProgressDialog prog_dial;
	/**
	 * Static like ctx; the remove handler deletes from it, and since it is the caller's list
	 * instance the caller sees the removal.
	 */
	static List<CartProducts> productListBeanCart;
	SqlDatabase mySql;
	List<Products> tempBeanList;
	/**
	 * The single adapter returned by getInstance, built on the first call.
	 */
	private static ProductShoppingCartAdapter cartInstance = null;
	SaveSharedPrefenceSettings saveShared;
	FragmentManager fragManger;
	Fragment mContent;
	ArrayList<String> frndLocation;
	ArrayList<String> unreadCount;
	ArrayList<String> frndName;
	ArrayList<String> frndImage;
	ArrayList<String> userId;
	View root;
	private List<CartProducts> cartList = null;
	private ArrayList<CartProducts> arraylist;

	public ProductShoppingCartAdapter(Context context, List<CartProducts> cartList,
			List<Products> tempCartList, FragmentManager frag, View actionBarView) {
		this.tempBeanList = new ArrayList<Products>();
		this.ctx = context;
		this.productListBeanCart = cartList;
		this.mySql = new SqlDatabase(ctx);
		// Replaces the empty list created above with the caller's products, which are later passed
		// to DescriptionFragment.newInstance.
		this.tempBeanList = tempCartList;
		this.fragManger = frag;
		this.cartList = cartList;
		this.arraylist = new ArrayList<CartProducts>();
		saveShared = SaveSharedPrefenceSettings.getInstance(context);
	}

	public ProductShoppingCartAdapter(Context context) {
	}

	/**
	 * Returns the same adapter on every call; the first call builds it with the one-argument
	 * constructor, which sets no fields.
	 */
	public static ProductShoppingCartAdapter getInstance(final Context context) {
		if (cartInstance == null) {
			cartInstance = new ProductShoppingCartAdapter(ctx);
		}
		return cartInstance;
	}

	@Override
	public int getCount() {
		return productListBeanCart.size();
	}

	@Override
	public Object getItem(int position) {
		return productListBeanCart.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are told apart only by position.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ProductShoppingCartViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// kept in its tag.
		if (v == null) {
 			v = LayoutInflater.from(ctx).inflate(R.layout.cart_product_list_items, null);
			holder = new ProductShoppingCartViewHolder();

			holder.removeProduct = (RelativeLayout) v.findViewById(R.id.removeProduct);

			holder.cartproductImage = (ImageView) v.findViewById(R.id.cartproductImage);
			holder.cartProductName = (TextView) v.findViewById(R.id.cartProductName);
			holder.cartProductBrand = (TextView) v.findViewById(R.id.cartProductBrand);
			holder.cartMrp = (TextView) v.findViewById(R.id.cartMrp);
			holder.cartUpay = (TextView) v.findViewById(R.id.cartUpay);
			holder.cartMrpOff = (TextView) v.findViewById(R.id.cartMrpOff);

			holder.numberPickerUP = (ImageView) v.findViewById(R.id.numberPickerUP);
			holder.cartTxt = (TextView) v.findViewById(R.id.cartTxt);
			holder.numberPickerDOWN = (ImageView) v.findViewById(R.id.numberPickerDOWN);

			holder.totalMrpText = (TextView) v.findViewById(R.id.totalMrpText);
			
			holder.arrowUP = (LinearLayout) v.findViewById(R.id.arrowUP);
			holder.arrowDOWN = (LinearLayout) v.findViewById(R.id.arrowDOWN);			
			holder.imgLoader = ImageLoader.getInstance(ctx);
			v.setTag(holder);
		} else {
			holder = (ProductShoppingCartViewHolder) v.getTag();
		}

		holder.cartProductName.setText(productListBeanCart.get(position).product_name);
		holder.cartProductBrand.setText(productListBeanCart.get(position).product_brand);
		holder.cartMrpOff.setText("( "
				+ productListBeanCart.get(position).product_per_off + " % OFF )");
		holder.cartMrp.setText("MRP :" + ctx.getResources().getString(R.string.Rs) + " "
				+ productListBeanCart.get(position).product_mrp);
		holder.cartUpay.setText("You Pay :" + ctx.getResources().getString(R.string.Rs) + " "
				+ productListBeanCart.get(position).product_upay);

		// The arrow handlers parse this text as an int, so it must hold a whole number.
		holder.cartTxt.setText(productListBeanCart.get(position).product_quantity);
		
		holder.imgLoader.DisplayImage(productListBeanCart.get(position).product_image,
				holder.cartproductImage);

		// calculating subtotal
				
		String formate = "";
		// Example: product_upay "Rs.1,250.50" loses its prefix and comma to become 1250.50; with
		// quantity 2 the subtotal 2501.0 is formatted as "2501.00".
		try {
			double tempUpay = Double.parseDouble(productListBeanCart.get(position).product_upay
					.replaceAll("Rs.", "").replaceAll("rs.", "")
					.replaceAll(",", ""));
			int quantity = Integer.parseInt(productListBeanCart.get(position).product_quantity);

			double subTotal = tempUpay * quantity;

			DecimalFormat df = new DecimalFormat("0.00");
			formate = df.format(subTotal);

		} catch (Exception e) {
			e.printStackTrace();
		}		
		// If either parse fails, formate stays empty, so the label shows only the currency symbol
		// and a space.
		holder.totalMrpText.setText(ctx.getResources().getString(R.string.Rs)+ " " + formate);

		// Listeners are set again on every bind so each captures this call's position, not a
		// recycled row's old one.
		holder.removeProduct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("inside remove product click");
	
				// Only a customer ID equal to "0", ignoring case, takes the local-database path;
				// any other ID goes to RemoveProductFromCart.
				if (saveShared.getCustomerID().equalsIgnoreCase("0")) {

					// for guest ID
					SqlDatabase sqlDB = new SqlDatabase(ctx);
					sqlDB.open();
					String custId = saveShared.getCustomerID();
					// The entry is deleted by product id and customer id; the database is opened
					// just before and closed just after.
					boolean delValue = sqlDB.deleteCartValue(
							productListBeanCart.get(position).product_id, custId);
					sqlDB.close();
					System.out.println("--------------" + delValue);
					
					if (delValue) {
						// refresh new data
						productListBeanCart.remove(position);

						// The entry was removed from the shared list first, so refreshList runs
						// after the list is already shorter.
						CartProductList crdList = new CartProductList();
						crdList.refreshList();

						// The stored count drops by one but never below zero: 3 becomes 2, while 0
						// stays 0.
						int cartCount = saveShared.getCartCount();
						if (cartCount > 0) {
							cartCount -= 1;
						} else {
							cartCount = 0;
						}
						saveShared.setCartCount(cartCount);
						Toast.makeText(ctx, "Removed Successfully...", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(ctx, "Operation Failed ! Try Again...",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					// The position is passed as a string so the task can find the row again.
					new RemoveProductFromCart().execute(new String[] {
							productListBeanCart.get(position).product_id, position + "" });
				}

			}
		});

		holder.cartProductName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				try {
					// Any exception while updating the badge is printed and swallowed, so the
					// description screen still opens.
					ProductHomeScreen.badgeCount.setVisibility(View.VISIBLE);

					// A positive count is shown on the badge; when the badge is first shown it is
					// also styled top-right, and since text size is set to 8 then 12, 12 is what
					// remains.
					if (saveShared.getCartCount() > 0) {
						if (ProductHomeScreen.badgeView.isShown()) {
							ProductHomeScreen.badgeView.setText("" + saveShared.getCartCount());

						} else {
							ProductHomeScreen.badgeView.setText("" + saveShared.getCartCount());
							ProductHomeScreen.badgeView.setTextSize(8);
							ProductHomeScreen.badgeView.setTextColor(Color.parseColor("#ffffff"));
							ProductHomeScreen.badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
							ProductHomeScreen.badgeView
									.setBackgroundResource(R.drawable.badge_view_bg);
							ProductHomeScreen.badgeView.setTextSize(12);
							ProductHomeScreen.badgeView.show();
						}
					} else {
						// With no items in the cart the badge is hidden if currently shown.
						if (ProductHomeScreen.badgeView.isShown()) {
							ProductHomeScreen.badgeView.hide();
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
					if (ProductHomeScreen.badgeView.isShown()) {
					}
				}

				
				Bundle bundle = new Bundle();

				bundle.putString("catName", "CartDesc"); // to check which view

				// setting the bundle arguments
				bundle.putString("prodId", productListBeanCart.get(position).product_id);
				bundle.putString("youPay", productListBeanCart.get(position).product_upay);
				bundle.putString("productMrp", productListBeanCart.get(position).product_mrp);
				bundle.putString("productName", productListBeanCart.get(position).product_name);
				bundle.putString("productBrand", productListBeanCart.get(position).product_brand);
				bundle.putString("productDtls", productListBeanCart.get(position).product_details);
				bundle.putString("productImg", productListBeanCart.get(position).product_image);
				// catID receives product_details, the same value as productDtls.
				bundle.putString("catID", productListBeanCart.get(position).product_details);
				bundle.putString("percentageOff",
						productListBeanCart.get(position).product_per_off);
				bundle.putString("savePrice", productListBeanCart.get(position).product_save_price);
				bundle.putString("sku", productListBeanCart.get(position).product_sku);
				bundle.putString("availState",
						productListBeanCart.get(position).product_avail_state);
				bundle.putString("pwRatHP", productListBeanCart.get(position).product_rate_hp);
				bundle.putString("pwRatKW", productListBeanCart.get(position).product_rate_kw);
				bundle.putString("flowRate", productListBeanCart.get(position).product_flow_rate);

				bundle.putString("pro_pressure", productListBeanCart.get(position).product_pressure);
				bundle.putString("pro_bathrooms",
						productListBeanCart.get(position).product_bathrooms);

				FragmentTransaction ft = fragManger.beginTransaction();

				// call fragment if fragment present
				DescriptionFragment fragment = (DescriptionFragment) fragManger
						.findFragmentByTag("DescriptionFragment");

				// Reusing an existing fragment gives it the bundle built above.
				if (fragment != null) {
					// Arguments are merged into the fragment's existing bundle, then it is removed
					// and added back so it is shown again; this path adds no back stack entry.
					fragment.getArguments().putAll(bundle);
					ft.remove(fragment);
					ft.add(R.id.content_frame, fragment, "DescriptionFragment");
					ft.commit();
				} else {
					// call new fragment object
					DescriptionFragment newFragment = DescriptionFragment.newInstance(tempBeanList);
					newFragment.setArguments(bundle);

					ft.add(R.id.content_frame, newFragment, "DescriptionFragment");
					// The back stack entry lets Back close the description and return to the cart.
					ft.addToBackStack("DescriptionFragment");
					ft.commit();

				}
			}
		});
		
		// The arrow listeners read and update the row's quantity text through holder1.
		final ProductShoppingCartViewHolder holder1 = holder;
		holder.arrowUP.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("inside number pick up---------------------------");
				// Example: text 3 shows 4 at once, then getStockDetails gets the product id, sku,
				// the list's stored quantity, the shown "4" and the position.
				int temp = Integer.parseInt(holder1.cartTxt.getText().toString());
				temp++;
				holder1.cartTxt.setText("" + temp);

				// call the server
				new getStockDetails().execute(new String[] {
						productListBeanCart.get(position).product_id,
						productListBeanCart.get(position).product_sku,
						productListBeanCart.get(position).product_quantity,
						holder1.cartTxt.getText().toString(), position + "" });
			
			}
		});
		
		holder.arrowDOWN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				
				// Example: text 3 gives 2, which is sent with the position to
				// UpdateProductToCartDown; text 1 gives 0, so the text is reset to "1" and nothing
				// is sent.
				int temp = Integer.parseInt(holder1.cartTxt.getText().toString());
				temp--;
				if (temp < 1) {
					holder1.cartTxt.setText("1");
				} 
				if (temp > 0) {
					System.out.println("inside temp val >1===");
					// call the server
					new UpdateProductToCartDown().execute(new String[] {
							productListBeanCart.get(position).product_id,
							productListBeanCart.get(position).product_sku,
							productListBeanCart.get(position).product_quantity,
							position + "", temp + "" });

				}
				
			}
		});
	
		return v;
	
	}

	/**
	 * Rounds half up to the given decimal places, for example 3.14159 with 2 places becomes
	 * 314.159, rounds to 314, then 3.14; negative places throw IllegalArgumentException.
	 */
	public static double round(double value, int places) {
		if (places < 0) {
			throw new IllegalArgumentException();
		}
		// Math.pow returns a double, and the cast gives a whole factor such as 100 for two places.
		long factor = (long) Math.pow(10, places);
		value = value * factor;
		long tmp = Math.round(value);
		return (double) tmp / factor;

	}


	public void updateArrowUp() {
		
	}
	public void updateArrowDown() {
		
	}

}
