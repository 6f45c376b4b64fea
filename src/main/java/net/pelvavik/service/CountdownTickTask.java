/*
 * Shows RecordTimeService.remainingSeconds and then decrements it, one step per post on the float
 * view's thread. At zero it shows "OK" instead and leaves the value unchanged, so this task never
 * drives the count below zero.
 */
package net.pelvavik.service;

class CountdownTickTask implements Runnable {
    final RecordTimeRunnable runnable;

    CountdownTickTask(RecordTimeRunnable recordTimeRunnable) {
        this.runnable = recordTimeRunnable;
    }

    @Override
    public void run() {
        if (RecordTimeService.remainingSeconds > 0) {
            this.runnable.service.countdownText.setText(RecordTimeService.remainingSeconds + "");
            RecordTimeService.remainingSeconds--;
            return;
        }
        this.runnable.service.countdownText.setText("OK");
    }
}
