/*
 * Applies the loaded daily-task counts to the activity on the UI thread. It marks the reward
 * button as claimed once all three counts pass their checks, then stops the spinner.
 */
package net.pelvavik.activity;

import net.alvorix.welfare.R;

class EverydayTaskUpdateRunnable implements Runnable{
    final EverydayTaskLoader loader;
    EverydayTaskUpdateRunnable(EverydayTaskLoader loader){
        this.loader=loader;
    }
    @Override
    public void run() {
        // Each count that is present is passed on as a string together with its slot, 1, 2 or 3.
        // Counts whose keys are absent are skipped.
        if(loader.activity.taskData.get("appNum")!=null)
            loader.activity.updateTaskProgress(loader.activity.taskData.get("appNum").toString(),1);
        if(loader.activity.taskData.get("registrationNum")!=null)
            loader.activity.updateTaskProgress(loader.activity.taskData.get("registrationNum").toString(),2);
        if(loader.activity.taskData.get("inviterNum")!=null)
            loader.activity.updateTaskProgress(loader.activity.taskData.get("inviterNum").toString(),3);
        // Values are compared as strings. appNum must not be 0, 1 or 2, and the other two counts
        // must not be 0. For example, 3, 1, 1 grays the button, but 2, 1, 1 leaves it unchanged.
        if(loader.activity.taskData.get("appNum")!=null&&loader.activity.taskData.get("registrationNum")!=null&&loader.activity.taskData.get("inviterNum")!=null&&!loader.activity.taskData.get("appNum").toString().equals("0")&&!loader.activity.taskData.get("appNum").toString().equals("1")&&!loader.activity.taskData.get("appNum").toString().equals("2")&& !loader.activity.taskData.get("registrationNum").toString().equals("0") &&!loader.activity.taskData.get("inviterNum").toString().equals("0")){


            loader.activity.rewardButton.setText("已领取每日任务奖励");
            loader.activity.rewardButton.setBackgroundResource(R.drawable.shape_bg_upload_gray);
        }
        loader.activity.refreshLayout.setRefreshing(false);
    }
}
