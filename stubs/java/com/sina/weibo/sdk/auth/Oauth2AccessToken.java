/*
 * Stand-in for the Weibo SDK (sign-in and share service, not rebuilt here): no Weibo app is on
 * this machine, so nothing answers by itself. It keeps what it is handed where a run can read it.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String token;
	private String uid;
	private long expiresTime;

	// reads access_token, uid and expires_in (seconds from now) from Weibo's answer
	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.token = bundle.getString("access_token");
		accessToken.uid = bundle.getString("uid");
		try {
			accessToken.expiresTime = System.currentTimeMillis()
					+ Long.parseLong(bundle.getString("expires_in")) * 1000;
		} catch (NumberFormatException e) {
			accessToken.expiresTime = 0;
		}
		return accessToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}
}
