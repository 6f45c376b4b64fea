/*
 * Runs on MakeMoney's handler and reacts to two messages. What 2 is sent when a download finishes:
 * it closes the progress dialog, opens the file at downloadPath as an Android package and kills
 * the process. What 1 carries a JSON reply whose list is merged into dataList.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;

import java.io.File;
import java.util.List;
import java.util.Map;

class MakeMoneyHandler extends Handler {
	final MakeMoney activity;

	MakeMoneyHandler(MakeMoney activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try{
		    if(msg.what == 2) {
		    	activity.progressDialog.cancel();
		    	Intent intent = new Intent(Intent.ACTION_VIEW);
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        intent.setDataAndType(Uri.fromFile(new File(activity.downloadPath)),
		                        "application/vnd.android.package-archive");
		        activity.context.startActivity(intent);
		        // Ending the process right after handing the package to the viewing activity
		        // leaves only the installer running.
		        android.os.Process.killProcess(android.os.Process.myPid());
		    }
			String jsonString = (String)msg.obj;
			JSONObject obj = JSON.parseObject(jsonString);

			// Any reply whose type is not success shows its message as a centered toast.
			if(!obj.get("type").toString().equals("success")){
				DisplayHelper.showToast(activity.context, Gravity.CENTER, obj.get("message").toString());
			}
			else {
				if(msg.what == 1) {
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> list = (List<Map<String, Object>>)obj.get("json");
					if(list.size() > 0) {
						// loadMode 0 replaces the list with the new page, and other modes append
						// to it.
						if(activity.loadMode == 0) {
							activity.dataList.clear();
							activity.listView.onRefreshStart();
						}
						activity.dataList.addAll(list);
						activity.adapter.notifyDataSetChanged();
					} else {
						// An empty page marks the end of data; the no-more footer appears only if
						// rows already exist.
						activity.hasMore = false;
						if(activity.dataList.size() > 0) {
							activity.listView.onNoMoreData();
						}
					}
				}
			}
		}
		catch(Exception e) {
			ErrorReporter.getInstance().logException(e);
		}
	}
}
