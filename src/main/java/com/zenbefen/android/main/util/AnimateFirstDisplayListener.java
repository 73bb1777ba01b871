/*
 * Image listener that fades a URI in over 500 ms the first time it loads. A static set, shared by
 * all listeners and never cleared, records seen URIs, so later loads show at once.
 */
package com.zenbefen.android.main.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashSet;
import java.util.Set;

/** Fades an image in the first time it is shown. */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
	private static final Set<String> displayed = new HashSet<String>();

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (displayed.add(imageUri)) {
			FadeInBitmapDisplayer.animate(view, 500);
		}
	}
}
