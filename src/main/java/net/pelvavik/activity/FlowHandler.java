/*
 * Runs RobFlow's replies on the handler's thread, routed by what. Messages 5 and 6 return early
 * without any JSON parsing; every other reply is parsed and rejected unless its type is success.
 * Any exception, such as a missing key, is logged and the message dropped.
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
 * RobFlow's messages: 5 a list load begins, 2 the flow packet list (FlowLoadingThread), 3 the reply
 * to a grab (FlowDataThread), 4 a VIP order created (CreateVipOrderThread), 6 the Alipay result for
 * it, 7 the paid order confirmed, 8 a finished share reported (RefreshFlowTask).
 */
class FlowHandler extends Handler {
    final RobFlow flow;
    /**
     * Written when a VIP order is created and read when its payment result arrives, so a result
     * that comes before any order passes null.
     */
    String orderId;

    FlowHandler(RobFlow flow) {
        this.flow = flow;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (msg.what == 5) {
                flow.noDataBox.setVisibility(View.GONE);
                return;
            }
            if (msg.what == 6) {
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // 9000 confirms the stored order on a new thread; 8000 only reports the result as
                // pending; any other status reports failure.
                if (TextUtils.equals(resultStatus, "9000")) {
                    new VipOrderConfirmThread(this, orderId, payResult.getResult()).start();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(flow.context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(flow.context, "支付失败", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // The grab animation and the progress dialog stop before the type check, so they also
            // end when the reply fails.
            if (msg.what == 3 && flow.iconAnimator != null) {
                flow.iconAnimator.end();
            }
            if (msg.what == 4 && flow.progressDialog != null) {
                flow.progressDialog.hide();
            }
            Map result = JSON.parseObject((String) msg.obj);
            // A failed grab still shows result view 1 before the message is toasted.
            if (!result.get("type").toString().equals("success")) {
                if (msg.what == 3) {
                    flow.showRobResult(1);
                }
                DisplayHelper.showToast(flow.context, Gravity.CENTER, result.get("message").toString());
                return;
            }
            switch (msg.what) {
            case 2:
                List list = (List) result.get("json");
                flow.items.clear();
                flow.items.addAll(list);
                flow.adapter.notifyDataSetChanged();
                // An empty list shows the no-data box, while 3 rows hide it.
                flow.noDataBox.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                break;
            case 3:
                // The amount is kept under the row's key, where onGrabClick and the share data
                // look for it.
                String amount = ((Map) result.get("json")).get("flow").toString();
                String key = flow.selectedItem.data.get("").toString();
                PrefsHelper.getInstance().putString(key, amount);
                // A second copy is stored under the same key with flow appended.
                PrefsHelper.getInstance().putString(key + "flow", amount);
                flow.updateRobView(2, amount);
                // A non-numeric amount throws here, after the prefs and the view were already
                // updated.
                Main.currentActivity.addFlow(Double.parseDouble(amount), true);
                break;
            case 4:
                Map json = (Map) result.get("json");
                // The id is saved before payment starts, so what 6 can confirm this same order.
                orderId = ((Map) json.get("order")).get("id").toString();
                new Thread(new VipOrderPayRunnable(flow, this, json.get("orderInfo").toString())).start();
                break;
            case 7:
                DisplayHelper.showToast(flow.context, Gravity.CENTER, "开通会员成功!");
                break;
            default:
                break;
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }
}
