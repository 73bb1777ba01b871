/*
 * Detects pulls by comparing each touch with the y of the last ACTION_DOWN. A release more than
 * 120 px lower with the first row showing reloads; more than 120 px higher, with load-more on and
 * the last row showing, loads more. Every event still reaches ListView.
 */
package com.zenbefen.android.main.xlistview;

import android.view.MotionEvent;
import android.widget.ListView;

/** Reloads when pulled down at its top; loads more when pulled up at its end. */
public class XListView extends ListView {
	private final ListViewLayout layout;
	boolean pullLoadEnable;
	private float downY;

	XListView(ListViewLayout layout) {
		super(layout.getContext());
		this.layout = layout;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// This is computed before downY changes, but it is read only on ACTION_UP.
		float pulled = ev.getY() - downY;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && pulled > 120 && getFirstVisiblePosition() == 0) {
			layout.load(true);
		} else if (ev.getAction() == MotionEvent.ACTION_UP && pulled < -120 && pullLoadEnable && getLastVisiblePosition() == getCount() - 1) {
			layout.load(false);
		}
		return super.onTouchEvent(ev);
	}
}
