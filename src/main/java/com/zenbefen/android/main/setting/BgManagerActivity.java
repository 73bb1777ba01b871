/*
 * Lets the user pick the home-screen background from a grid: a bundled default image followed by
 * images whose URLs come from a server list. initData fetches the list, and showData puts it
 * behind an empty placeholder entry at index 0 and installs DataAdapter and the click handler. A
 * tapped image is applied only once a local copy exists; otherwise it is downloaded first and
 * mapped to its URL through ConfigureUtils. DataAdapter and the click handler share bgUrls, and
 * _rectView tracks the selected cell so only one cell stays selected.
 */
package com.zenbefen.android.main.setting;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.zenbefen.android.app230.R;
import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.component.CustomToast;
import com.zenbefen.android.main.util.AnimateFirstDisplayListener;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.ImageOption;
import com.zenbefen.android.main.util.JsonUtil;
import com.zenbefen.android.main.util.ValidateHelper;
import com.zenbefen.android.main.views.BgItemView;
import com.lib.util.MLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class BgManagerActivity extends BaseSimpleActivity {
	private DisplayImageOptions options = ImageOption.def_50;
	private AnimateFirstDisplayListener animateFirstDisplayListener = new AnimateFirstDisplayListener();

	private GridView gridView;

	private DataAdapter adapter;

	/**
	 * The cell currently shown as selected, so that a new choice can deselect it; getView fills it
	 * from the first selected cell it binds while it is still null, and the click handler replaces
	 * it on each selection.
	 */
	private BgItemView _rectView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bgmanager_layout);
		actionBar.setBackgroundColor(ConfigureUtils.navBarBackground);
		actionBar.setActionView(getActionView(R.drawable.back_selector));
		actionBar.setTitle("背景管理");
		actionBar.showLoading();
		gridView = findViewById(R.id.gridView);
		initData();
	}

	/**
	 * Null until the list request succeeds, which is why getCount reports zero before then; index
	 * 0 always holds the empty placeholder for the bundled default image.
	 */
	private List<String> bgUrls;

	/**
	 * Requests the background list and hides the loading indicator on both outcomes; a response
	 * that JsonUtil cannot parse is shown through showFailureError with the raw response text.
	 */
	private void initData() {
		String url = ConfigureUtils.getHomeBgUrl();
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t, String url) {
				actionBar.hideLoading();
				if (isFinishing()) {
					return;
				}
				try {
					List<String> newBgs = JsonUtil.getHomeBg(t);
					showData(newBgs);
				} catch (Exception e) {
					e.printStackTrace();
					ValidateHelper.showFailureError(mActivity, t);
				}

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				actionBar.hideLoading();
				ValidateHelper.showFailureError(mActivity, strMsg);
			}
		});

	}

	private void showData(final List<String> newBgs) {
		// The placeholder at index 0 lets grid positions index bgUrls directly: position 0 is the
		// default image and position n is the (n-1)th server URL.
		bgUrls = new ArrayList<String>();
		bgUrls.add("");
		bgUrls.addAll(newBgs);
		adapter = new DataAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final BgItemView itemView = (BgItemView) view;
				// Tapping the cell that is already selected does nothing.
				if (itemView.isSelect()) {
					return;
				}
				if (position == 0) {
					// Storing an empty background selects the bundled default;
					// notifyDataSetChanged re-reads homePath so the other cells redraw unselected.
					ConfigureUtils.setHomeBackground("");
					if (_rectView != null) {
						_rectView.select(false);
					}
					itemView.select(true);
					_rectView = itemView;
					adapter.notifyDataSetChanged();
				} else {
					final String furl = bgUrls.get(position);
					// Creates the download folder before the lookup, so a later download has
					// somewhere to write.
					File file = new File(Variable.FILE_PATH);
					if (!file.exists()) {
						file.mkdirs();
					}
					String path = ConfigureUtils.findHomeBackground(furl);
					// The image is applied only if a mapped local file still exists on disk;
					// otherwise it is downloaded.
					if (!TextUtils.isEmpty(path) && new File(path).exists()) {
						ConfigureUtils.setHomeBackground(path);
						if (_rectView != null) {
							_rectView.select(false);
						}
						itemView.select(true);
						_rectView = itemView;
						adapter.notifyDataSetChanged();
					} else {
						// The current time in milliseconds names the file, so each download gets a
						// new file name.
						final String filePath = Variable.FILE_PATH + System.currentTimeMillis() + ".png";
						itemView.showLoading();
						String tempUrl = furl;
						// download the full-size image instead of the square thumbnail
						if ((tempUrl + "").endsWith("!square")) {
							tempUrl = tempUrl.replace("!square", "!default568x2");
						}
						MLog.log("teUrl:%0", tempUrl);
						fh.download(tempUrl, filePath, new AjaxCallBack<File>() {
							@Override
							public void onSuccess(File t, String url) {
								// Records the file under the original URL and marks the cell as
								// downloaded without selecting it; a later tap then takes the
								// existing-file branch and applies it.
								ConfigureUtils.mappingHomeBackground(furl, filePath);
								itemView.hideLoading();
								itemView.setDownload(true);
							}

							@Override
							public void onFailure(Throwable t, String strMsg) {
								itemView.hideLoading();
								CustomToast.showToast(mActivity, strMsg);
							}
						});
					}
				}
			}
		});
	}

	/**
	 * homePath is the stored background, and getView compares against it to
	 * mark the selected cell.
	 */
	private class DataAdapter extends BaseAdapter {
		private String homePath = "";
		private Drawable defaultDrawable;

		public DataAdapter() {
			super();
			homePath = ConfigureUtils.getHomeBackground();
			try {
				// If the asset cannot be read, defaultDrawable stays null and the first cell is
				// drawn without that image.
				defaultDrawable = new BitmapDrawable(getResources(), getAssets().open("metro_default_bg.png"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getCount() {
			return bgUrls == null ? 0 : bgUrls.size();
		}

		@Override
		public void notifyDataSetChanged() {
			// homePath is re-read before the base notification, so the redraw compares each cell
			// against the newly stored background.
			homePath = ConfigureUtils.getHomeBackground();
			super.notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			// The click handler reads bgUrls by position, so items and IDs are not used here.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new BgItemView(mContext, null);
			}
			BgItemView rectView = (BgItemView) convertView;
			String url = bgUrls.get(position);
			String path = ConfigureUtils.findHomeBackground(url);

			// The default cell is selected when the stored background is empty, and it is always
			// marked downloaded because its image is a bundled asset.
			if (position == 0) {
				rectView.getImageView().setBackgroundDrawable(defaultDrawable);
				rectView.select(TextUtils.isEmpty(homePath));
				rectView.setDownload(true);
			} else {
				File file = new File(path);
				// A cell with a local copy loads from its file URI and is selected when that path
				// equals homePath; a cell without one loads the remote URL and stays unselected
				// and not downloaded.
				if (!TextUtils.isEmpty(path) && file.exists()) {
					loader.displayImage(Uri.fromFile(file).toString(), rectView.getImageView(), options, animateFirstDisplayListener);
					rectView.select(homePath.equals(path));
					rectView.setDownload(true);
				} else {
					loader.displayImage(url, rectView.getImageView(), options, animateFirstDisplayListener);
					rectView.select(false);
					rectView.setDownload(false);
				}
			}
			if (rectView.isSelect() && _rectView == null) {
				_rectView = rectView;
			}
			return convertView;
		}
	}


}
