/*
 * Saves and loads app state as Gson JSON strings in the preferences through PrefUtils, with one
 * key per value. Every getter goes through read and every setter goes through write, and each of
 * them makes a fresh Gson. For that reason, saving and loading the same key must use matching
 * types.
 */
package com.cydaza.yihu.store;

import android.content.Context;

import com.cydaza.yihu.model.Config;
import com.cydaza.yihu.model.Config.Place;
import com.cydaza.yihu.model.MyPoiItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qoo.common.util.PrefUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/** What the app keeps between runs, as JSON in the preferences: each value reads as null until saved. */
public class PrefsStore {
	/**
	 * These strings are the stored keys; renaming one leaves values saved under the old name
	 * unreachable.
	 */
	private static final String CONFIG = "config";
	private static final String SELECTED_CITY = "selected_city";
	private static final String SELECTED_POSITION = "selected_position";
	private static final String LAST_LOCATION = "last_location";
	private static final String SEARCH_HISTORY = "search_history";
	private static final String SEARCH_POI_HISTORY = "search_poi_history";

	private static <T> T read(Context context, String key, Type type) {
		String json = PrefUtils.getString(context, key);
		// Gson also returns null for the stored text null.
		return json == null ? null : new Gson().<T>fromJson(json, type);
	}

	private static void write(Context context, String key, Object value) {
		// Gson writes a null value as the text null, which read turns back into null.
		PrefUtils.putString(context, key, new Gson().toJson(value));
	}

	public static Config getConfig(Context context) {
		return read(context, CONFIG, Config.class);
	}

	public static void saveConfig(Context context, Config config) {
		write(context, CONFIG, config);
	}

	public static boolean hasConfig(Context context) {
		// Checks only that a string is stored, without parsing it, so after saveConfig(null) this
		// is true while getConfig returns null.
		return PrefUtils.getString(context, CONFIG) != null;
	}

	public static Place getSelectedCity(Context context) {
		return read(context, SELECTED_CITY, Place.class);
	}

	public static void saveSelectedCity(Context context, Place city) {
		write(context, SELECTED_CITY, city);
	}

	/** The service address chosen last. */
	public static MyPoiItem getSelectedPosition(Context context) {
		return read(context, SELECTED_POSITION, MyPoiItem.class);
	}

	/** Where the map was last. */
	public static MyPoiItem getLastLocation(Context context) {
		return read(context, LAST_LOCATION, MyPoiItem.class);
	}

	public static ArrayList<String> getSearchHistory(Context context) {
		// The anonymous TypeToken subclass keeps the ArrayList<String> element type, which a plain
		// class literal would lose to erasure.
		return read(context, SEARCH_HISTORY, new TypeToken<ArrayList<String>>() {
		}.getType());
	}

	public static void saveSearchHistory(Context context, ArrayList<String> history) {
		write(context, SEARCH_HISTORY, history);
	}

	public static ArrayList<MyPoiItem> getSearchPoiHistory(Context context) {
		return read(context, SEARCH_POI_HISTORY, new TypeToken<ArrayList<MyPoiItem>>() {
		}.getType());
	}

	public static void saveSearchPoiHistory(Context context, ArrayList<MyPoiItem> history) {
		write(context, SEARCH_POI_HISTORY, history);
	}
}
