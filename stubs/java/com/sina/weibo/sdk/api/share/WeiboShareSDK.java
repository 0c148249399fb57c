/*
 * Stand-in for the Weibo SDK (sign-in and share service, not rebuilt here): no Weibo app is on
 * this machine, so nothing answers by itself. It keeps what it is handed where a run can read it.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
	/** the share API handed out last */
	public static ShareAPI last;

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		last = new ShareAPI(appKey);
		return last;
	}

	public static class ShareAPI implements IWeiboShareAPI {
		public final String appKey;
		public boolean registered;
		/** the request sent last */
		public SendMultiMessageToWeiboRequest request;

		ShareAPI(String appKey) {
			this.appKey = appKey;
		}

		public boolean registerApp() {
			registered = true;
			return true;
		}

		public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
			this.request = request;
			return registered;
		}

		// the Weibo app answers with an intent that carries "errCode"
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			if (intent == null || !intent.hasExtra("errCode")) {
				return false;
			}
			BaseResponse response = new BaseResponse();
			response.errCode = intent.getIntExtra("errCode", 0);
			handler.onResponse(response);
			return true;
		}
	}
}
