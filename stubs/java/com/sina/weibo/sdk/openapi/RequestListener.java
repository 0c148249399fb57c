/*
 * Stand-in for the Weibo SDK (sign-in and share service, not rebuilt here): no Weibo app is on
 * this machine, so nothing answers by itself. It keeps what it is handed where a run can read it.
 */
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public interface RequestListener {
	void onComplete(String response);

	void onComplete4binary(ByteArrayOutputStream responseOS);

	void onIOException(IOException e);

	void onError(WeiboException e);
}
