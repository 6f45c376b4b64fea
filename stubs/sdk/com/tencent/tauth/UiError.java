/*
 * Stand-in for the QQ (Tencent Open) SDK: com.tencent.tauth.UiError, the error passed to
 * IUiListener.onError (the app reads nothing from it).
 */
package com.tencent.tauth;

/**
 * Empty in this stub, unlike the Tencent SDK's UiError, which carries the error's errorCode,
 * errorMessage and errorDetail.
 */
public class UiError {
}
