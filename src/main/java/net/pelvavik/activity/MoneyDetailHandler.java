/*
 * Receives LoadMoneyDetailThread's JSON reply as message 1 on the main thread, merges the json
 * list into MoneyDetail's dataList and refreshes the adapter; failure replies become a toast.
 */
package net.pelvavik.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;

import java.util.List;
import java.util.Map;

class MoneyDetailHandler extends Handler {
	final MoneyDetail activity;

	MoneyDetailHandler(MoneyDetail activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try{
			String jsonString = (String) msg.obj;
			JSONObject obj = JSON.parseObject(jsonString);

			if (!obj.get("type").toString().equals("success")){
				DisplayHelper.showToast(activity.context, Gravity.CENTER, obj.get("message").toString());
            }
			else {
				if (msg.what == 1) {
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> list = (List<Map<String, Object>>) obj.get("json");
					if(list.size() > 0) {
						// loadType 0 is a fresh load, so old rows are cleared before the page is
						// added.
						if(activity.loadType == 0) {
							activity.dataList.clear();
							activity.listView.onRefreshStart();
						}
						activity.dataList.addAll(list);
						activity.adapter.notifyDataSetChanged();
					} else {
						// An empty page ends loading: when rows are already shown the list gets
						// the no-more marker, otherwise the refresh simply completes.
						activity.refreshing = false;
						if(activity.dataList.size() > 0) {
							activity.listView.onNoMoreData();
						} else {
							activity.listView.onRefreshComplete();
						}
					}
				}
			}
		}
		catch(Exception ex){
			ErrorReporter.getInstance().logException(ex);
		}
	}
}
