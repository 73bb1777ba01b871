/*
 * List container that stacks a failure text over an XListView and holds a loader callback.
 * firstLoad and the list's pull gestures both go through load, which hides the failure text and
 * asks the callback for data. setListLoadCall must come before any load, or load throws.
 */
package com.zenbefen.android.main.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.main.viewstyle.DataLoadListener;

/** An XListView, under a text shown when loading fails. */
public class ListViewLayout extends FrameLayout implements DataListView {
	/**
	 * Field initializers run after super(), so getContext() inside XListView already works.
	 */
	private final XListView listView = new XListView(this);
	private final TextView failure;
	private DataLoadListener listLoadCall;
	private DataListAdapter adapter;

	public ListViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(listView);
		failure = new TextView(context);
		failure.setText("加载失败,下拉重试");
		addView(failure);
		failure.setVisibility(GONE);
	}

	public void setListLoadCall(DataLoadListener listLoadCall) {
		this.listLoadCall = listLoadCall;
	}

	public void setAdapter(DataListAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	@Override
	public DataListAdapter getAdapter() {
		return adapter;
	}

	public void showData(boolean show) {
		listView.setVisibility(show ? VISIBLE : GONE);
	}

	public void showFailure() {
		failure.setVisibility(VISIBLE);
	}

	@Override
	public void setPullLoadEnable(boolean enable) {
		listView.pullLoadEnable = enable;
	}

	public void firstLoad() {
		load(false);
	}

	void load(boolean isRefresh) {
		failure.setVisibility(GONE);
		listLoadCall.onLoadMore(this, isRefresh);
	}

	public XListView getListView() {
		return listView;
	}
}
