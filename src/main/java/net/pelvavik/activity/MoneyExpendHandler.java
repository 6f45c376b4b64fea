/*
 * Processes the reply to a MoneyExpend submission on the main thread, hiding the progress dialog
 * if one exists, whether the reply is a failure or a success.
 */
package net.pelvavik.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;

class MoneyExpendHandler extends Handler {
	final MoneyExpend activity;

	MoneyExpendHandler(MoneyExpend activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try{
			String jsonString = (String) msg.obj;
			JSONObject obj = JSON.parseObject(jsonString);

			if (!obj.get("type").toString().equals("success")){
				if (activity.progressDialog != null) {
					activity.progressDialog.hide();
				}
				DisplayHelper.showToast(activity.context, Gravity.CENTER, obj.get("message").toString());
            }
			else {
				if (msg.what == 1) {
					if (activity.progressDialog != null) {
						activity.progressDialog.hide();
					}
					// On success the submitted amount is deducted locally from Main's balance, for
					// example amount 50 adds -50, and Me refreshes its user info if an instance
					// exists.
					Main.currentActivity.addMoney(-activity.amount, true);
					if (Me.instance != null)
						Me.instance.updateUserInfo();
					// The activity then confirms with a centered toast and closes.
					DisplayHelper.showToast(activity.context, Gravity.CENTER, "申请已提交");
					activity.finish();
				}
			}
		}
		catch(Exception ex){
			ErrorReporter.getInstance().logException(ex);
		}
	}
}
