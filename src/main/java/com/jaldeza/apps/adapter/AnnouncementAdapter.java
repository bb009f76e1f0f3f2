/*
 * Shows a searchable list of products with image, brand, prices, discount and a read-only rating,
 * and opens a product's detail screen when a row is tapped. The constructor keeps the caller's
 * list as the live list and copies its contents into arraylist as the full snapshot. filter()
 * rebuilds the live list from that snapshot by case-insensitive name match and refreshes the list.
 * A tap packs the product's fields into a Bundle, then either reuses the fragment tagged
 * "DescriptionFragment" or creates one.
 */
package com.jaldeza.apps.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvelio.app.DescriptionFragment;
import com.obvelio.app.R;
import com.jaldeza.apps.bean.Products;

import in.spicedigital.imgloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AnnouncementAdapter extends BaseAdapter {

	List<Products> productListBean;
	Context ctx;
	Fragment mContent;
	String catIDS;

	FragmentManager fragManger;
	ImageLoader imgLoader;
	ArrayList<String> frndName, frndLocation, userId, frndImage, unreadCount;

	private List<Products> productList = null;
	private List<Products> descriptionList = null;
	/**
	 * Filled once, in the constructor, and searched on every filter call. Products added to the
	 * caller's list afterwards drop out at the next filter, because the live list is cleared and
	 * refilled only from here.
	 */
	private ArrayList<Products> arraylist;

	public AnnouncementAdapter(Context context, List<Products> productListBean,
			Fragment fragment, FragmentManager fragManger, String catID) {
		this.mContent = fragment;
		this.ctx = context;
		this.catIDS = catID;
		this.fragManger = fragManger;
		this.productListBean = productListBean;
		// descriptionList, productList and productListBean are all the caller's list, so
		// filter() changes that list in place.
		descriptionList = productListBean;

		this.productList = productListBean;

		arraylist = new ArrayList<Products>();
		arraylist.addAll(productList);

	}

	@Override
	public int getCount() {
		return productList.size();
	}

	@Override
	public Object getItem(int position) {
		return productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final ViewHolder holder;
		// Views are inflated only for a new row; a recycled row reuses the holder stored in its
		// tag.
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(ctx);
			v = vi.inflate(R.layout.product_list_items, null);

			holder = new ViewHolder();
			holder.product_name = (TextView) v.findViewById(R.id.headingProduct);
			holder.product_brand = (TextView) v
					.findViewById(R.id.subheadingProduct);
			holder.product_image = (ImageView) v.findViewById(R.id.productImage);
			holder.product_mrp = (TextView) v.findViewById(R.id.mrp_rsTxt);
			holder.product_upay = (TextView) v.findViewById(R.id.remaining_rsTxt);
			holder.product_save_price = (TextView) v
					.findViewById(R.id.save_rsTxt);
			holder.product_per_off = (TextView) v.findViewById(R.id.off_rsTxt);
			holder.imgLoader= ImageLoader.getInstance(ctx);
			holder.ratingBar = (RatingBar) v.findViewById(R.id.ratingBar2);
			holder.mainRel = (LinearLayout) v.findViewById(R.id.mainRel);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		
		// Binds from productListBean, which is the same list object as productList, so
		// filtered rows line up with their positions.
		holder.imgLoader.DisplayImage(productListBean.get(position).product_image,holder.product_image);
		
		holder.product_name.setText(productListBean.get(position).product_name);
		holder.product_brand.setText("Brand : "+productListBean.get(position).product_brand);
		holder.product_mrp.setText("Rs. "+productListBean.get(position).product_mrp);
		holder.product_upay.setText("Rs: "+productListBean.get(position).product_upay);
		holder.product_save_price.setText("You Save Rs."+productListBean.get(position).product_save_price);
		// A value that already contains "off" is shown as is; otherwise "% OFF" is appended, so
		// "25" shows as "25% OFF".
		if(productListBean.get(position).product_per_off.contains("off")){
			holder.product_per_off.setText(productListBean.get(position).product_per_off);
		} else {
			holder.product_per_off.setText(productListBean.get(position).product_per_off+"% OFF");
		}
		// The rating is reset to 0 on every bind, whatever the product.
		holder.ratingBar.setRating(0);
		// the rating bar is display-only
		holder.ratingBar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		// The listener reads productList when clicked, so after a filter the position indexes the
		// filtered list.
		holder.mainRel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Fragment fragment = null;
				Bundle bundle = new Bundle();
				// "catName" always carries the fixed text "Dummy", while "catID" carries the
				// category id given to the constructor.
				bundle.putString("catName", "Dummy");
				bundle.putString("prodId",
						productList.get(position).product_id);
				bundle.putString("youPay",
						productList.get(position).product_upay);
				bundle.putString("productMrp",
						productList.get(position).product_mrp);
				bundle.putString("productName",
						productList.get(position).product_name);
				bundle.putString("productBrand",
						productList.get(position).product_brand);
				bundle.putString("productDtls",
						productList.get(position).product_details);
				bundle.putString("productImg",
						productList.get(position).product_image);
				bundle.putString("catID", catIDS);
				bundle.putString("percentageOff",
						productList.get(position).product_per_off);
				bundle.putString("savePrice",
						productList.get(position).product_save_price);
				bundle.putString("sku", productList.get(position).product_sku);				
				bundle.putString("availState", productList.get(position).product_state);
				bundle.putString("pwRatHP", productList.get(position).product_power_rating_hp);
				bundle.putString("pwRatKW", productList.get(position).product_power_rating_kw);
				bundle.putString("flowRate", productList.get(position).product_flow_rate);
				bundle.putString("pro_pressure", productList.get(position).product_pressure);
				bundle.putString("pro_bathrooms", productList.get(position).product_no_of_rooms);
				FragmentTransaction ft = fragManger.beginTransaction();

				Fragment prev = fragManger
						.findFragmentByTag("DescriptionFragment");
				// Reuses the existing DescriptionFragment by removing and re-adding it with this
				// product's arguments; it adds no back stack entry.
				if (prev != null) {
					// The values are merged into the old fragment's existing arguments, so any
					// keys not set in this Bundle keep their earlier values.
					prev.getArguments().putAll(bundle);
					ft.remove(prev);
					fragment = prev;
					ft.add(R.id.content_frame, fragment,
							"DescriptionFragment");
					ft.commit();

				} else {
					// newInstance receives descriptionList, which is the same list object as
					// productList, including any filtering done in place.
					fragment = DescriptionFragment
							.newInstance(descriptionList);
					fragment.setArguments(bundle);
					ft.add(R.id.content_frame, fragment,
							"DescriptionFragment");
					ft.addToBackStack("DescriptionFragment");
					ft.commit();
				}
			}

		});

		return v;
	}

	public void filter(String charText) {
		// Lowercasing both sides with the default locale makes the match case-insensitive; a null
		// argument throws here.
		charText = charText.toLowerCase(Locale.getDefault());
		// Clearing empties the caller's list as well, since productList is that same list.
		productList.clear();
		// Empty text restores every snapshot item. Otherwise an item is kept when its lowercased
		// name contains the text: "pump" matches "Water Pump 1HP", but "pumps" does not. Snapshot
		// order is kept.
		if (charText.length() == 0) {
			productList.addAll(arraylist);
		} else {
			for (Products wp : arraylist) {
				if (wp.getProduct_name().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					productList.add(wp);
				}
			}
		}
		// Tells the ListView to call getCount and getView again on the rebuilt list.
		notifyDataSetChanged();
	}
}
