/*
 * Lists cart items for order review, each row with name, quantity, a price line, an optional
 * discount line and a computed subtotal. When aryOffer has entries it is read at the same position
 * as the cart list, so it needs an entry at each cart position or get throws. An offer's mainPrice
 * replaces the unit price unless it is "0". The subtotal is always the cart item's unit price
 * times its quantity, not the offer price.
 */
package com.jaldeza.apps.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvelio.app.R;
import com.jaldeza.apps.bean.CartProducts;
import com.jaldeza.apps.bean.OfferBean;
import com.jaldeza.apps.database.SqlDatabase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ReviewOrderFragmentAdapter extends BaseAdapter {
	private List<CartProducts> cartList = null;
	List<CartProducts> productListBean;
	SqlDatabase mySql;
	ArrayList<String> unreadCount;
	FragmentManager fragManger;
	Context ctx;
	Fragment mContent;
	ArrayList<OfferBean> aryOffer;
	ArrayList<String> frndImage, userId;
	ArrayList<String> frndLocation;
	ArrayList<String> frndName;
	private ArrayList<CartProducts> arraylist;

	public ReviewOrderFragmentAdapter(Context context,List<CartProducts> productListBean, ArrayList<OfferBean> aryOffer) {
		this.ctx = context;
		this.productListBean = productListBean;
		mySql = new SqlDatabase(ctx);
		this.aryOffer = aryOffer;
		this.cartList = productListBean;
		this.arraylist = new ArrayList<CartProducts>();
	}


	@Override
	public int getCount() {
		// The row count comes from the cart list alone, not from aryOffer.
		return productListBean.size();
	}

	@Override
	public Object getItem(int position) {
		return productListBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ReviewViewHolder holder;
		// Each row's views are looked up once and kept in a ReviewViewHolder tag.
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(ctx);
			v = vi.inflate(R.layout.revieworder, null);
			holder = new ReviewViewHolder();
			holder.prodcutName = (TextView) v.findViewById(R.id.prodcutName);
			holder.productQty = (TextView) v.findViewById(R.id.productQty);
			holder.productSubTotal = (TextView) v.findViewById(R.id.productSubTotal);
			holder.subTotal = (TextView) v.findViewById(R.id.subTotal);
			holder.subTotalDiscount = (TextView) v.findViewById(R.id.subTotalDiscount);
			v.setTag(holder);
		} else {
			holder = (ReviewViewHolder) v.getTag();
		}
		holder.prodcutName.setText(productListBean.get(position).product_name);
		holder.productQty.setText(productListBean.get(position).product_quantity);
		System.out.println("-------sub pay------"+productListBean.get(position).product_upay);
		System.out.println("-------aryOffer.size()------"+aryOffer.size());
		// With an empty offer list the row shows product_upay and leaves subTotalDiscount as it
		// was.
		if(aryOffer.size()>0){
			if(aryOffer.get(position).mainPrice.equalsIgnoreCase("0")){
				holder.productSubTotal.setText(ctx.getResources().getString(R.string.Rs)+" "+productListBean.get(position).product_upay);
			}else{
				holder.productSubTotal.setText(ctx.getResources().getString(R.string.Rs)+" "+aryOffer.get(position).mainPrice);
			}
			// The discount text is set only when an offer amount exists, and cleared otherwise, so a
			// recycled row does not keep an earlier row's discount.
			if(!aryOffer.get(position).offerMoney.equalsIgnoreCase("0")){
				holder.subTotalDiscount.setText(Html.fromHtml("<b>Discount : </b> "+ctx.getResources().getString(R.string.Rs)+" "+aryOffer.get(position).offerMoney));	
			}else{
				holder.subTotalDiscount.setText("");
			}
		}else{
			holder.productSubTotal.setText(ctx.getResources().getString(R.string.Rs)+" "+productListBean.get(position).product_upay);
		}
		String formate="";
		try{
			// Removes "Rs.", "rs." and commas before parsing. replaceAll takes a regex, so each
			// dot matches any character. For example "Rs.1,250.50" with quantity "2" gives 1250.5
			// × 2 = 2501.0, shown as "2501.00". Any parse failure leaves formate empty, so the
			// line shows only the label.
			double unitPrice = Double.parseDouble(productListBean.get(position).product_upay.replaceAll("Rs.", "").replaceAll("rs.", "").replaceAll(",", ""));
			double quantity = Double.parseDouble(productListBean.get(position).product_quantity);
			double lineTotal =unitPrice*quantity;
			// The pattern "0.00" forces two decimals, and DecimalFormat rounds half-even by
			// default.
			DecimalFormat df = new DecimalFormat("0.00");
			formate = df.format(lineTotal);
		}catch(Exception e){
			e.printStackTrace();
		}
		holder.subTotal.setText(Html.fromHtml("<b> SubTotal : </b>"+ctx.getResources().getString(R.string.Rs)+" "+formate));
		return v;
	}
}
