/*
 * Waits two seconds, then shows the claiming label in countdownText. RecordTimeRunnable posts it
 * to the float view once counting ends.
 */
package net.pelvavik.service;

import android.os.SystemClock;

class ClaimingStatusTask implements Runnable {
    final RecordTimeRunnable runnable;

    ClaimingStatusTask(RecordTimeRunnable recordTimeRunnable) {
        this.runnable = recordTimeRunnable;
    }

    @Override
    public void run() {
        SystemClock.sleep(2000);
        this.runnable.service.countdownText.setText("领取中");
    }
}
