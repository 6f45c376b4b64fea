/*
 * Dispatches the replies of the PayVip payment flow by message code: 1 Weixin order, 2 Alipay
 * order, 3 Alipay SDK result, 4 order update, 5 hongbao order. Every code other than 3 carries a
 * JSON string; a non-success type hides the progress dialog and shows the server message. Code 2
 * saves the order id in tagText, which UpdateOrderAndUserThread sends back. Codes 4 and 5 end in
 * onVipPurchased.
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

class PayVipHandler extends Handler{
        PayVipHandler(PayVip vip){
            super();
            this.vip = vip;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 3) {
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // A confirmed payment passes the SDK result string to requestPayment;
                        // pending and failed statuses only show a toast.
                        vip.requestPayment(payResult.getResult());

                    }else if (TextUtils.equals(resultStatus, "8000")) {
                        // "8000"代表支付结果还在等待确认
                        Toast.makeText(vip.context, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值就可以判断为支付失败
                        Toast.makeText(vip.context, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Map resultMap = JSON.parseObject((String) msg.obj);
                    if (!resultMap.get("type").toString().equals("success")) {

                        vip.progressDialog.hide();
                        String message = resultMap.get("message").toString();
                        // A low-balance refusal of the hongbao order carries the server's balance
                        // in json.money. That amount is rounded, credited through addMoney and
                        // shown in hongbaoBalance. Pay type 2 is then chosen, so the next submit
                        // uses createZfbOrder.
                        if(msg.what == 5 && message.equals("红包余额不足")){
                            Map json = (Map)resultMap.get("json");
                            double money = Double.parseDouble(json.get("money").toString());
                            money = RandomUtils.roundWithMode(money, 2, 2);
                            Main.currentActivity.addMoney(money, false);
                            vip.hongbaoBalance.setText(money + "");
                            vip.setPayType(2);
                        }
                        DisplayHelper.showToast(vip.context, Gravity.CENTER, message);

                    } else if (msg.what == 1) {
                        // weixin
                        vip.progressDialog.hide();
                        vip.openWeixinPay(resultMap);
                    } else if (msg.what == 2) {
                        //zfb
                        vip.progressDialog.hide();
                        Map json = (Map) resultMap.get("json");
                        Map orderMap = (Map) json.get("order");
                        // The order id is kept in tagText for the update request made with the
                        // Alipay result.
                        vip.tagText = orderMap.get("id").toString();
                        vip.openAlipay(json.get("orderInfo").toString());

                    } else if (msg.what == 4) {
                        vip.onVipPurchased();
                    }else if(msg.what == 5){
                        //hongbao
                        Map json = (Map) resultMap.get("json");
                        JSONObject orderMap = (JSONObject) json.get("order");
                        double money = Double.parseDouble(orderMap.get("money").toString());
                        // The hongbao order's money is taken off the balance before
                        // onVipPurchased; for example, money 9.9 calls addMoney(-9.9, true).
                        Main.currentActivity.addMoney(0.0 - money, true);
                        vip.onVipPurchased();
                    }

                }

            }catch(Exception e) {
                ErrorReporter.getInstance().logException(e);
            }
        }

    final PayVip vip;
    }
