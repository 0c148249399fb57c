/*
 * Stand-in for the QQ SDK (sign-in and share service, not rebuilt here): no QQ app is on this
 * machine, so nothing answers by itself. It keeps what it is handed where a run can read it; the
 * QQ app would answer through the kept IUiListener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {
	/** the instance made last */
	public static Tencent last;
	public final String appId;
	public String scope;
	/** the listener of the last login call */
	public IUiListener loginListener;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		last = new Tencent(appId);
		return last;
	}

	// the token that QQShare takes; here it is the app id the instance was made for
	public String getQQToken() {
		return appId;
	}

	/**
	 * Ignores activity, from which the SDK starts login; always returns 0.
	 */
	public int login(Activity activity, String scope, IUiListener listener) {
		this.scope = scope;
		this.loginListener = listener;
		return 0;
	}
}
