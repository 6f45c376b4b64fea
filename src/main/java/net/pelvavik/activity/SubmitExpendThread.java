/*
 * Background thread that posts the prepared params JSON to the expendService add endpoint and
 * forwards the raw reply to MoneyExpend's handler as message 1, where MoneyExpendHandler reads it.
 */
package net.pelvavik.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class SubmitExpendThread extends Thread {
	final MoneyExpend activity;
	final JSONObject params;

	SubmitExpendThread(MoneyExpend activity, JSONObject params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void run() {
		try {
			NetworkUtil netUtil = NetworkUtil.getInstance();
			AppConfig.getInstance();
			String jsonString = netUtil.postForm("http://api.example" + "/expendService/add",
					"params=" + params.toString());
			Message message = activity.handler.obtainMessage(1, jsonString);
			activity.handler.sendMessage(message);
		}
		catch(Exception ex){
			ErrorReporter.getInstance().logException(ex);
		}
	}
}
