/*
 * Reads the logged-in user from the private "user" preferences of the application context; a
 * user_id key marks a login.
 */
package com.zenbefen.android.main.file;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbefen.android.main.MainApplication;

public class UserContext {
	/** The user stored at login, or null. */
	public static UserInfo getUser() {
		SharedPreferences user = MainApplication.context.getSharedPreferences("user", Context.MODE_PRIVATE);
		return user.contains("user_id") ? new UserInfo(user.getString("avatar", null)) : null;
	}
}
