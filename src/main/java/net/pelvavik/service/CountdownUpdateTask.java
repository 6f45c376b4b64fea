/*
 * Displays RecordAppTimeService.remainingSeconds, or "OK" at zero and below. It only reads the
 * count; AppTimeTask does the decrement.
 */
package net.pelvavik.service;

class CountdownUpdateTask implements Runnable {
    final AppTimeTask task;

    CountdownUpdateTask(AppTimeTask t) {
        this.task = t;
    }

    @Override
    public void run() {
        if (RecordAppTimeService.remainingSeconds > 0) {
            this.task.service.countdownText.setText(RecordAppTimeService.remainingSeconds + "");
        } else {
            this.task.service.countdownText.setText("OK");
        }
    }
}
