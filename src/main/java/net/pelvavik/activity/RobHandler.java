/*
 * Runs on the looper of the thread that created it and dispatches by msg.what. Messages 5 and 6
 * are handled before any parsing. Every other message carries a JSON reply string whose type must
 * be success; otherwise its message is toasted, and for a grab a failed result is shown. orderId
 * is state shared between message 4, which stores it, and message 6, which hands it on. Payment
 * must therefore follow order creation on this same handler.
 */
package net.pelvavik.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.PayResult;
import net.alvorix.welfare.util.PrefsHelper;

/**
 * RobMoney's messages: 5 a list load begins, 2 the packet list (MoneyListLoadThread), 3 the reply to
 * a grab (MoneyDetailAddThread), 4 a VIP order created (CreateVipOrderThread), 6 the Alipay result
 * for it, 7 the paid order confirmed, 8 a finished share reported (ShareDoneThread).
 */
class RobHandler extends Handler {
    final RobMoney money;
    /**
     * Set only by message 4 and read only when an Alipay status of 9000 arrives.
     */
    String orderId;

    RobHandler(RobMoney money) {
        this.money = money;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (msg.what == 5) {
                money.noDataBox.setVisibility(View.GONE);
                return;
            }
            if (msg.what == 6) {
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // Status 9000 starts confirmation of the stored order with the raw result. 8000
                // toasts that the result is still being confirmed, and any other status toasts a
                // failure.
                if (TextUtils.equals(resultStatus, "9000")) {
                    new VipOrderConfirmThread(this, orderId, payResult.getResult()).start();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(money.context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(money.context, "支付失败", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // The icon animation ends before the reply is checked, so it stops on success and
            // failure alike.
            if (msg.what == 3 && money.iconAnimator != null) {
                money.iconAnimator.end();
            }
            // The progress dialog likewise hides before the check, so a failed order also clears
            // it.
            if (msg.what == 4 && money.progressDialog != null) {
                money.progressDialog.hide();
            }
            // Every remaining message must carry a JSON string with a type entry. A null obj or a
            // missing type throws, and the outer catch reports it.
            Map result = JSON.parseObject((String) msg.obj);
            if (!result.get("type").toString().equals("success")) {
                if (msg.what == 3) {
                    money.showRobResult(1);
                }
                DisplayHelper.showToast(money.context, Gravity.CENTER, result.get("message").toString());
                return;
            }
            switch (msg.what) {
            case 2:
                List list = (List) result.get("json");
                money.items.clear();
                money.items.addAll(list);
                money.adapter.notifyDataSetChanged();
                // The empty box shows only when the returned list has no rows.
                money.noDataBox.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                break;
            case 3:
                // The amount is kept under the row's key, where onItemClick and the share data
                // look for it.
                String amount = ((Map) result.get("json")).get("money").toString();
                String key = money.selectedHolder.data.get("").toString();
                PrefsHelper.getInstance().putString(key, amount);
                PrefsHelper.getInstance().putString(key + "money", amount);
                // The grabbed amount moves the rob view to state 2 and is passed to
                // Main.currentActivity.addMoney as a double; "1.25" becomes 1.25.
                money.updateRobView(2, amount);
                Main.currentActivity.addMoney(Double.parseDouble(amount), true);
                break;
            case 4:
                Map json = (Map) result.get("json");
                // The order id is kept for message 6. Payment then starts on a new thread with the
                // order info string and this handler.
                orderId = ((Map) json.get("order")).get("id").toString();
                new Thread(new VipOrderPayRunnable(money, this, json.get("orderInfo").toString())).start();
                break;
            case 7:
                DisplayHelper.showToast(money.context, Gravity.CENTER, "开通会员成功!");
                break;
            // Message 8 and any other successful reply need no further action here.
            default:
                break;
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }
}
