/*
 * Caches one product tile's views and the image loader used to fill its picture.
 */
package com.jaldeza.apps.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.spicedigital.imgloader.ImageLoader;

class HomeViewHolder {
	public RelativeLayout rel11;
	public ImageLoader imgLoader;
	ImageView img_row11,img_row11_off;
	TextView text_row11;
}
