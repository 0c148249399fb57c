/*
 * Stand-in for the Weibo SDK (sign-in and share service, not rebuilt here): no Weibo app is on
 * this machine, so nothing answers by itself. It keeps what it is handed where a run can read it.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
