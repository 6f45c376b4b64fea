/*
 * Posted by AppTimeTask when its loop ends with time still left. It shows a single toast saying
 * the required time was not reached.
 */
package net.pelvavik.service;

import net.alvorix.welfare.manager.SingleToast;

class TimeNotReachedToastTask implements Runnable {
    final AppTimeTask task;

    TimeNotReachedToastTask(AppTimeTask t) {
        this.task = t;
    }

    @Override
    public void run() {
        SingleToast.showSingle(this.task.service, "任务失败，未达到规定时间");
    }
}
