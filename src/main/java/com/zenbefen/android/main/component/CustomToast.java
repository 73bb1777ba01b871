/*
 * Thin wrapper over the platform Toast; showToast shows a message for the short duration.
 */
package com.zenbefen.android.main.component;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {
	public static Toast makeText(Context context, String msg, int duration) {
		return Toast.makeText(context, msg, duration);
	}

	public static void showToast(Context context, String msg) {
		makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
