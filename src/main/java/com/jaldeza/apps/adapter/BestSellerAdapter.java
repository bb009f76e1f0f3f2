/*
 * Shows products as image tiles with an optional discount badge, and opens a product's detail
 * screen on tap. Each tap first records an analytics event through EventTracking, then builds a
 * Bundle from the product's fields. It then either reuses the fragment tagged
 * "DescriptionFragment" or adds a new one with a back stack entry. The list passed in as orderBean
 * is both the list shown and the list handed to a newly created detail fragment.
 */
package com.jaldeza.apps.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvelio.app.DescriptionFragment;
import com.obvelio.app.R;
import com.jaldeza.apps.bean.Products;
import com.jaldeza.apps.database.SqlDatabase;
import com.jaldeza.apps.utils.EventTracking;

import in.spicedigital.imgloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BestSellerAdapter extends BaseAdapter {

	List<Products> orderBean;
	Context ctx;
	SqlDatabase mySql;
	Fragment mContent;
	FragmentManager fragManger;
	public ImageLoader imgLoader;
	ArrayList<Products> tempList;

	private List<Products> productList = null;
	private ArrayList<Products> arraylist;

	/**
	 * No copy is made: productList and orderBean are the caller's list, so changes to it appear
	 * once the adapter is notified.
	 */
	public BestSellerAdapter(Context context, ArrayList<Products> orderBean,
			FragmentManager fragMngr, ArrayList<Products> productTempList) {
		this.ctx = context;
		this.orderBean = orderBean;
		mySql = new SqlDatabase(ctx);
		this.fragManger = fragMngr;
		this.productList = orderBean;
		arraylist = new ArrayList<Products>();
		this.tempList = productTempList;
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
		final HomeViewHolder holder;
		// Views are inflated only for a new row; a recycled row reuses the holder stored in its
		// tag.
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(ctx);
			v = vi.inflate(R.layout.home_layout_list_items, null);

			holder = new HomeViewHolder();
			holder.imgLoader = ImageLoader.getInstance(ctx);
			holder.rel11 = (RelativeLayout) v.findViewById(R.id.rel11);
			holder.img_row11 = (ImageView) v.findViewById(R.id.img_row11);
			holder.img_row11_off = (ImageView) v.findViewById(R.id.img_row11_off);
			holder.text_row11 = (TextView) v.findViewById(R.id.text_row11);

			v.setTag(holder);
		} else {
			holder = (HomeViewHolder) v.getTag();
		}
		
		
		// A discount of exactly "0" hides the badge and text with INVISIBLE, which keeps their
		// layout space; any other value, such as "15", shows "15 % OFF". A null value throws here.
		if(!productList.get(position).product_per_off.equalsIgnoreCase("0")){
			holder.img_row11_off.setVisibility(View.VISIBLE);
			holder.text_row11.setVisibility(View.VISIBLE);
			holder.text_row11.setText(productList.get(position).product_per_off+" % OFF");
		} else {
			holder.img_row11_off.setVisibility(View.INVISIBLE);
			holder.text_row11.setVisibility(View.INVISIBLE);
		}

		imgLoader = new ImageLoader(ctx);
		// Any "<br/>" in the stored image address is removed before loading, so a value ending in
		// "<br/>" loads without that suffix.
		holder.imgLoader.DisplayImage(productList.get(position).product_image.replace("<br/>", ""), holder.img_row11);	

		holder.rel11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Track Event
				try {

					EventTracking event_track = new EventTracking();
					event_track.capture_event(ctx, "Open Prodcut", productList.get(position).product_id);

				} catch (Exception e) {
					e.printStackTrace();
				}
				
				Fragment fragment = null;
				Bundle bundle = new Bundle();
				bundle.putString("catName", "Dummy");
				bundle.putString("prodId", productList.get(position).product_id);
				bundle.putString("youPay", productList.get(position).product_upay);
				bundle.putString("productMrp", productList.get(position).product_mrp);
				bundle.putString("productName", productList.get(position).product_name);
				bundle.putString("productBrand", productList.get(position).product_brand);
				bundle.putString("productDtls", productList.get(position).product_details);
				bundle.putString("productImg", productList.get(position).product_image);
				// No category id is sent from this list, and "catName" is the fixed text "Dummy".
				bundle.putString("catID", "");
				bundle.putString("percentageOff", productList.get(position).product_per_off);
				bundle.putString("savePrice", productList.get(position).product_save_price);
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

				// Reuses an existing DescriptionFragment with this product's arguments.
				if (prev != null) {
					// Merging into the existing arguments, then removing and re-adding the
					// fragment, shows it with this product. Unlike the branch that creates a
					// fragment, this path adds no back stack entry.
					prev.getArguments().putAll(bundle);
					ft.remove(prev);
					fragment = prev;
					ft.add(R.id.content_frame, fragment,
							"DescriptionFragment");
					ft.commit();

				} else {
					// The new fragment receives orderBean, the same list this adapter displays.
					fragment = DescriptionFragment
							.newInstance(orderBean);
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
}
