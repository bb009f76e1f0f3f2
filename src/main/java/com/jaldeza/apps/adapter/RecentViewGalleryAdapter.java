/*
 * Shows a list of recently viewed products, each row with its image and, when the product's
 * percent-off value is not "0", a discount badge and label. Rows are recycled through a
 * RecentViewHolder kept as the view's tag, so each row's views are looked up only once. Tapping a
 * row packs that product's fields into a Bundle and shows a DescriptionFragment in
 * R.id.content_frame through the supplied FragmentManager. If a fragment tagged
 * "DescriptionFragment" already exists, that fragment is reused. getCount and getItem read
 * productList, and a new fragment is built from orderBean, which is the same list.
 */
package com.jaldeza.apps.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvelio.app.DescriptionFragment;
import com.obvelio.app.R;
import com.jaldeza.apps.bean.Products;
import com.jaldeza.apps.database.SqlDatabase;

import in.spicedigital.imgloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecentViewGalleryAdapter extends BaseAdapter {
	private List<Products> productList = null;
	List<Products> orderBean;
	SqlDatabase mySql;
	FragmentManager fragManger;
	ArrayList<Products> tempList;
	Context ctx;
	Fragment mContent;
	private ArrayList<Products> arraylist;

	public RecentViewGalleryAdapter(Context context,
			ArrayList<Products> bestSellerBean, FragmentManager fragMngr,
			ArrayList<Products> productTempList) {
		this.ctx = context;
		this.orderBean = bestSellerBean;
		mySql = new SqlDatabase(ctx);
		fragManger = fragMngr;
		// The same list is held as orderBean and productList, so edits to one are seen
		// through the other and by the caller that passed it in.
		this.productList = bestSellerBean;
		this.arraylist = new ArrayList<Products>();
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
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		RecentViewHolder holder;
		// A new row inflates the layout without attaching it to the parent and gets its own
		// ImageLoader in the holder; a recycled row reuses both from its tag.
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(ctx);
			v = vi.inflate(R.layout.recent_view_list_items, null);
			holder = new RecentViewHolder();
			holder.imgLoader = new ImageLoader(ctx);
			holder.rel11 = (RelativeLayout) v.findViewById(R.id.rel11);
			holder.img_row11 = (ImageView) v.findViewById(R.id.img_row11);
			holder.img_row11_off = (ImageView) v.findViewById(R.id.img_row11_off);
			holder.text_row11 = (TextView) v.findViewById(R.id.text_row11);
			v.setTag(holder);
		} else {
			holder = (RecentViewHolder) v.getTag();
		}
		
		// The badge shows for any value other than "0", compared ignoring case; for example "15"
		// shows "15 % OFF". Otherwise both views are set INVISIBLE rather than GONE, so the row
		// keeps its layout and a recycled row drops an earlier badge. A null product_per_off
		// throws here.
		if (!productList.get(position).product_per_off.equalsIgnoreCase("0")) {
			holder.img_row11_off.setVisibility(View.VISIBLE);
			holder.text_row11.setVisibility(View.VISIBLE);
			holder.text_row11.setText(productList.get(position).product_per_off + " % OFF");
		} else {
			holder.img_row11_off.setVisibility(View.INVISIBLE);
			holder.text_row11.setVisibility(View.INVISIBLE);
		}
		
		// Any "<br/>" markup is stripped from the image address before loading; the bundle below
		// still passes the unstripped value.
		holder.imgLoader.DisplayImage(productList.get(position).product_image.replace("<br/>", ""), holder.img_row11);
		// The listener is replaced on every bind. It reads productList at click time with the
		// position captured now, so a list changed between bind and click gives the item now at
		// that index.
		holder.rel11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// catName is fixed to "Recent" and catID to an empty string; every other value
				// comes from the tapped product.
				Bundle bundle = new Bundle();
				bundle.putString("catName", "Recent");
				bundle.putString("prodId", productList.get(position).product_id);
				bundle.putString("youPay", productList.get(position).product_upay);
				bundle.putString("productMrp", productList.get(position).product_mrp);
				bundle.putString("productName", productList.get(position).product_name);
				bundle.putString("productBrand", productList.get(position).product_brand);
				bundle.putString("productDtls", productList.get(position).product_details);
				bundle.putString("productImg", productList.get(position).product_image);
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
				DescriptionFragment descFragment = (DescriptionFragment) fragManger.findFragmentByTag("DescriptionFragment");
				// When a description fragment already exists, it is removed and re-added with the
				// bundle built above and no back stack entry.
				if (descFragment != null) {
					// putAll merges into the existing arguments, so matching keys are overwritten
					// and any other keys the fragment held stay.
					descFragment.getArguments().putAll(bundle);
					ft.remove(descFragment);
					ft.add(R.id.content_frame, descFragment, "DescriptionFragment");
					ft.commit();
				} else {
					// A new fragment also receives the whole orderBean list, and its transaction
					// goes on the back stack so Back removes it.
					descFragment = DescriptionFragment.newInstance(orderBean);
					descFragment.setArguments(bundle);
					ft.add(R.id.content_frame, descFragment, "DescriptionFragment");
					ft.addToBackStack("DescriptionFragment");
					ft.commit();
				}
			}
			
		});
		return v;
	}
}
