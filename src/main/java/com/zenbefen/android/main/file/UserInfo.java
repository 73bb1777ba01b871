/*
 * User data holding only an avatar; a null URL gives a null Avatar, not an empty one.
 */
package com.zenbefen.android.main.file;

public class UserInfo {
	private final Avatar avatar;

	public UserInfo(String avatarUrl) {
		avatar = avatarUrl == null ? null : new Avatar(avatarUrl);
	}

	public Avatar getAvatar() {
		return avatar;
	}

	public static class Avatar {
		private final String url;

		Avatar(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}
}
