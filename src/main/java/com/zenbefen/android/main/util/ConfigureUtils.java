/*
 * Settings read once from the bundled properties file, API URLs built from them, and
 * home-background choices kept in the private "configure" preferences. load must run first, as
 * MainApplication does; before that the preference methods throw a NullPointerException.
 * Backgrounds are stored two ways: the chosen path, and a map from each remote URL to its
 * downloaded file.
 */
package com.zenbefen.android.main.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import com.zenbefen.android.main.MainApplication;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/** The shipped settings (assets/configure.properties) and the background choices. */
public class ConfigureUtils {
	public static final Properties settings = new Properties();
	public static int navBarBackground;
	public static String app_name;
	public static String app_id;
	public static String client_type;
	private static SharedPreferences preferences;

	public static void load(Context context) {
		try {
			settings.load(new InputStreamReader(context.getAssets().open("configure.properties"), "UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// parseColor throws if navBarBackground is missing or not a colour string such as
		// "#RRGGBB", which stops start-up.
		navBarBackground = Color.parseColor(settings.getProperty("navBarBackground"));
		app_name = settings.getProperty("app_name");
		app_id = settings.getProperty("app_id");
		client_type = settings.getProperty("client_type");
		preferences = context.getSharedPreferences("configure", Context.MODE_PRIVATE);
	}

	/** The server, the path set for module.key, then the query, if any. */
	public static String getApi(String module, String key, String query) {
		String url = settings.getProperty("api") + settings.getProperty(module + "." + key);
		return TextUtils.isEmpty(query) ? url : url + "?" + query;
	}

	public static String getHomeBgUrl() {
		return getApi("homebg", "homebg_url", "");
	}

	public static String getFeedBackUrl() {
		return getApi("feedback", "getFeedback_url", "device_token=" + Util.getDeviceToken(MainApplication.context));
	}

	public static String getHomeBackground() {
		return preferences.getString("home_background", "");
	}

	public static void setHomeBackground(String path) {
		preferences.edit().putString("home_background", path).commit();
	}

	public static String findHomeBackground(String url) {
		// An empty string means this URL has no downloaded file yet.
		return preferences.getString("background:" + url, "");
	}

	public static void mappingHomeBackground(String url, String path) {
		preferences.edit().putString("background:" + url, path).commit();
	}
}
