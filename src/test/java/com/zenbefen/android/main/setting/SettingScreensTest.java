/*
 * Robolectric tests of the background-picker and feedback screens, run against the local server in
 * ApiServer. Before each test the server is started if it is not running, and its feedback store
 * is cleared. Network callbacks arrive on the paused main looper, so waitFor advances that looper
 * until a condition holds.
 */
package com.zenbefen.android.main.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.zenbefen.android.app230.R;
import com.zenbefen.android.main.MainApplication;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.Util;
import com.zenbefen.android.main.views.BgItemView;
import com.zenbefen.android.main.xlistview.ListViewLayout;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
	/**
	 * The address the server lists for green.png; the picker keys its downloaded files by this
	 * full string.
	 */
	static final String GREEN = "http://127.0.0.1:8230/images/green.png!square";
	Activity activity;
	GridView grid;
	ListViewLayout list;

	@Before
	public void startServer() throws Exception {
		ApiServer.main();
		ApiServer.FEEDBACK.clear();
	}

	/** Runs the main looper and its clock until the background work has answered. */
	static void waitFor(BooleanSupplier done) throws Exception {
		// Up to 500 rounds of 10 ms real sleep and 10 ms of looper time, about 5 s, because the
		// HTTP thread runs in real time.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		assertTrue(done.getAsBoolean());
	}

	/** The back view is the first child of content, root, action bar and its row. */
	void clickBack() {
		View view = activity.findViewById(android.R.id.content);
		for (int i = 0; i < 4; i++) {
			view = ((ViewGroup) view).getChildAt(0);
		}
		view.performClick();
		assertTrue(activity.isFinishing());
	}

	void openBackgrounds() throws Exception {
		// setup() runs create, start and resume, so the list request has already gone out.
		activity = Robolectric.buildActivity(BgManagerActivity.class).setup().get();
		grid = activity.findViewById(R.id.gridView);
		waitFor(() -> grid.getChildCount() > 0);
	}

	BgItemView slot(int position) {
		return (BgItemView) grid.getChildAt(position);
	}

	BgItemView tap(int position) {
		grid.performItemClick(slot(position), position, 0);
		return slot(position);
	}

	@Test
	public void backgroundsOpenWithDefaultMarkedOrToast() throws Exception {
		openBackgrounds();
		// The default comes first, followed by the listed images in name order.
		assertEquals(3, grid.getCount());
		assertTrue(slot(0).isSelect());
		assertFalse(slot(1).isSelect());
		// Sends the list request to an unknown path; the 404 body's msg must reach a toast.
		ConfigureUtils.settings.setProperty("homebg.homebg_url", "missing");
		Robolectric.buildActivity(BgManagerActivity.class).setup();
		waitFor(() -> "not found: /missing".equals(getTextOfLatestToast()));
	}

	@Test
	public void tapDefaultStoresEmpty() throws Exception {
		ConfigureUtils.setHomeBackground("/old.png");
		openBackgrounds();
		assertTrue(tap(0).isSelect());
		assertEquals("", ConfigureUtils.getHomeBackground());
	}

	@Test
	public void tapRemoteDownloadsFullImageOrToasts() throws Exception {
		openBackgrounds();
		BgItemView slot = tap(1);
		// The download has finished once the URL maps to a file in the files folder; its size must
		// equal the source image's.
		waitFor(() -> ConfigureUtils.findHomeBackground(GREEN).startsWith(Variable.FILE_PATH));
		assertEquals(new File("stubs/images/green.png").length(), new File(ConfigureUtils.findHomeBackground(GREEN)).length());
		assertEquals(1f, slot.getImageView().getAlpha(), 0);
		assertFalse(slot.isSelect());
		// Nothing can be written under /dev/null, so the next download fails, and the slot must
		// stay unselected and dimmed.
		Variable.FILE_PATH = "/dev/null/";
		slot = tap(2);
		waitFor(() -> getTextOfLatestToast() != null);
		assertFalse(slot.isSelect());
		assertEquals(0.4f, slot.getImageView().getAlpha(), 0);
	}

	@Test
	public void tapDownloadedStoresItsFile() throws Exception {
		ConfigureUtils.mappingHomeBackground(GREEN, "stubs/images/green.png");
		openBackgrounds();
		assertTrue(tap(1).isSelect());
		assertFalse(slot(0).isSelect());
		// A freshly built row 1 must also show as selected, so selection comes from stored state,
		// not only from the tapped view.
		assertTrue(((BgItemView) grid.getAdapter().getView(1, null, grid)).isSelect());
		assertEquals("stubs/images/green.png", ConfigureUtils.getHomeBackground());
	}

	@Test
	public void backgroundsBackCloses() throws Exception {
		openBackgrounds();
		clickBack();
	}

	void openFeedback(int rows) throws Exception {
		activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		list = activity.findViewById(R.id.listView);
		// The row count is the greeting plus one row per feedback and per reply: no history gives
		// 1; history() gives 4.
		waitFor(() -> list.getAdapter().getCount() == rows);
	}

	void history() {
		ApiServer.FEEDBACK.put(Util.getDeviceToken(MainApplication.context),
				List.of(new String[] {"A", "2026-12-01", "A?"}, new String[] {"B", "2026-12-02"}));
	}

	String row(int position) {
		FeedBackActivity.FeedBack item = (FeedBackActivity.FeedBack) list.getAdapter().getItem(position);
		// getReply prints as 0 for the user's own messages and as 1 for replies and the greeting,
		// as the asserts show.
		return item.getReply() + item.getContent();
	}

	String send(String text) throws Exception {
		openFeedback(1);
		EditText field = activity.findViewById(R.id.et_msg);
		field.setText(text);
		activity.findViewById(R.id.btn_send).performClick();
		assertEquals("", field.getText().toString());
		waitFor(() -> activity.findViewById(R.id.tv_send).getVisibility() == View.VISIBLE);
		return getTextOfLatestToast();
	}

	@Test
	public void feedbackOpensWithGreetingThenHistoryOrShowsFailure() throws Exception {
		history();
		openFeedback(4);
		assertEquals("1我是 App230 产品经理,有什么建议请发送给我.", row(0));
		assertEquals("0A 1A? 0B", row(1) + " " + row(2) + " " + row(3));
		FeedBackActivity.ItemView own = (FeedBackActivity.ItemView) list.getAdapter().getView(1, null, list).getTag();
		assertEquals(R.drawable.metro_default_icon, shadowOf(own.right_icon.getDrawable()).getCreatedFromResId());
		// An image body is not JSON, so the failure text (the layout's second child) must appear.
		ConfigureUtils.settings.setProperty("feedback.getFeedback_url", "images/red.png");
		openFeedback(1);
		waitFor(() -> list.getChildAt(1).getVisibility() == View.VISIBLE);
		ConfigureUtils.settings.setProperty("feedback.getFeedback_url", "missing");
		openFeedback(1);
		waitFor(() -> "not found: /missing".equals(getTextOfLatestToast()));
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		openFeedback(1);
		waitFor(() -> activity.getString(R.string.no_connection).equals(getTextOfLatestToast()));
	}

	@Test
	public void sendPostsAndAppendsBubbleOrShowsError() throws Exception {
		assertEquals("请输入建议的内容", send(""));
		ConfigureUtils.settings.setProperty("feedback.setFeedback_url", "missing");
		// Unlike the list request, a failed send shows the generic connection error, not the 404
		// body's msg.
		assertEquals(activity.getString(R.string.error_connection), send("C"));
		ConfigureUtils.settings.setProperty("feedback.setFeedback_url", "feedback/set");
		assertEquals("反馈成功,感谢你的参与!", send("C"));
		assertEquals("0C", row(1));
		assertEquals("C", ApiServer.FEEDBACK.get(Util.getDeviceToken(activity)).get(0)[0]);
		// With an empty token the server returns an error object, which must show as the failure
		// toast and add no row.
		activity.getSharedPreferences("device", Context.MODE_PRIVATE).edit().putString("token", "").commit();
		assertEquals("操作失败:device_token is empty", send("C"));
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void pullDownReloadsWithOneGreeting() throws Exception {
		openFeedback(1);
		history();
		// Down at y 0, up at y 400: the pull is 400 > 120 with the first row visible, so the list
		// reloads with isRefresh true.
		list.getListView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.getListView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400, 0));
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("0A", row(1));
	}

	@Test
	public void feedbackBackClosesWithSlide() throws Exception {
		openFeedback(1);
		clickBack();
		assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
	}
}
