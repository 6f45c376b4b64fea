/*
 * Runs on the handler after RecordTimeRunnable's end-of-run updateTaskDetailState call succeeds.
 * It credits the money entry for the service's current taskIndex to Main.currentActivity, when
 * present, and then shows a long completion toast.
 */
package net.pelvavik.service;

import android.widget.Toast;

import net.pelvavik.activity.Main;

class PrizeGrantedToastTask implements Runnable {
    final RecordTimeRunnable runnable;

    PrizeGrantedToastTask(RecordTimeRunnable recordTimeRunnable) {
        this.runnable = recordTimeRunnable;
    }

    @Override
    public void run() {
        // With taskIndex 2 the key read is task2Money. The stored value must parse as a double.
        if (this.runnable.service.taskInfo.get("task" + this.runnable.service.taskIndex + "Money") != null) {
            Main.currentActivity.addMoney(Double.parseDouble(this.runnable.service.taskInfo.get("task" + this.runnable.service.taskIndex + "Money").toString()), true);
        }
        Toast.makeText(this.runnable.service, "任务完成，奖励已发放", Toast.LENGTH_LONG).show();
    }
}
