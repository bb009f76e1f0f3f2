/*
 * Groups one product row's text views, image view, rating bar and outer layout with an
 * ImageLoader. It has no behaviour of its own, so whatever builds a row must fill every field.
 */
package com.jaldeza.apps.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import in.spicedigital.imgloader.ImageLoader;

class ViewHolder
{
		        public TextView product_name, product_brand,product_save_price,product_upay;
		        public ImageView product_image;
		        public RatingBar ratingBar;
		        public TextView product_mrp,product_per_off,product_details;
		       
		        public TextView product_power_rating_kw,product_power_rating_hp,product_pressure,product_state,product_flow_rate,product_no_of_rooms;
		        ImageLoader imgLoader;
		        LinearLayout mainRel;
}
