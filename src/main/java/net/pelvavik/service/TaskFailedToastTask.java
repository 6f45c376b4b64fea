/*
 * Shows a long toast saying the task failed because the required time was not reached; it must run
 * on a thread that has a Looper.
 */
package net.pelvavik.service;

import android.widget.Toast;

class TaskFailedToastTask implements Runnable {
    final RecordTimeRunnable runnable;

    TaskFailedToastTask(RecordTimeRunnable recordTimeRunnable) {
        this.runnable = recordTimeRunnable;
    }

    @Override
    public void run() {
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.runnable.service, "任务失败，未达到规定时间", 1).show();
    }
}
