/*
 * Stand-in for the QQ SDK (sign-in and share service, not rebuilt here): no QQ app is on this
 * machine, so nothing answers by itself. It keeps what it is handed where a run can read it; the
 * QQ app would answer through the kept IUiListener.
 */
package com.tencent.tauth;

/**
 * Lacks the SDK's errorCode and errorMessage.
 */
public class UiError {
}
