/*
 * Base screen that puts the action bar above each layout and gives subclasses shared helpers: an
 * HTTP client, the global image loader and the screen as activity and context. onCreate must run
 * before setContentView, which adds the bar built there. Images made by getActionView send their
 * clicks to onMenuClick with id -2, which by default closes the screen.
 */
package com.zenbefen.android.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.main.component.ActionBarView;
import com.zenbefen.android.main.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.FinalHttp;

/** A screen with the app's action bar above its content. */
public class BaseSimpleActivity extends Activity {
	protected Activity mActivity;
	protected Context mContext;
	protected ActionBarView actionBar;
	protected FinalHttp fh;
	protected ImageLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mContext = this;
		actionBar = new ActionBarView(this);
		fh = Util.getFinalHttp();
		loader = ImageLoader.getInstance();
	}

	@Override
	public void setContentView(int layoutResID) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(actionBar);
		// inflate with a root attaches the layout to that root and returns the root, so the
		// content view is the vertical box: the bar first, then the layout.
		super.setContentView(getLayoutInflater().inflate(layoutResID, root));
	}

	public View getActionView(int drawable) {
		ImageView view = new ImageView(this);
		view.setImageResource(drawable);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMenuClick(-2, v);
			}
		});
		return view;
	}

	public void onMenuClick(int mid, View v) {
		finish();
	}
}
