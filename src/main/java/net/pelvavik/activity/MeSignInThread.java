/*
 * On a background thread, fetches the enabled products with state 1, up to 999 from offset 0. It
 * then hands the raw reply to ShowSignResultRunnable on the Me screen's UI thread.
 */
package net.pelvavik.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class MeSignInThread extends Thread {
	final Me activity;

	MeSignInThread(Me activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try{
			JSONObject params = new JSONObject();
			params.put("enabled", 1);
			params.put("state", 1);
			params.put("offset", 0);
			params.put("limit", 999);

			NetworkUtil netUtil = NetworkUtil.getInstance();
			AppConfig.getInstance();
			String jsonString = netUtil.postForm("http://api.example" + "/productService/loadMapList",
					"params=" + JSON.toJSONString(params));
			activity.runOnUiThread(new ShowSignResultRunnable(this, jsonString));
		}
		catch(Exception ex){
			ErrorReporter.getInstance().logException(ex);
		}
	}
}
