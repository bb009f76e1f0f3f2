/*
 * Supplies a pager with one GalleryPagerFragment per image URL and hands every page both the image
 * list and the product list, so page i shows image i and opens product i. The title and icon are
 * fixed for every page.
 */
package com.jaldeza.apps.pageradapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obvelio.app.R;
import com.jaldeza.apps.bean.Products;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class GalleryPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
    private int mCount ;

    ArrayList<String> imageList = new ArrayList<String>();
    ArrayList<Products> prodList = new ArrayList<Products>();

    /**
     * The two lists must be index-aligned, with prodList at least as long as imgAry, since the
     * page count comes from imgAry alone.
     */
    public GalleryPagerAdapter(FragmentManager fm, ArrayList<String> imgAry, ArrayList<Products> offerAryListProduct) {
        super(fm);
        imageList = imgAry;
        prodList = offerAryListProduct;
        this.mCount = imageList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return GalleryPagerFragment.newInstance(imageList,position,prodList);
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Title";
    }

    @Override
    public int getIconResId(int index) {
        return R.drawable.app_icon;
    }

    public void setCount(int count) {
        // Only 1 to 10 is accepted; other values change nothing.
        if (count > 0 && count <= 10) {
            mCount = count;
            notifyDataSetChanged();
        }
    }
}
