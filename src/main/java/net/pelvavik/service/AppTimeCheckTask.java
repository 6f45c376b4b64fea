package net.pelvavik.service;

class AppTimeCheckTask implements Runnable {
    final AppTimeTask task;

    AppTimeCheckTask(AppTimeTask t) {
        this.task = t;
    }

    @Override // java.lang.Runnable
    public void run() {
        RecordAppTimeService.targetAppRunning = this.task.service.isTargetAppRunning();
    }
}
