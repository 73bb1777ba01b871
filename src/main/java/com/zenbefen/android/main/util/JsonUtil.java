/*
 * Parses the home-background list, a JSON array of objects each giving a "url". A malformed array
 * or an element that is not an object throws JSONException; an object without url gives "".
 */
package com.zenbefen.android.main.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
	/** The URLs of [{"url": ...}, ...]. */
	public static List<String> getHomeBg(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		List<String> urls = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			urls.add(parseJsonBykey(array.getJSONObject(i), "url"));
		}
		return urls;
	}

	public static String parseJsonBykey(JSONObject json, String key) {
		return json.optString(key);
	}
}
