/*
 * Records a money grab on a background thread by posting the selected item's id to
 * moneyDetailService/add. It posts the response to RobMoney's handler with what code 3.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class MoneyDetailAddThread extends Thread {
    final RobMoney money;

    MoneyDetailAddThread(RobMoney money) {
        super();
        this.money = money;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();
            // selectedHolder must be set and its data must hold an id, or this throws and only a
            // log entry results.
            params.put("moneyId", this.money.selectedHolder.data.get("id").toString());
            params.put("type", Integer.valueOf(1));
            // enabled is the sum of the two grab counters, so 2 money grabs and 3 flow grabs send
            // 5.
            params.put("enabled", Integer.valueOf(AppConfig.robMoneyTimes + AppConfig.robFlowTimes));
            NetworkUtil networkUtil = NetworkUtil.getInstance();
            AppConfig.getInstance();
            StringBuilder url = new StringBuilder("http://api.welfare.example").append("/").append("moneyDetailService").append("/add");
            Message msg = this.money.handler.obtainMessage(3, networkUtil.postForm(url.toString(), new StringBuilder("params=").append(JSON.toJSONString(params)).toString()));
            this.money.handler.sendMessage(msg);
        } catch (Exception e) {
            // No message reaches the handler on failure.
            ErrorReporter.getInstance().logException(e);
        }
    }
}
