package net.tsz.afinal.http;

/** Stand-in for the afinal library's request callback, which no registry serves. */
public abstract class AjaxCallBack<T> {
	public void onSuccess(T t, String url) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
