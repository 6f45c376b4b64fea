/*
 * Shows the server's message field as a single toast after AppTimeTask's first-time claim returns
 * a non-success type. Nothing is shown when the response has no message. It runs on the handler's
 * thread.
 */
package net.pelvavik.service;

import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.manager.SingleToast;

class FirstTimeFailureToastTask implements Runnable {
    final JSONObject response;
    final AppTimeTask task;

    FirstTimeFailureToastTask(AppTimeTask t, JSONObject jsonObject) {
        this.task = t;
        this.response = jsonObject;
    }

    @Override
    public void run() {
        if (this.response.get("message") != null) {
            SingleToast.showSingle(this.task.service, this.response.get("message").toString());
        }
    }
}
