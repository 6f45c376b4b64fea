/*
 * Completes a successful repeat claim from AppTimeTask on the handler's thread. It credits and
 * logs the money entry of the sub-task that AppTimeTask chose, then shows a completion toast and
 * opens NewMakeMoneyActivity. Unlike the first-time path, it leaves the unfinishedtask preference
 * unchanged. An existing NewMakeMoneyActivity instance is reset to page one with the cache on and
 * reloaded.
 */
package net.pelvavik.service;

import android.content.Intent;

import net.pelvavik.activity.Main;
import net.pelvavik.activity.NewMakeMoneyActivity;
import net.alvorix.welfare.manager.LogUtil;
import net.alvorix.welfare.manager.SingleToast;

class RewardNotFirstTimeTask implements Runnable {
    final AppTimeTask task;

    RewardNotFirstTimeTask(AppTimeTask t) {
        this.task = t;
    }

    @Override
    public void run() {
        // The key follows taskIndex: with taskIndex 3 it reads task3Money, which must parse as a
        // double.
        if (this.task.service.taskInfo.get("task" + this.task.service.taskIndex + "Money") != null) {
            LogUtil.log(RecordAppTimeService.class, this.task.service.taskInfo.get("task" + this.task.service.taskIndex + "Money").toString());
            Main.currentActivity.addMoney(Double.parseDouble(this.task.service.taskInfo.get("task" + this.task.service.taskIndex + "Money").toString()), true);
        }
        SingleToast.showSingle(this.task.service, "任务完成，奖励已发放");
        Intent intent = new Intent(this.task.service.getBaseContext(), NewMakeMoneyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.task.service.getApplication().startActivity(intent);
        if (NewMakeMoneyActivity.instance != null) {
            NewMakeMoneyActivity.instance.useCache = true;
            NewMakeMoneyActivity.instance.page = 1;
            NewMakeMoneyActivity.instance.listAdapter.notifyDataSetChanged();
            NewMakeMoneyActivity.instance.loadTasks(0);
        }
    }
}
