package net.pelvavik.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;

import java.util.List;
import java.util.Map;

class FlowListHandler extends Handler {
    final RobFlowResult result;

    FlowListHandler(RobFlowResult result) {
        super();
        this.result = result;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            Map<String, Object> rs = JSON.parseObject((String) msg.obj);
            if (!rs.get("type").toString().equals("success")) {
                DisplayHelper.showToast(this.result.context, Gravity.CENTER, rs.get("message").toString());
            } else if (msg.what == 1) {
                List<Map> resultList = (List) rs.get("json");
                this.result.items.clear();
                this.result.items.addAll(resultList);
                this.result.adapter.notifyDataSetChanged();
                this.result.refreshLayout.onRefreshComplete();
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }
}
