/*
 * Stand-in for the Weibo SDK (sign-in and share service, not rebuilt here): no Weibo app is on
 * this machine, so nothing answers by itself. It keeps what it is handed where a run can read it.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
	/** the handler made last */
	public static SsoHandler last;
	public final WeiboAuth weiboAuth;
	/** the listener of the last authorize call; the Weibo app would answer through it */
	public WeiboAuthListener listener;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		this.weiboAuth = weiboAuth;
		last = this;
	}

	public void authorize(WeiboAuthListener listener) {
		this.listener = listener;
	}
}
