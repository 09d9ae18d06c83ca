/*
 * Static helpers used across screens: string values read and written under one private
 * SharedPreferences file, a connectivity check, and a process-wide message list that outlives any
 * single screen.
 */
package com.PelriVan.sca.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Vector;

public class CommonMethod {

	/**
	 * One file name for every key, so all keys in Constants share a single store.
	 */
	private static final String PREFS_NAME = "com.PelriVan.sca.prefs";

	// Messages received with GetNotification, listed by NotisficationActivity
	public static Vector<String> vectSortedHashtable = new Vector<String>();
	public static int icount = 0;

	public static String getPrefsData(Context context, String key, String defaultValue) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return prefs.getString(key, defaultValue);
	}

	public static void setPrefsData(Context context, String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// commit() writes before returning, so a read made straight after, such as the login
		// task's address lookup, sees the new value.
		prefs.edit().putString(key, value).commit();
	}

	// True when the active network is connected
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}
}
