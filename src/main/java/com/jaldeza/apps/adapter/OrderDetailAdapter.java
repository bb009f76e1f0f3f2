/*
 * Shows an order's line items, one row per item with name, SKU, price, quantity and subtotal. Rows
 * are read directly from the list passed in, with no filtering or click handling. A view holder
 * caches each row's text views so recycled rows skip the lookups.
 */
package com.jaldeza.apps.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvelio.app.R;
import com.jaldeza.apps.bean.OrderDetailItems;
import com.jaldeza.apps.database.SqlDatabase;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {

	List<OrderDetailItems> orderDetailBean;
	Context ctx;
	SqlDatabase mySql;
	Fragment mContent;
	FragmentManager fragManger;
	private List<OrderDetailItems> orderDetailList = null;
	private ArrayList<OrderDetailItems> arraylist;

	public OrderDetailAdapter(Context ctx, List<OrderDetailItems> orderList) {
		this.ctx = ctx;
		this.orderDetailBean = orderList;
		mySql = new SqlDatabase(ctx);
		// orderDetailList and arraylist are set here, but the count and binding read
		// orderDetailBean.
		this.orderDetailList = orderList;
		arraylist = new ArrayList<OrderDetailItems>();

	}

	@Override
	public int getCount() {
		// Counts the caller's list directly, so items added to it appear once the adapter is
		// notified.
		return orderDetailBean.size();
	}

	@Override
	public Object getItem(int position) {
		return orderDetailBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final OrderDetailHolder holder;
		// Views are inflated only for a new row; a recycled row reuses the holder stored in its
		// tag.
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(ctx);
			v = vi.inflate(R.layout.order_details_list_items, null);

			holder = new OrderDetailHolder();
			holder.productName = (TextView) v
					.findViewById(R.id.productName);
			holder.productSKU = (TextView) v.findViewById(R.id.productSKU);
			holder.productPrice = (TextView) v
					.findViewById(R.id.productPrice);
			holder.productQty = (TextView) v.findViewById(R.id.productQty);
			holder.productSubTotal = (TextView) v.findViewById(R.id.productSubTotal);

			v.setTag(holder);
		} else {
			holder = (OrderDetailHolder) v.getTag();
		}


		// Each field goes to setText directly, with no added label or currency prefix.
		holder.productName.setText(orderDetailBean.get(position).product_name);
		holder.productSKU.setText(orderDetailBean.get(position).product_sku);
		holder.productPrice.setText(orderDetailBean.get(position).product_price);
		holder.productQty.setText(orderDetailBean.get(position).product_qty);
		holder.productSubTotal.setText(orderDetailBean.get(position).product_subtotal);

		return v;
	}
}
