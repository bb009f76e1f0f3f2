/*
 * Caches one address row's text, edit and delete views.
 */
package com.jaldeza.apps.adapter;

import android.widget.TextView;

class AddressViewHolder {
	public TextView addressTextView;
	public TextView editAddress;
	public TextView deleteAddress;
}
