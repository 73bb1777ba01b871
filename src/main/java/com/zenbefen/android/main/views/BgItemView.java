/*
 * One cell of the background picker: a 160 dp centre-cropped image, a 24 dp mark at the bottom
 * shown when selected, and a centred spinner. Selection has no field of its own; it is read back
 * from the mark's visibility. setDownload(false) dims the image to 40% opacity, and true restores
 * it.
 */
package com.zenbefen.android.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class BgItemView extends FrameLayout {
	private final ImageView imageView;
	private final View mark;
	private final ProgressBar loading;

	public BgItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int dp = (int) getResources().getDisplayMetrics().density;
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, LayoutParams.MATCH_PARENT, 160 * dp);
		mark = new View(context);
		mark.setBackgroundColor(0xFFFFC107);
		addView(mark, new LayoutParams(24 * dp, 24 * dp, Gravity.BOTTOM));
		loading = new ProgressBar(context);
		addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		select(false);
		hideLoading();
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void select(boolean select) {
		mark.setVisibility(select ? VISIBLE : GONE);
	}

	public boolean isSelect() {
		// The check is for VISIBLE, so an INVISIBLE mark also reads as unselected.
		return mark.getVisibility() == VISIBLE;
	}

	public void showLoading() {
		loading.setVisibility(VISIBLE);
	}

	public void hideLoading() {
		loading.setVisibility(GONE);
	}

	public void setDownload(boolean download) {
		imageView.setAlpha(download ? 1f : 0.4f);
	}
}
