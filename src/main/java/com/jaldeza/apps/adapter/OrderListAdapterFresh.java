/*
 * Binds a list of order records into list rows and opens an order detail screen when a row's
 * view-product text is tapped. getView inflates the row layout only when no recycled view is
 * offered, keeps its text views in an OrderViewHolderFresh stored as the view tag, and refills
 * them on every call. The tap handler puts the order's increment id into a bundle and shows
 * OrderDetailFragment in the content frame through the fragment manager given to the constructor.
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
import android.widget.TextView;

import com.obvelio.app.OrderDetailFragment;
import com.obvelio.app.R;
import com.jaldeza.apps.bean.OrderItems;
import com.jaldeza.apps.database.SqlDatabase;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapterFresh extends BaseAdapter {

	Context ctx;

	List<OrderItems> orderBean;
	SqlDatabase mySql;
	private ArrayList<OrderItems> arraylist;
	FragmentManager fragManger;
	Fragment mContent;

	private List<OrderItems> orderList = null;

	/**
	 * The same list instance backs orderBean and orderList, so changes by the caller
	 * show up here after notifyDataSetChanged.
	 */
	public OrderListAdapterFresh(Context context, List<OrderItems> orderList,
			FragmentManager frag) {
		this.ctx = context;
		this.orderBean = orderList;
		this.mySql = new SqlDatabase(ctx);
		this.fragManger = frag;
		 this.orderList = orderList;
		this.arraylist = new ArrayList<OrderItems>();

	}

	@Override
	public int getCount() {
		return orderBean.size();
	}

	@Override
	public Object getItem(int position) {
		return orderBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart; callers should use the position
		// with getItem instead.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		OrderViewHolderFresh holder;
		View v = convertView;

		// A new row is inflated only when there is no recycled view; otherwise the holder saved in
		// the tag is reused, which skips the findViewById lookups.
		if (v == null) {
			v = LayoutInflater.from(ctx).inflate(R.layout.my_orders_list_items, null);
			holder = new OrderViewHolderFresh();

			holder.orderId = (TextView) v.findViewById(R.id.orderId);
			holder.viewProduct = (TextView) v.findViewById(R.id.viewProduct);
			holder.orderDate = (TextView) v.findViewById(R.id.orderDate);
			holder.shipTO = (TextView) v.findViewById(R.id.shipTO);	
			holder.orderPrice = (TextView) v.findViewById(R.id.orderPrice);
			holder.orderStatus = (TextView) v.findViewById(R.id.orderStatus);
			


			v.setTag(holder);
		} else {
			holder = (OrderViewHolderFresh) v.getTag();
		}

		
		 // Every field is set on each call because a recycled row still shows the previous order's
		 // text until overwritten.
		 holder.orderId.setText(orderBean.get(position).increment_id);
		 // Keeps only the first ten characters of created_at, the leading date part of a
		 // timestamp; created_at must be non-null and at least ten characters long or substring
		 // throws.
		 holder.orderDate.setText("Date :  "+orderBean.get(position).created_at.substring(0,10));
		 holder.shipTO.setText("Ship To :  "+orderBean.get(position).shipping_name);
		 // The currency string resource follows the total, so a grand_total of 499.00 shows as
		 // Price :  499.00 followed by that symbol.
		 holder.orderPrice.setText("Price :  "+orderBean.get(position).grand_total + " "+
		 ctx.getResources().getString(R.string.Rs));
		 holder.orderStatus.setText("Order Status : "+orderBean.get(position).status);

		// The listener is set again on each bind so it captures this call's position; it reads
		// orderBean when clicked, so that index must still exist then.
		holder.viewProduct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Bundle bundle = new Bundle();	
				// setting the bundle arguments
				bundle.putString("orderId",orderBean.get(position).increment_id);
				FragmentTransaction ft = fragManger.beginTransaction();
				// call fragment if fragment present
				OrderDetailFragment  fragment = (OrderDetailFragment) fragManger.findFragmentByTag("OrderDetailFragment");
	    		//check if already call to fragment in backstack, than just clear that instance  
	    		if(fragment !=null)
	    		{
		    	    // If the tagged fragment already exists it is removed and added back with this
		    	    // order's id.
		    	    fragment.getArguments().putAll(bundle);
		    	    ft.remove(fragment);
		    	    ft.add(R.id.content_frame, fragment, "OrderDetailFragment");
		    	    // Unlike the new-fragment branch, this path adds no back stack entry.
		    	    ft.commit();
	    		}
	    		else
	    		{
			 	    //call new fragment object	   
	    			 fragment = OrderDetailFragment.newInstance();
		    	     // Arguments are set before the fragment is added, because setArguments is
		    	     // only allowed while a fragment is not yet attached.
		    	     fragment.setArguments(bundle);
			 	    ft.add(R.id.content_frame, fragment, "OrderDetailFragment");
		    	    // Recording the transaction on the back stack lets Back remove the detail
		    	    // fragment and return to this list.
		    	    ft.addToBackStack("OrderDetailFragment");
		    	    ft.commit();		
	    		}					
			}
		});
		
		

		
		return v;
	
	}

	
}
