package com.jaldeza.apps.utils;
// TEMPORARY local placeholder, never committed
public class ServerUtilities { public static boolean register(android.content.Context c, String id) { return false; } }
