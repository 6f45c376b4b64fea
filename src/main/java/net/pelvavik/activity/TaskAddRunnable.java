/*
 * Appends the string "11" to MyTaskActivity's task list and notifies its adapter. Both steps must
 * run on the UI thread, which TaskRefreshRunnable arranges.
 */
package net.pelvavik.activity;

class TaskAddRunnable implements Runnable {

    final TaskRefreshRunnable refreshRunnable;

    TaskAddRunnable(TaskRefreshRunnable refreshRunnable) {
        this.refreshRunnable = refreshRunnable;
    }

    @Override
    public void run() {
        this.refreshRunnable.activity.tasks.add("11");
        this.refreshRunnable.activity.adapter.notifyDataSetChanged();
    }

}
