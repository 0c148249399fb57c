/*
 * Stand-in for the WeChat SDK (sign-in and share service, not rebuilt here): no WeChat app is on
 * this machine, so nothing answers. It keeps what it is handed where a run can read it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	/** the API handed out last */
	public static Api last;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	/**
	 * Ignores context and checkSignature, which the SDK's factory uses.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		last = new Api(appId);
		return last;
	}

	public static class Api implements IWXAPI {
		public final String appId;
		public String registeredAppId;
		/** the request sent last */
		public BaseReq req;

		Api(String appId) {
			this.appId = appId;
		}

		public boolean registerApp(String appId) {
			registeredAppId = appId;
			return true;
		}

		public boolean sendReq(BaseReq req) {
			this.req = req;
			return registeredAppId != null;
		}
	}
}
