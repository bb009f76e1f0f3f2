/*
 * Builds the account dashboard screen from local SQLite data and lets the user open the account,
 * orders and address-book screens. onCreateView inflates the layout and logs a screen event. It
 * then reads the stored user row into fields and wires three tappable layouts that push other
 * fragments into content_frame. Last, it loads up to ten of the newest rows from getDescDetails
 * into a horizontal gallery. The account click handler uses the user fields that onCreateView read
 * earlier, and onStart and onStop bracket the screen's analytics session.
 */
package com.obvelio.app;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.devsmart.android.ui.HorizontalListView;
import com.google.analytics.tracking.android.EasyTracker;
import com.jaldeza.apps.adapter.RecentViewGalleryAdapter;
import com.jaldeza.apps.bean.Products;
import com.jaldeza.apps.database.SqlDatabase;
import com.jaldeza.apps.utils.EventTracking;

import java.util.ArrayList;

public class DashBoardScreenFragment extends SherlockFragment{

	HorizontalListView galleryHorizontalList;
	TextView reviewedProductsTitle;
	/**
	 * Filled once in onCreateView from getUserDetails and later passed to
	 * EditAccountFragment.newInstance; they stay null if the table has no rows or the query
	 * throws.
	 */
	String fistName,lastName,email,storeId,userHshPswd;
	/**
	 * galleryList ends up holding at most ten products, newest first; tempgalleryList is handed to
	 * the adapter still empty.
	 */
	ArrayList<Products> galleryList,tempgalleryList;
	SqlDatabase sqlDb;

	public static DashBoardScreenFragment newInstance() { 
		DashBoardScreenFragment frag = new DashBoardScreenFragment();
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		final View rootView = inflater.inflate(R.layout.dashboard_screen_fragment, container, false);

		LinearLayout accInfoLayout = (LinearLayout) rootView.findViewById(R.id.accInfoLayout);

		LinearLayout addressBookLayout = (LinearLayout) rootView.findViewById(R.id.addressBookLayout);

		LinearLayout myOrdersLayout = (LinearLayout) rootView.findViewById(R.id.myOrdersLayout);
		galleryHorizontalList = (HorizontalListView) rootView.findViewById(R.id.galleryHorizontalList);
		reviewedProductsTitle = (TextView) rootView.findViewById(R.id.reviewedProductsTitle);

		// Guarded so a tracking failure is only logged and the rest of the screen is still built.
		try
		{	
			EventTracking event_track = new EventTracking();
			event_track.capture_event(getActivity(), "DashBoard Screen", "DashBoard Screen ");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		sqlDb = new SqlDatabase(getActivity());

		galleryList = new ArrayList<Products>();
		tempgalleryList = new ArrayList<Products>();

		try {
			sqlDb.open();
			Cursor cur = sqlDb.getUserDetails();
			
			// Each pass overwrites the same five fields, so with several rows only the last row's
			// values survive.
			if(cur.moveToFirst())
			{
				do{
				
					fistName = cur.getString(0);
					lastName = cur.getString(1);
					email = cur.getString(2);
					storeId = cur.getString(3);
					userHshPswd = cur.getString(4);

				}while(cur.moveToNext());
			}
			
			cur.close();
			// The database is closed after each query; the gallery query below opens it again.
			sqlDb.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		accInfoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				// Looking the fragment up by tag decides whether to reuse an existing instance or
				// create a new one.
				EditAccountFragment fragment = (EditAccountFragment) getActivity().getSupportFragmentManager().findFragmentByTag("EditAccountFragment");
				// An existing instance is removed and re-added in one transaction, which puts it
				// on top of content_frame without a second back-stack entry; fragments are added
				// over the dashboard rather than replacing it.
				if (fragment != null) {
					ft.remove(fragment);
					ft.add(R.id.content_frame, fragment, "EditAccountFragment");
					ft.commit();
				}
				else {
					fragment = EditAccountFragment.newInstance(fistName,lastName,email,storeId,userHshPswd);
					ft.add(R.id.content_frame,fragment,"EditAccountFragment");
					// Only a newly created screen gets a back-stack entry, so Back removes it and
					// shows the dashboard again.
					ft.addToBackStack("EditAccountFragment");
					ft.commit();
				}
			}
		});
		myOrdersLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				// Same reuse-or-create logic as the account handler, keyed by the
				// "OrdersListFragment" tag.
				OrdersListFragment fragment = (OrdersListFragment) getActivity().getSupportFragmentManager().findFragmentByTag("OrdersListFragment");
				if (fragment != null) {
					ft.remove(fragment);
					ft.add(R.id.content_frame, fragment, "OrdersListFragment");
					ft.commit();
				}
				else {
					fragment = OrdersListFragment.newInstance();
					ft.add(R.id.content_frame,fragment,"OrdersListFragment");
					ft.addToBackStack("OrdersListFragment");
					ft.commit();
				}
			}
		});
		addressBookLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				// Same reuse-or-create logic, keyed by the "AddressBookFragment" tag.
				AddressBookFragment fragment = (AddressBookFragment) getActivity().getSupportFragmentManager().findFragmentByTag("AddressBookFragment");
				if (fragment != null) {
					ft.remove(fragment);
					ft.add(R.id.content_frame, fragment, "AddressBookFragment");
					ft.commit();
				}
				else {
					fragment = AddressBookFragment.newInstance();
					ft.add(R.id.content_frame,fragment,"AddressBookFragment");
					ft.addToBackStack("AddressBookFragment");
					ft.commit();
				}
			}
		});


		try{
			sqlDb.open();
			Cursor cur = sqlDb.getDescDetails();
			galleryList.clear();
			// Walk backwards from the most recent entry, keeping at most 10
			if (cur.moveToLast()) {
				
				do{
					// Columns are read by position; columns 0, 2 and 9 are skipped, and quantity
					// always starts as "0".
					Products productsBean = new Products();
					productsBean.product_id = cur.getString(1);
					productsBean.product_upay = cur.getString(3);
					productsBean.product_mrp = cur.getString(4);
					productsBean.product_name = cur.getString(5);
					productsBean.product_brand = cur.getString(6);
					productsBean.product_details = cur.getString(7);
					productsBean.product_image = cur.getString(8);
					productsBean.product_per_off = cur.getString(10);
					productsBean.product_save_price = cur.getString(11);
					productsBean.product_quantity = "0";
					productsBean.product_state = cur.getString(12);
					productsBean.product_power_rating_hp = cur.getString(13);
					productsBean.product_power_rating_kw = cur.getString(14);
					productsBean.product_flow_rate = cur.getString(15);
					productsBean.product_pressure = cur.getString(16);
					productsBean.product_no_of_rooms = cur.getString(17);
					productsBean.product_sku = cur.getString(18);

					galleryList.add(productsBean);
				}while(galleryList.size()< 10 && cur.moveToPrevious());

			}
			cur.close(); // close the cursor
			sqlDb.close();
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The adapter is built even when the query failed, with whatever items were collected
		// before the exception.
		FragmentManager fragMngr = getActivity().getSupportFragmentManager();
		RecentViewGalleryAdapter recentViewAdapter = new RecentViewGalleryAdapter(getActivity(),galleryList,fragMngr,tempgalleryList);
		galleryHorizontalList.setAdapter(recentViewAdapter);
		// When the adapter has no items, the title view is shown in place of the list.
		galleryHorizontalList.setEmptyView(reviewedProductsTitle);


		return rootView; 
	}

	@Override
	public void onStart() {
		super.onStart();

		// Paired with activityStop in onStop, so the tracker sees the screen as visible between
		// these two callbacks.
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();

		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}
	
}
