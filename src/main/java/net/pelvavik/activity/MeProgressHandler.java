/*
 * Handles server replies for the Me screen on the main thread, parsing msg.obj as JSON with a type
 * field.
 */
package net.pelvavik.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;

class MeProgressHandler extends Handler {
	final Me activity;

	MeProgressHandler(Me activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try{
			String jsonString = (String) msg.obj;
			JSONObject obj = JSON.parseObject(jsonString);

			// On failure the progress dialog, if one was created, is hidden before the server
			// message is toasted.
			if (!obj.get("type").toString().equals("success")) {
				if (activity.progressDialog != null) {
					activity.progressDialog.hide();
				}
				DisplayHelper.showToast(activity.context, Gravity.CENTER, obj.get("message").toString());
			}
			else {
				// On success only message 1 hides the dialog; other codes leave it showing.
				if (msg.what == 1) {
					if (activity.progressDialog != null) {
						activity.progressDialog.hide();
					}
				}
			}
		}
		catch(Exception ex){
			ErrorReporter.getInstance().logException(ex);
		}
	}
}
