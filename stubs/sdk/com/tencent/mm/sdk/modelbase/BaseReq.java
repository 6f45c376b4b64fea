/*
 * Stand-in for the old WeChat SDK (libammsdk): com.tencent.mm.sdk.modelbase.BaseReq, the common
 * base of the requests IWXAPI.sendReq takes.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
