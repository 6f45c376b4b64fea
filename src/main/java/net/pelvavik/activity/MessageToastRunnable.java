package net.pelvavik.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class MessageToastRunnable implements Runnable {
    final PrizeClaimTask outer;
    final JSONObject json;

    MessageToastRunnable(PrizeClaimTask outer, JSONObject json) {
        this.outer = outer;
        this.json = json;
    }

    @Override
    public void run() {
        Toast.makeText(outer.activity, json.get("message").toString(), Toast.LENGTH_LONG).show();
    }
}
