package com.zenbefen.android.main.common;

public class Variable {
	/** Set at start; ends in "/". */
	public static String FILE_PATH;
}
