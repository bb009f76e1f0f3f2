package com.jaldeza.apps.adapter;

/**
 * Only named: ProductHomeScreen imports it and declares a field of it that nothing uses; the
 * drawer uses CopyExpandableListAdapter.
 */
public class ExpandableListAdapter {
}
