/*
 * Loads up to 99 money entries for the selected VIP level on a background thread. It posts the raw
 * response to RobMoney's handler with what code 2.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DateUtil;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

import java.util.Date;

class MoneyListLoadThread extends Thread {
    final RobMoney money;

    MoneyListLoadThread(RobMoney money) {
        super();
        this.money = money;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();
            Date now = new Date();
            // The window starts at midnight of yesterday and ends at midnight of tomorrow, so it
            // spans today and yesterday in full.
            String sdate = new StringBuilder(String.valueOf(DateUtil.getInstance().formatDay(DateUtil.getInstance().addDays(now, -1)))).append(" 00:00:00").toString();
            // With now on day D, sdate is D-1 plus " 00:00:00" and edate is D+1 plus " 00:00:00".
            String edate = new StringBuilder(String.valueOf(DateUtil.getInstance().formatDay(DateUtil.getInstance().addDays(now, 1)))).append(" 00:00:00").toString();
            params.put("sdate", sdate);
            params.put("edate", edate);
            params.put("vip", Integer.valueOf(RobMoney.selectedVip));
            // type is always one more than vip, so a selectedVip of 0 sends vip 0 and type 1.
            params.put("type", Integer.valueOf(RobMoney.selectedVip + 1));
            params.put("limit", Integer.valueOf(99));
            params.put("offset", Integer.valueOf(0));
            NetworkUtil networkUtil = NetworkUtil.getInstance();
            AppConfig.getInstance();
            StringBuilder url = new StringBuilder("http://api.welfare.example").append("/").append("moneyService").append("/loadMapList");
            Message msg = this.money.handler.obtainMessage(2, networkUtil.postForm(url.toString(), new StringBuilder("params=").append(JSON.toJSONString(params)).toString()));
            this.money.handler.sendMessage(msg);
        } catch (Exception e) {
            // On failure only a log entry is written and the handler receives nothing.
            ErrorReporter.getInstance().logException(e);
        }
    }
}
