/*
 * Confirms a granted prize with a fixed toast on the UI thread, then adds its prizeNum amount to
 * the main activity's balance.
 */
package net.pelvavik.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class PrizeAwardRunnable implements Runnable {
    final PrizeClaimTask claimTask;
    final JSONObject prizeJson;

    PrizeAwardRunnable(PrizeClaimTask claimTask, JSONObject prizeJson) {
        this.claimTask = claimTask;
        this.prizeJson = prizeJson;
    }

    @Override
    public void run() {
        Toast.makeText(claimTask.activity, "奖励已发放", Toast.LENGTH_LONG).show();
        // Both the json object and its prizeNum must be present, so a response without them shows
        // the toast but adds nothing.
        if (prizeJson.get("json") != null && ((Map) prizeJson.get("json")).get("prizeNum") != null) {
            // prizeNum is read through toString, so a number or a numeric string both parse.
            Main.currentActivity.addMoney(Double.parseDouble(((Map) prizeJson.get("json")).get("prizeNum").toString()), true);
        }
    }
}
