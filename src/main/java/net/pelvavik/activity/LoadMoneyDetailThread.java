/*
 * Background thread that fetches one page of money detail records for the current user and hands
 * the raw JSON reply to MoneyDetail's handler as message 1. It rebuilds the activity's shared
 * requestParams map from page, pageSize and loadType before posting, and a failure is only logged,
 * so no message is sent.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class LoadMoneyDetailThread extends Thread {
	final MoneyDetail activity;

	LoadMoneyDetailThread(MoneyDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// loadType 0 is a fresh load, so paging restarts at page 1.
			if(activity.loadType == 0) activity.page = 1;
			activity.requestParams.clear();
			// Offset is zero-based: page 3 with pageSize 10 gives offset 20.
			activity.requestParams.put("offset", (activity.page - 1) * activity.pageSize);
			activity.requestParams.put("limit", activity.pageSize);
			activity.requestParams.put("createBy", AppConfig.userId);
			
			NetworkUtil netUtil = NetworkUtil.getInstance();
			AppConfig.getInstance();
			String jsonString = netUtil.postForm("http://api.example" + "/moneyDetailService/loadMapList",
					"params=" + JSON.toJSONString(activity.requestParams));
			Message message = activity.handler.obtainMessage(1, jsonString);
			activity.handler.sendMessage(message);
		}
		catch(Exception ex){
			ErrorReporter.getInstance().logException(ex);
		}
	}
}
