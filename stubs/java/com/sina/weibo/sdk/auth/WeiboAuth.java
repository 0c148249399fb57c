/*
 * Stand-in for the Weibo SDK (sign-in and share service, not rebuilt here): no Weibo app is on
 * this machine, so nothing answers by itself. It keeps what it is handed where a run can read it.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
	/** the authorizer made last */
	public static WeiboAuth last;
	public final String appKey;
	public final String redirectUrl;
	public final String scope;
	/** the listener of the last authorize call; the Weibo app would answer through it */
	public WeiboAuthListener listener;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
		last = this;
	}

	public void authorize(WeiboAuthListener listener, int type) {
		this.listener = listener;
	}
}
