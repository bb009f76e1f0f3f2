/*
 * Holds one recent-view row's views and its ImageLoader, kept as the row's tag so recycled rows
 * skip the lookups.
 */
package com.jaldeza.apps.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.spicedigital.imgloader.ImageLoader;

class RecentViewHolder {
	public RelativeLayout rel11;
	ImageView img_row11;
	ImageView img_row11_off;
	TextView text_row11;
	public ImageLoader imgLoader;
}
