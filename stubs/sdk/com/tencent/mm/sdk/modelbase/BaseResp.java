/*
 * Stand-in for the old WeChat SDK (libammsdk): com.tencent.mm.sdk.modelbase.BaseResp, WeChat's
 * reply as handed to IWXAPIEventHandler.onResp (0 = ok, -2 = user cancelled).
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    /** The signed-in user's openid (a sign-in reply). */
    public String openId;
}
