/*
 * Start-up: keeps the app as the static context that other classes read, loads the shipped
 * settings, sets the background folder under the files dir and starts the shared image loader.
 */
package com.zenbefen.android.main;

import android.app.Application;
import android.content.Context;

import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MainApplication extends Application {
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		ConfigureUtils.load(this);
		Variable.FILE_PATH = getFilesDir() + "/bg/";
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
