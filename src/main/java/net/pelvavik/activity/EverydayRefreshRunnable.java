/*
 * Turns the refresh spinner on and then reloads the daily tasks through fetchTasks.
 */
package net.pelvavik.activity;

class EverydayRefreshRunnable implements Runnable{
    final EverydayTaskActivity activity;

    EverydayRefreshRunnable(EverydayTaskActivity act){
        this.activity=act;
    }
    @Override
    public void run() {
      activity.refreshLayout.setRefreshing(true);
      activity.fetchTasks() ;

    }
}
