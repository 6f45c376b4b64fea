/*
 * Stand-in for the Alipay SDK: com.alipay.sdk.app.PayTask. Nothing is ever paid: pay() answers at
 * once, in Alipay's result format, with the user leaving the payment (resultStatus 6001), or with
 * a failed order (4000) when no order string was given.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * showLoading is ignored here; the SDK shows a loading dialog while paying.
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (TextUtils.isEmpty(orderInfo)) {
            return "resultStatus={4000};memo={order info is empty};result={}";
        }
        return "resultStatus={6001};memo={payment cancelled};result={}";
    }
}
