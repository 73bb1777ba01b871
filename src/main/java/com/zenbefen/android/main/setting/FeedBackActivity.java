/*
 * Runs a chat-style feedback screen where the user's messages appear on the right and replies
 * appear on the left. onCreate injects the annotated views, installs DataAdapter with a greeting
 * row, and starts the list, which is registered with this activity as its load listener.
 * onLoadMore turns the server's feedback history into a flat list of FeedBack rows, with each
 * message followed by its replies. submit posts a new message and appends it on success. The reply
 * flag on FeedBack ("1" for a reply, "0" for the user) decides which side DataAdapter draws a row
 * on.
 */
package com.zenbefen.android.main.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dingdone.lib.R;
import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.main.component.CustomToast;
import com.zenbefen.android.main.file.UserContext;
import com.zenbefen.android.main.file.UserInfo;
import com.zenbefen.android.main.util.AnimateFirstDisplayListener;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.InjectByName;
import com.zenbefen.android.main.util.Injection;
import com.zenbefen.android.main.util.JsonUtil;
import com.zenbefen.android.main.util.Util;
import com.zenbefen.android.main.views.RoundImageView;
import com.zenbefen.android.main.viewstyle.DataLoadListener;
import com.zenbefen.android.main.xlistview.DataListAdapter;
import com.zenbefen.android.main.xlistview.DataListView;
import com.zenbefen.android.main.xlistview.ListViewLayout;
import com.zenbefen.android.main.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户意见反馈
 *
 */
public class FeedBackActivity extends BaseSimpleActivity implements DataLoadListener {
	@InjectByName
	private EditText et_msg;
	@InjectByName
	private TextView tv_send;
	@InjectByName
	private ProgressBar p_progress;
	@InjectByName
	private View btn_send;
	@InjectByName
	private ListViewLayout listView;

	private UserInfo userInfo;

	public void showToast(String msg) {
		CustomToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	public void goBack() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.zenbefen.android.app230.R.layout.feedback_activity);
		// Fills the @InjectByName fields, so it must run before any of them is used below.
		Injection.init(this);
		fh = Util.getFinalHttp();
		loader = ImageLoader.getInstance();
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The input is cleared and the send label is swapped for the progress bar at once;
				// every failure path in submit puts the text back and restores the label.
				final String msg = et_msg.getText() + "";
				if (TextUtils.isEmpty(msg)) {
					showToast("请输入建议的内容");
				} else {
					et_msg.setText("");
					tv_send.setVisibility(View.GONE);
					p_progress.setVisibility(View.VISIBLE);
					// submit runs on this thread's Handler 300 ms after the tap rather than
					// directly inside the click.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							submit(msg);
						}
					}, 300);
				}
			}
		});
		actionBar.setBackgroundColor(Color.parseColor("#F8F9F8"));
		actionBar.setTitleColor(Color.BLACK);
		actionBar.setTitle("意见反馈");
		actionBar.setDividerColor(Color.parseColor("#cdcdcd"));
		actionBar.setActionView(com.zenbefen.android.app230.R.drawable.btn_feedback_back_selector);
		userInfo = UserContext.getUser();
		listView.setListLoadCall(this);
		listView.setAdapter(new DataAdapter(null));
		addDefault();
		actionBar.showLoading();
		listView.firstLoad();
	}

	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
			case -2:
				goBack();
				break;
		}
	}

	/**
	 * Adds one greeting row flagged "1", so it is drawn on the reply side with the app icon.
	 * Paging is switched off because the feedback list is not paged.
	 */
	private void addDefault() {
		ArrayList<FeedBack> list = new ArrayList<FeedBack>();
		list.add(new FeedBack("我是 " + ConfigureUtils.app_name + " 产品经理,有什么建议请发送给我.", "1"));
		listView.getAdapter().appendData(list);
		listView.showData(true);
		listView.setPullLoadEnable(false);
	}

	/**
	 * 提交
	 *
	 */
	protected void submit(final String msg) {
		AjaxParams params = new AjaxParams();
		params.put("app_id", ConfigureUtils.app_id);
		params.put("client_type", ConfigureUtils.client_type);
		params.put("device_token", Util.getDeviceToken(this));
		params.put("program_version", Util.getVersionName(this));
		params.put("content", msg);
		params.put("system", Util.getSystem());
		params.put("types", Util.getTypes());
		params.put("contact", "");
		Util.log("" + params);
		String url = ConfigureUtils.getApi("feedback", "setFeedback_url", "");
		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t, String url) {
				if (isFinishing()) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(t);
					String error = JsonUtil.parseJsonBykey(jsonObject, "error");
					if (TextUtils.isEmpty(error)) {
						ArrayList<FeedBack> list = new ArrayList<FeedBack>();
						list.add(new FeedBack(msg, "0"));
						listView.getAdapter().appendData(list);
						showToast("反馈成功,感谢你的参与!");
						listView.showData(true);
						XListView listV = listView.getListView();
						listV.setSelection(listV.getCount() - 1);
					} else {
						showToast("操作失败:" + error);
						et_msg.setText(msg);
					}
				} catch (Exception e) {
					showError("");
					et_msg.setText(msg);
					tv_send.setVisibility(View.VISIBLE);
					p_progress.setVisibility(View.GONE);
				} finally {
					tv_send.setVisibility(View.VISIBLE);
					p_progress.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				if (isFinishing()) {
					return;
				}
				showError("");
				et_msg.setText(msg);
				tv_send.setVisibility(View.VISIBLE);
				p_progress.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 加载反馈的数据
	 *
	 */
	@Override
	public void onLoadMore(DataListView xListLayout, boolean isRefresh) {
		if (isRefresh) {
			xListLayout.getAdapter().clearData();
			addDefault();
		}
		fh.get(ConfigureUtils.getFeedBackUrl(), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t, String url) {
				if (isFinishing()) {
					return;
				}
				// Rows are collected here and appended only after the whole array has parsed, so a
				// parse error part-way through adds none of them.
				ArrayList<FeedBack> list = new ArrayList<FeedBack>();
				try {
					JSONArray jsonArray = new JSONArray(t);
					int length = jsonArray.length();
					// Each entry becomes a user row flagged "0", followed by its replies flagged
					// "1" in order. For example,
					// [{content:"a",reply:[{reply_content:"b"}]},{content:"c"}] yields a(0), b(1),
					// c(0).
					for (int i = 0; i < length; i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						FeedBack feedBack = new FeedBack();
						feedBack.setContent(JsonUtil.parseJsonBykey(json, "content"));
						feedBack.setTime(JsonUtil.parseJsonBykey(json, "create_time"));
						feedBack.setReply("0");
						list.add(feedBack);
						try {
							JSONArray replyArray = json.getJSONArray("reply");
							for (int j = 0; j < replyArray.length(); j++) {
								JSONObject jsonreply = replyArray.getJSONObject(j);
								FeedBack rep = new FeedBack(JsonUtil.parseJsonBykey(jsonreply, "reply_content"), "1");
								list.add(rep);
							}
						} catch (Exception e) {
						}
					}
					listView.getAdapter().appendData(list);
					xListLayout.setPullLoadEnable(false);//反馈不给分页，隐藏掉分页
				} catch (Exception e) {
					listView.showFailure();
				} finally {
					actionBar.hideLoading();
					listView.showData(true);
					XListView listV = listView.getListView();
					listV.setSelection(listV.getCount() - 1);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// With no connection the user sees the no-connection string; otherwise the failure
				// message goes to showError.
				if (!Util.isConnected()) {
					showToast(getResources().getString(com.zenbefen.android.app230.R.string.no_connection));
				} else {
					showError(strMsg);
				}
				actionBar.hideLoading();
			}
		});
	}

	/**
	 * One chat row: reply is "1" for a reply drawn on the left and anything else for a user
	 * message drawn on the right.
	 */
	public static class FeedBack {
		private String content;
		private String reply;
		private String time;

		public FeedBack() {
		}

		public FeedBack(String content, String reply) {
			this.content = content;
			this.reply = reply;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getReply() {
			return reply;
		}

		public void setReply(String reply) {
			this.reply = reply;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}

	private class DataAdapter extends DataListAdapter {
		private AnimateFirstDisplayListener listener = new AnimateFirstDisplayListener();

		/**
		 * The activity passes a null callback.
		 */
		public DataAdapter(ItemViewCallBack itemViewCallBack) {
			super(itemViewCallBack);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// An ItemView holder is cached in the row's tag, so the lookups run only when a row
			// view is first inflated.
			ItemView itemView;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(com.zenbefen.android.app230.R.layout.feedback_list_item, null);
				itemView = new ItemView();
				itemView.tv_time = convertView.findViewById(com.zenbefen.android.app230.R.id.tv_time);
				itemView.left = convertView.findViewById(R.id.left);
				itemView.right = convertView.findViewById(R.id.right);
				itemView.tv_left = convertView.findViewById(com.zenbefen.android.app230.R.id.tv_left);
				itemView.tv_right = convertView.findViewById(com.zenbefen.android.app230.R.id.tv_right);
				itemView.left_icon = convertView.findViewById(com.zenbefen.android.app230.R.id.left_icon);
				itemView.right_icon = convertView.findViewById(com.zenbefen.android.app230.R.id.right_icon);
				convertView.setTag(itemView);
			} else {
				itemView = (ItemView) convertView.getTag();
			}
			FeedBack backBean = (FeedBack) getItem(position);
			// Reply rows show the left bubble with the app icon; other rows show the right bubble
			// with the user's avatar, or the default icon when there is no user or avatar.
			if ("1".equals(backBean.getReply())) {
				itemView.left.setVisibility(View.VISIBLE);
				itemView.right.setVisibility(View.GONE);
				itemView.tv_left.setText(backBean.getContent());
				itemView.left_icon.setImageResource(io.vov.vitamio.R.drawable.ic_launcher);
			} else {
				itemView.left.setVisibility(View.GONE);
				itemView.right.setVisibility(View.VISIBLE);
				itemView.tv_right.setText(backBean.getContent());
				if (userInfo != null && userInfo.getAvatar() != null) {
					loader.displayImage(userInfo.getAvatar().getUrl(), itemView.right_icon, listener);
				} else {
					itemView.right_icon.setImageResource(com.zenbefen.android.app230.R.drawable.metro_default_icon);
				}
			}
			return convertView;
		}
	}

	/**
	 * Holds the looked-up child views of one feedback row.
	 */
	public static class ItemView {
		public TextView tv_time;
		public View left;
		public View right;
		public TextView tv_left;
		public RoundImageView left_icon;
		public RoundImageView right_icon;
		public TextView tv_right;
	}

	/**
	 * An empty message shows the generic connection error. A message containing "error" is parsed
	 * as JSON and its "msg" value is shown, falling back to the generic error if parsing fails.
	 * Any other non-empty message shows no toast.
	 */
	public void showError(String msg) {
		if (TextUtils.isEmpty(msg)) {
			showToast(getString(com.zenbefen.android.app230.R.string.error_connection));
		} else {
			if (msg.contains("error")) {
				try {
					showToast(JsonUtil.parseJsonBykey(new JSONObject(msg), "msg"));
				} catch (JSONException e) {
					showToast(getString(com.zenbefen.android.app230.R.string.error_connection));
				}
			}
		}
	}
}
