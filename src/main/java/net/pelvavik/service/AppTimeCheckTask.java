/*
 * Refreshes the shared static targetAppRunning flag from the service's isTargetAppRunning check;
 * AppTimeTask queues one of these every loop second.
 */
package net.pelvavik.service;

class AppTimeCheckTask implements Runnable {
    final AppTimeTask task;

    AppTimeCheckTask(AppTimeTask t) {
        this.task = t;
    }

    @Override
    public void run() {
        RecordAppTimeService.targetAppRunning = this.task.service.isTargetAppRunning();
    }
}
