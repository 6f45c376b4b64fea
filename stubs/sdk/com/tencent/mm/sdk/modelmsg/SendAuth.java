/*
 * Stand-in for the old WeChat SDK (libammsdk): com.tencent.mm.sdk.modelmsg.SendAuth, the sign-in
 * request.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
