/*
 * Shows a long toast saying the reward comes only after the required usage time.
 * RecordTimeRunnable posts it two seconds after it starts.
 */
package net.pelvavik.service;

import android.widget.Toast;

class DelayedRewardToastTask implements Runnable {
    final RecordTimeRunnable runnable;

    DelayedRewardToastTask(RecordTimeRunnable recordTimeRunnable) {
        this.runnable = recordTimeRunnable;
    }

    @Override
    public void run() {
        Toast.makeText(this.runnable.service, "使用规定时间之后领取奖励", Toast.LENGTH_LONG).show();
    }
}
