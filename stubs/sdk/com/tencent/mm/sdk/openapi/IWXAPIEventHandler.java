/*
 * Stand-in for the old WeChat SDK (libammsdk): com.tencent.mm.sdk.openapi.IWXAPIEventHandler,
 * implemented by the app's wxapi.WXEntryActivity.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
