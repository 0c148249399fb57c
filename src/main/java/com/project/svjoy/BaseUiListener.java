/*
 * Every callback defaults to doing nothing, so subclasses override only what they use; a JSON
 * response reaches both doComplete overloads, the Object one first.
 */
package com.project.svjoy;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

//QQ回调监听的基类，onComplete的结果交给两种doComplete处理
public class BaseUiListener implements IUiListener {
	@Override
	public void onComplete(Object response) {
		doComplete(response);
		if (response instanceof JSONObject) {
			doComplete((JSONObject) response);
		}
	}

	protected void doComplete(Object values) {
	}

	protected void doComplete(JSONObject values) {
	}

	@Override
	public void onError(UiError e) {
	}

	@Override
	public void onCancel() {
	}
}
