/*
 * Action bar built in code: a row holding a title that takes the spare width and a hidden spinner,
 * with a divider below. Action views go in at the row's start, left of the title. The int overload
 * asks the hosting BaseSimpleActivity to build one, so it works only when the view's context is
 * that activity.
 */
package com.zenbefen.android.main.component;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.main.BaseSimpleActivity;

public class ActionBarView extends LinearLayout {
	private final LinearLayout bar;
	private final TextView title;
	private final ProgressBar loading;
	private final View divider;

	public ActionBarView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// The scale is the density cut to a whole number: 2.0 gives a row 44*2=88 px high and a
		// divider 2 px thick.
		int dp = (int) getResources().getDisplayMetrics().density;
		bar = new LinearLayout(context);
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		bar.addView(title, new LayoutParams(0, 44 * dp, 1));
		loading = new ProgressBar(context);
		loading.setVisibility(GONE);
		bar.addView(loading);
		addView(bar);
		divider = new View(context);
		addView(divider, LayoutParams.MATCH_PARENT, dp);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setTitleColor(int color) {
		title.setTextColor(color);
	}

	public void setDividerColor(int color) {
		divider.setBackgroundColor(color);
	}

	public void setActionView(View view) {
		bar.addView(view, 0);
	}

	public void setActionView(int drawable) {
		setActionView(((BaseSimpleActivity) getContext()).getActionView(drawable));
	}

	public void showLoading() {
		loading.setVisibility(VISIBLE);
	}

	public void hideLoading() {
		loading.setVisibility(GONE);
	}
}
