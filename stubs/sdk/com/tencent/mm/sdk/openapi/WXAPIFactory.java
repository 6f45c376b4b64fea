/*
 * Stand-in for the old WeChat SDK (libammsdk): com.tencent.mm.sdk.openapi.WXAPIFactory and the
 * IWXAPI it makes. As WeChat does, the reply to a sign-in or share request comes back by starting
 * the app's <package>.wxapi.WXEntryActivity (explicit component, on the main looper), whose
 * handleIntent hands it to onResp:
 * - share (SendMessageToWX.Req with a message): errCode 0;
 * - sign-in (SendAuth.Req): errCode 0 with the openid of the user given beforehand through
 *   setIdentity (by a test), else -2 (cancelled);
 * - payment (PayReq): taken, but never paid, so no success ever comes back.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    private static final String COMMAND = "command";
    private static final String ERR_CODE = "errCode";
    private static final String OPEN_ID = "openId";

    private static String givenOpenId;

    /** Stand-in hook: the openid of the user who signs in next; null = the user cancels. */
    public static void setIdentity(String openId) {
        givenOpenId = openId;
    }

    /**
     * appId and checkSignature are ignored here; the SDK sends appId with its requests and, when
     * checkSignature is true, checks WeChat's signing certificate.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context);
    }

    private static final class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req instanceof PayReq) {
                return true;
            }
            final Intent reply = new Intent().setClassName(context.getPackageName(),
                    context.getPackageName() + ".wxapi.WXEntryActivity");
            reply.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (req instanceof SendAuth.Req) {
                reply.putExtra(COMMAND, 1);
                reply.putExtra(ERR_CODE, givenOpenId != null ? 0 : -2);
                reply.putExtra(OPEN_ID, givenOpenId);
            } else if (req instanceof SendMessageToWX.Req && ((SendMessageToWX.Req) req).message != null) {
                reply.putExtra(COMMAND, 2);
                reply.putExtra(ERR_CODE, 0);
            } else {
                return false;
            }
            new Handler(Looper.getMainLooper()).post(() -> context.startActivity(reply));
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(COMMAND)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(ERR_CODE, -1);
            resp.openId = intent.getStringExtra(OPEN_ID);
            handler.onResp(resp);
            return true;
        }
    }
}
