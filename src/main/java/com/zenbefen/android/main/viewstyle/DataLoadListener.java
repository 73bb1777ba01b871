/*
 * Called to fetch list data; isRefresh is true on pull-down reloads.
 */
package com.zenbefen.android.main.viewstyle;

import com.zenbefen.android.main.xlistview.DataListView;

public interface DataLoadListener {
	void onLoadMore(DataListView listView, boolean isRefresh);
}
