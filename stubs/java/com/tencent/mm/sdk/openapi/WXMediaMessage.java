/*
 * Stand-in for the WeChat SDK (sign-in and share service, not rebuilt here): no WeChat app is on
 * this machine, so nothing answers. It keeps what it is handed where a run can read it.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public IMediaObject mediaObject;
	public String description;

	public interface IMediaObject {
	}
}
