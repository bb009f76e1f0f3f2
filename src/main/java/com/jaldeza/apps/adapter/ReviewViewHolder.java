/*
 * Caches one review row's five text views for reuse through the row's tag.
 */
package com.jaldeza.apps.adapter;

import android.widget.TextView;

class ReviewViewHolder {
	public TextView prodcutName, productQty, productSubTotal, subTotal, subTotalDiscount;
}
