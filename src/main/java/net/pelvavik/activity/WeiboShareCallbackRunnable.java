/*
 * Worker runnable that posts WeiboShareActivity's shareParams, serialized with fastjson, as the
 * form body of one share record.
 */
package net.pelvavik.activity;

import com.alibaba.fastjson.JSON;

import net.alvorix.welfare.manager.LogUtil;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

/**
 * Reports a finished Weibo share with the shared data (its updateBy says 1 = money, 2 = flow), as
 * ShareDoneThread / RefreshFlowTask do for the other channels. The screen has closed by then, so
 * the reply is only logged.
 */
class WeiboShareCallbackRunnable implements Runnable {
    final WeiboShareActivity activity;

    WeiboShareCallbackRunnable(WeiboShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String url = "http://api.welfare.example" + "/shareService/add";
            // Nothing receives the reply, so success and failure differ only in what is logged:
            // the raw reply or the exception.
            String result = NetworkUtil.getInstance().postForm(url, "params=" + JSON.toJSONString(activity.shareParams));
            LogUtil.log(WeiboShareActivity.class, result);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }
}
