/*
 * Runs the Alipay SDK payment for a PayVip order string and posts the raw SDK result to the vip's
 * handler as code 3, which PayVipHandler reads as a payment outcome.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayVipRunnable implements Runnable{
    final PayVip vip;
    final String payInfo;

    AlipayPayVipRunnable(PayVip vip, String payInfo){
        this.vip = vip;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(vip);
        // 调用支付接口
        String result = alipay.pay(payInfo, true);

        Message msg = vip.handler.obtainMessage(3, result);
        vip.handler.sendMessage(msg);
    }
}
