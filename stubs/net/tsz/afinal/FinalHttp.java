package net.tsz.afinal;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Stand-in for the afinal library's HTTP client, which no registry serves: requests run on a
 * background thread and call back on the main thread; a non-2xx answer or an I/O error calls
 * onFailure with the answer's body or the error's message.
 */
public class FinalHttp {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public void get(String url, AjaxCallBack<String> callBack) {
		request(url, null, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		Uri.Builder form = new Uri.Builder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			form.appendQueryParameter(param.getKey(), param.getValue());
		}
		request(url, form.build().getEncodedQuery(), null, callBack);
	}

	public void download(String url, String target, AjaxCallBack<File> callBack) {
		request(url, null, new File(target), callBack);
	}

	@SuppressWarnings("unchecked")
	private <T> void request(String url, String form, File target, AjaxCallBack<T> callBack) {
		new Thread(() -> {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				if (form != null) {
					connection.setDoOutput(true);
					connection.getOutputStream().write(form.getBytes("UTF-8"));
				}
				int code = connection.getResponseCode();
				InputStream in = code < 300 ? connection.getInputStream() : connection.getErrorStream();
				byte[] body = in == null ? new byte[0] : in.readAllBytes();
				if (code >= 300) {
					throw new IOException(new String(body, "UTF-8"));
				}
				if (target != null) {
					Files.write(target.toPath(), body);
				}
				Object result = target != null ? target : new String(body, "UTF-8");
				MAIN.post(() -> callBack.onSuccess((T) result, url));
			} catch (IOException e) {
				MAIN.post(() -> callBack.onFailure(e, e.getMessage()));
			}
		}).start();
	}
}
