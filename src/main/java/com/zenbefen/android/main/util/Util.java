/*
 * Device and network helpers. Each getFinalHttp call makes a new client. The device token is a
 * random UUID, stored in private "device" preferences on first request and returned unchanged
 * after that. isConnected reads the application context, so MainApplication must have started.
 */
package com.zenbefen.android.main.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.zenbefen.android.main.MainApplication;

import java.util.UUID;

import net.tsz.afinal.FinalHttp;

public class Util {
	public static FinalHttp getFinalHttp() {
		return new FinalHttp();
	}

	/** Made at first use and kept. */
	public static String getDeviceToken(Context context) {
		SharedPreferences device = context.getSharedPreferences("device", Context.MODE_PRIVATE);
		if (!device.contains("token")) {
			// A new token is made only when the key is absent; a stored empty string is kept and
			// returned.
			device.edit().putString("token", UUID.randomUUID().toString()).commit();
		}
		return device.getString("token", "");
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any failure, such as an unknown package, yields an empty name.
			return "";
		}
	}

	public static String getSystem() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public static String getTypes() {
		return Build.MODEL;
	}

	public static void log(String msg) {
		Log.d("Util", msg);
	}

	public static boolean isConnected() {
		NetworkInfo info = ((ConnectivityManager) MainApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
