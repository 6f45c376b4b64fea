/*
 * Polls once a second while the service's running flag holds, counting only the seconds in which
 * WebViewTaskAvtivity is resumed, then claims the reward and stops the service.
 */
package net.pelvavik.service;

import android.os.SystemClock;

import net.pelvavik.activity.PrizeClaimTask;
import net.pelvavik.activity.WebViewTaskAvtivity;

/**
 * Counts the seconds the task page is in front and claims the reward after the task's taskTime
 * minutes.
 */
class WebTimeRunnable implements Runnable {
    final RecordWebTimeService service;

    WebTimeRunnable(RecordWebTimeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // For example taskTime 2 gives 120 seconds to accumulate.
        int taskSeconds = ((Integer) service.taskInfo.get("taskTime")).intValue() * 60;
        int seconds = 0;
        while (service.running) {
            SystemClock.sleep(1000);
            // Seconds while the page is not in front are skipped but the loop keeps polling, so
            // the count can resume later.
            if (WebViewTaskAvtivity.resumed) {
                seconds++;
            }
            // With taskTime 0 the claim happens after the first one-second sleep.
            if (seconds >= taskSeconds) {
                // run() is called directly, so the claim executes on this worker thread before
                // stopSelf.
                new PrizeClaimTask(service, service.taskInfo).run();
                service.stopSelf();
                break;
            }
        }
    }
}
