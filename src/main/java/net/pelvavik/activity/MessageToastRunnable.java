/*
 * Shows the message field of a JSON response as a long toast on the claim task's activity, meant
 * to be posted to the UI thread.
 */
package net.pelvavik.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class MessageToastRunnable implements Runnable {
    final PrizeClaimTask claimTask;
    final JSONObject json;

    MessageToastRunnable(PrizeClaimTask claimTask, JSONObject json) {
        this.claimTask = claimTask;
        this.json = json;
    }

    @Override
    public void run() {
        // A missing message key throws here.
        Toast.makeText(claimTask.activity, json.get("message").toString(), Toast.LENGTH_LONG).show();
    }
}
