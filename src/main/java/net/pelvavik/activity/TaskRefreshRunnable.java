/*
 * Switches to MyTaskActivity's UI thread and runs TaskAddRunnable there, so it can be started from
 * any thread.
 */
package net.pelvavik.activity;

class TaskRefreshRunnable implements Runnable {

    final MyTaskActivity activity;

    TaskRefreshRunnable(MyTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new TaskAddRunnable(this));
    }

}
