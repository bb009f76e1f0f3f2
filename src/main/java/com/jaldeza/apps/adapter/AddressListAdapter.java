/*
 * Lists saved addresses as HTML-formatted rows, each with edit and delete actions. Two parallel
 * lists are held in static fields: addressArrayList gives the text shown for a row, and
 * addressDetailArrayList at the same index gives that address's "@@@"-separated record. Edit opens
 * EditAddressBookFragment with the record. Delete refuses default addresses, asks for
 * confirmation, then starts DeleteCustomerAddress, which reads these static fields and removes the
 * same index from both lists.
 */
package com.jaldeza.apps.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.obvelio.app.EditAddressBookFragment;
import com.obvelio.app.R;

import java.util.ArrayList;

public class AddressListAdapter extends BaseAdapter {

	/**
	 * Static so the delete task can remove entries after a successful delete. Both lists must keep
	 * the same length and order, or a position pairs the wrong display text with the wrong record.
	 */
	public static ArrayList<String> addressArrayList, addressDetailArrayList;
	/**
	 * Static so the delete task can show its dialog and read preferences. It must be an Activity,
	 * because getView casts it to get a layout inflater, and building another adapter replaces it
	 * for every user of this field.
	 */
	public static Context ctx;
	Fragment mContent;
	FragmentManager fragManger;

	public AddressListAdapter(Context ctx, ArrayList<String> addressList,
			ArrayList<String> addressDetailList,
			FragmentManager addresseditFregManager) {
		AddressListAdapter.ctx = ctx;
		addressArrayList = addressList;
		addressDetailArrayList = addressDetailList;
		this.fragManger = addresseditFregManager;
	}

	@Override
	public int getCount() {
		// Only the display list is counted; the detail list is indexed by the same positions and
		// is assumed to be at least as long.
		return addressArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return addressArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids carry no meaning.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final AddressViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row gets its holder back
		// from the tag.
		if (v == null) {
			LayoutInflater vi = ((Activity) ctx).getLayoutInflater();
			v = vi.inflate(R.layout.address_list_items, null);

			holder = new AddressViewHolder();
			holder.editAddress = (TextView) v.findViewById(R.id.editAddress);
			holder.deleteAddress = (TextView) v
					.findViewById(R.id.deleteAddress);

			holder.addressTextView = (TextView) v
					.findViewById(R.id.defaultAddressText);

			v.setTag(holder);
		} else {
			holder = (AddressViewHolder) v.getTag();
		}

		holder.addressTextView.setText(Html.fromHtml(addressArrayList
				.get(position)));
		// Listeners are set again on every bind, so a recycled row acts on its current position,
		// not the one it was built for.
		holder.editAddress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Fragment fragment;
				FragmentTransaction fragmentTransaction;
				fragment = EditAddressBookFragment.newInstance();
				Bundle bundle = new Bundle();
				bundle.putString("addressDetailData",
						addressDetailArrayList.get(position));
				fragment.setArguments(bundle);
				fragmentTransaction = fragManger.beginTransaction();
				fragmentTransaction.add(R.id.content_frame, fragment);
				// The back stack entry lets the back button return to the address list.
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
				
			}
		});
		
		holder.deleteAddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// field 11 holds the address type; default addresses cannot be deleted
				String[] bilshipDeleteCheck = addressDetailArrayList.get(position).split("@@@");
				
				// The comparison ignores case, so "billing" also blocks the delete; a record with
				// fewer than twelve "@@@" fields throws at this index.
				if(bilshipDeleteCheck[11].equalsIgnoreCase("Billing") || bilshipDeleteCheck[11].equalsIgnoreCase("Shipping") || bilshipDeleteCheck[11].equalsIgnoreCase("Same") ){
					Toast.makeText(ctx, "You can't Delete Default Addresses!", Toast.LENGTH_SHORT).show();
				} else {
					
				AlertDialog dialogs = new AlertDialog.Builder(ctx)
						.setMessage("Are you sure you want to delete this address?")
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
									}
								})
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										
										// The id is field 10, counting from 0, of the "@@@" fields
										// in the part before the first "###".
										String[] addressIdString = addressDetailArrayList.get(position).split("###");
										String addressId = addressIdString[0].split("@@@")[10];
										// The position is passed as text and parsed back by the
										// task, which removes that index from both lists.
										new DeleteCustomerAddress().execute(new String[]{addressId,""+position});
									}
									
								}).create();
				dialogs.show();
			}
			}
		});

		return v;
	
	}
}
