/*
 * Supplies a pager with one BannerFragment per entry of an image list. As an IconPagerAdapter, it
 * gives an indicator the same title and icon for every page. Each fragment is handed the adapter's
 * own list object together with its position.
 */
package com.jaldeza.apps.pageradapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obvelio.app.R;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class BannerFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
    protected static final String[] CONTENT = new String[] {
            "This", "Is", "A", "Test", "Music",
    };
    protected static final int[] ICONS = new int[] {
            R.drawable.banner,
            R.drawable.banner,
            R.drawable.banner,
            R.drawable.banner,
            R.drawable.banner, 

    };

    private int mCount ;

    ArrayList<String> imageArray;

    public BannerFragmentAdapter(FragmentManager fm, ArrayList<String> aryImage) {
        super(fm);
        imageArray = aryImage;
        this.mCount = imageArray.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for positions that have no fragment in the manager
        // yet.
        return BannerFragment.newInstance(imageArray,position);
    }

    @Override
    public int getCount() {
        // The list size is read on each call; mCount does not enter into it.
        return imageArray.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "TopBanner";
    }

    @Override
    public int getIconResId(int index) {
        return R.drawable.banner;
    }

    public void setCount(int count) {
        // Counts outside 1 to 10, such as 0 or 11, leave mCount as it is and send no change
        // notice.
        if (count > 0 && count <= 10) {
            mCount = count;
            notifyDataSetChanged();
        }
    }
}
