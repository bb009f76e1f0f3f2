/*
 * Backs an ExpandableListView from two collections the caller passes in. groupList gives the group
 * order and text, and childListCollection maps each group string to its children. Every child
 * lookup goes through the group's name, so each name in groupList needs an entry in the map; a
 * missing key makes getChildrenCount and getChild throw a NullPointerException. Both collections
 * are kept by reference, not copied, so the caller's later changes show once the list redraws.
 */
package com.jaldeza.apps.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jaldeza.apps.bean.CategoryBean;
import com.obvelio.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Category drawer: one group per top category name, its children are the CategoryBean rows
 * stored under that name.
 */
public class CopyExpandableListAdapter extends BaseExpandableListAdapter {

	private Activity context;
	private List<String> groupList;
	private Map<String, ArrayList<CategoryBean>> childListCollection;

	public CopyExpandableListAdapter(Activity context, List<String> groupList,
			Map<String, ArrayList<CategoryBean>> childListCollection) {
		this.context = context;
		this.groupList = groupList;
		this.childListCollection = childListCollection;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Example: with groupList ["Pumps", "Tanks"], position 1 looks up the list stored under
		// "Tanks" and returns its size.
		return childListCollection.get(groupList.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childListCollection.get(groupList.get(groupPosition)).get(
				childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds returns false: an id moves with its
		// row when the lists change.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups (the first child of every group is 0), so they only
		// identify a position within one group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A recycled row keeps its old views and only its text is reset, so every field the layout
		// shows must be set here.
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(
					R.layout.drawer_group_item, parent, false);
		}
		TextView groupName = (TextView) convertView.findViewById(R.id.groupName);
		groupName.setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(
					R.layout.drawer_child_item, parent, false);
		}
		TextView childName = (TextView) convertView.findViewById(R.id.childName);
		// The cast assumes every map value holds CategoryBean objects, and the row shows only
		// catName.
		childName.setText(((CategoryBean) getChild(groupPosition, childPosition)).catName);
		return convertView;
	}

	// children open a category's product list
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
