package com.jaldeza.apps.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.devsmart.android.ui.HorizontalListView;

/**
 * Gives a HorizontalListView, which can't wrap its content, the height of its tallest item.
 */
public class HorizontalHelper {

	public static void getListViewSize(HorizontalListView list) {
		ListAdapter adapter = list.getAdapter();
		if (adapter == null)
			return;
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, list);
			item.measure(0, 0);
			// Items sit side by side, so the height is the tallest item, not a sum: heights 30, 50
			// and 40 give 50.
			height = Math.max(height, item.getMeasuredHeight());
		}
		ViewGroup.LayoutParams params = list.getLayoutParams();
		params.height = height;
		list.setLayoutParams(params);
	}
}
