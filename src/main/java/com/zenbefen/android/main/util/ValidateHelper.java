/*
 * Shows a failed request's server message: the "msg" field when the body is JSON that has one,
 * otherwise the generic connection-error string.
 */
package com.zenbefen.android.main.util;

import android.app.Activity;

import com.zenbefen.android.app230.R;
import com.zenbefen.android.main.component.CustomToast;

import org.json.JSONObject;

public class ValidateHelper {
	public static void showFailureError(Activity activity, String strMsg) {
		try {
			CustomToast.showToast(activity, new JSONObject(strMsg).getString("msg"));
		} catch (Exception e) {
			CustomToast.showToast(activity, activity.getString(R.string.error_connection));
		}
	}
}
