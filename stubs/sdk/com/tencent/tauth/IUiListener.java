/*
 * Stand-in for the QQ (Tencent Open) SDK: com.tencent.tauth.IUiListener, the result callback of
 * sign-in, user info and share calls.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
