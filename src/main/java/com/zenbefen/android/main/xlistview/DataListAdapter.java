/*
 * Adapter over an untyped list that only grows until cleared, while a callback supplied by the
 * caller builds every row view. appendData and clearData each tell the list to redraw. Item ids
 * are positions, so they change after a clear and reload. The callback receives only positions, so
 * it must look items up through getItem.
 */
package com.zenbefen.android.main.xlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class DataListAdapter extends BaseAdapter {
	public interface ItemViewCallBack {
		View getView(int position, View convertView, ViewGroup parent);
	}

	private final ItemViewCallBack itemViewCallBack;
	private final List<Object> data = new ArrayList<Object>();

	public DataListAdapter(ItemViewCallBack itemViewCallBack) {
		this.itemViewCallBack = itemViewCallBack;
	}

	public void appendData(List<?> list) {
		data.addAll(list);
		notifyDataSetChanged();
	}

	public void clearData() {
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return itemViewCallBack.getView(position, convertView, parent);
	}
}
