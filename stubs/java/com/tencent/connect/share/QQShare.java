/*
 * Stand-in for the QQ SDK (sign-in and share service, not rebuilt here): no QQ app is on this
 * machine, so nothing answers by itself. It keeps what it is handed where a run can read it; the
 * QQ app would answer through the kept IUiListener.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;

public class QQShare {
	public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
	public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
	public static final String SHARE_TO_QQ_TITLE = "title";
	public static final String SHARE_TO_QQ_SUMMARY = "summary";
	public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
	public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";

	/** the share made last */
	public static QQShare last;
	public final String token;
	public Bundle params;
	public IUiListener listener;

	public QQShare(Context context, String token) {
		this.token = token;
		last = this;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		this.params = params;
		this.listener = listener;
	}
}
