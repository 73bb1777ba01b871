/*
 * Shared image display options: the library's simple defaults.
 */
package com.zenbefen.android.main.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOption {
	public static final DisplayImageOptions def_50 = DisplayImageOptions.createSimple();
}
