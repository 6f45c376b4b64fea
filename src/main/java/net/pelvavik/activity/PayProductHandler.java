/*
 * Dispatches the replies of the PayProduct payment flow by message code: 1 Weixin order, 2 Alipay
 * order, 3 Alipay SDK result, 4 order update, 5 hongbao order. Every code other than 3 carries a
 * JSON string whose type field decides between failure and success. Code 2 stores the server order
 * in extraParams for the later update request. Codes 4 and 5 end the flow by showing a toast,
 * notifying the static callback and finishing the screen.
 */
package net.pelvavik.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.PayResult;
import net.alvorix.welfare.util.RandomUtils;

class PayProductHandler extends Handler{
        PayProductHandler(PayProduct product){
            super();
            this.product = product;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 3) {
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only a confirmed payment goes on to requestPayment with the SDK's result
                        // string; the other statuses only show a toast.
                        product.requestPayment(payResult.getResult());

                    }else if (TextUtils.equals(resultStatus, "8000")) {
                        // "8000"代表支付结果还在等待确认
                        Toast.makeText(product.context, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值就可以判断为支付失败
                        Toast.makeText(product.context, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                }else {
                    Map resultMap = JSON.parseObject((String) msg.obj);
                    if (!resultMap.get("type").toString().equals("success")) {

                        product.progressDialog.hide();
                        String message = resultMap.get("message").toString();
                        // The low-balance refusal of a hongbao order carries the server's balance
                        // in json.money. That amount is rounded by RandomUtils, credited through
                        // addMoney and shown as the balance. The pay type then switches to 2, so
                        // the next submit calls createZfbOrder.
                        if(msg.what == 5 && message.equals("红包余额不足")){
                            Map json = (Map)resultMap.get("json");
                            double money = Double.parseDouble(json.get("money").toString());
                            money = RandomUtils.roundWithMode(money, 2, 2);
                            Main.currentActivity.addMoney(money, false);
                            product.balanceView.setText(money + "");
                            product.setPayType(2);
                        }
                        DisplayHelper.showToast(product.context, Gravity.CENTER, message);

                    } else if (msg.what == 1) {
                        // weixin
                        product.progressDialog.hide();
                        product.openWeixinPay(resultMap);
                    } else if (msg.what == 2) {
                        //zfb
                        product.progressDialog.hide();
                        Map json = (Map) resultMap.get("json");
                        // The server order object is kept in extraParams, so the update request
                        // can add the Alipay result to it and send it back.
                        product.extraParams = (JSONObject) json.get("order");
                        product.openAlipay(json.get("orderInfo").toString());

                    } else if (msg.what == 4 || msg.what == 5) {
                        product.progressDialog.hide();
                        if (msg.what == 5){
                            Map json = (Map) resultMap.get("json");
                            product.extraParams = (JSONObject) json.get("order");
                            double money = Double.parseDouble(product.extraParams.get("money").toString());
                            // A paid hongbao order deducts its money from the balance; for
                            // example, an order of 3.5 calls addMoney(-3.5, true).
                            Main.currentActivity.addMoney(0.0 - money, true);
                        }
                        DisplayHelper.showToast(product.context, Gravity.CENTER, "已成功抽奖,请等待开奖");

                        if(PayProduct.callback != null){

                            PayProduct.callback.onPayResult(resultMap);
                        }
                        product.finish();
                    }

                }

            }catch(Exception e) {
                ErrorReporter.getInstance().logException(e);
            }
        }

    final PayProduct product;
    }
