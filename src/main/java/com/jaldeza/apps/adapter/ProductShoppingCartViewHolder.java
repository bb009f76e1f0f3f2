/*
 * Holds one cart row's views and its image loader, so getView can refill a recycled row without
 * looking its views up again.
 */
package com.jaldeza.apps.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.spicedigital.imgloader.ImageLoader;

class ProductShoppingCartViewHolder {

	public ImageView cartproductImage, numberPickerUP, numberPickerDOWN;
	public TextView cartProductName,
			cartProductBrand,
			cartMrp,
			cartUpay,
			cartMrpOff,
			totalMrpText,cartTxt;

	public LinearLayout arrowUP,arrowDOWN;

	public RelativeLayout removeProduct;
	public  ImageLoader imgLoader;
}
