/*
 * Runs the Alipay SDK payment for a PayProduct order string and posts the raw SDK result to the
 * product's handler as code 3, which PayProductHandler reads as a payment outcome.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable{
    final PayProduct product;
    final String payInfo;

    AlipayPayRunnable(PayProduct product, String payInfo){
        this.product = product;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(product);
        // 调用支付接口
        String result = alipay.pay(payInfo, true);

        Message msg = product.handler.obtainMessage(3, result);
        product.handler.sendMessage(msg);
    }
}
