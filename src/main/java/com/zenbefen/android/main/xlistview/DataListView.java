/*
 * What a data loader needs from a list: its adapter and the load-more switch.
 */
package com.zenbefen.android.main.xlistview;

public interface DataListView {
	DataListAdapter getAdapter();

	void setPullLoadEnable(boolean enable);
}
