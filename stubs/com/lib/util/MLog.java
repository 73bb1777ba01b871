package com.lib.util;

import android.util.Log;

/** Stand-in for the maker's logging library, which no registry serves: %0, %1… stand for the args. */
public class MLog {
	public static void log(String format, Object... args) {
		// From the last, so that %1 does not take %10.
		for (int i = args.length - 1; i >= 0; i--) {
			format = format.replace("%" + i, String.valueOf(args[i]));
		}
		Log.d("MLog", format);
	}
}
