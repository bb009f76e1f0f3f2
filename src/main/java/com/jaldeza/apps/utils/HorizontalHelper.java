package com.jaldeza.apps.utils;
// TEMPORARY local placeholder, never committed
public class HorizontalHelper { public static void getListViewSize(com.devsmart.android.ui.HorizontalListView v) {} }
