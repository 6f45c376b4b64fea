/*
 * Completes a successful first-time claim from AppTimeTask on the handler's thread. It credits
 * task1Money, when present, to Main.currentActivity's balance and shows a completion toast. It
 * then strips the task's package name from the unfinishedtask preference and opens
 * NewMakeMoneyActivity. If that activity already has an instance, its list is reset to page one
 * with the cache on and reloaded.
 */
package net.pelvavik.service;

import android.content.Intent;

import net.pelvavik.activity.Main;
import net.pelvavik.activity.NewMakeMoneyActivity;
import net.alvorix.welfare.manager.SingleToast;
import net.alvorix.welfare.util.PrefsHelper;

class RewardGrantedTask implements Runnable {
    final AppTimeTask task;

    RewardGrantedTask(AppTimeTask t) {
        this.task = t;
    }

    @Override
    public void run() {
        if (this.task.service.taskInfo.get("task1Money") != null) {
            Main.currentActivity.addMoney(Double.parseDouble(this.task.service.taskInfo.get("task1Money").toString()), true);
        }
        SingleToast.showSingle(this.task.service, "任务完成，奖励已发放");
        // replaceAll uses the package name as a regex, so every match is removed, with dots
        // matching any character.
        String unfinished = PrefsHelper.getInstance().getString("unfinishedtask", "").replaceAll(this.task.service.taskInfo.get("packageName").toString(), "");
        PrefsHelper.getInstance().getEditor().putString("unfinishedtask", unfinished).commit();
        Intent intent = new Intent(this.task.service.getBaseContext(), NewMakeMoneyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.task.service.getApplication().startActivity(intent);
        // instance may be null when the activity does not exist yet; the reload is then skipped.
        if (NewMakeMoneyActivity.instance != null) {
            NewMakeMoneyActivity.instance.useCache = true;
            NewMakeMoneyActivity.instance.page = 1;
            NewMakeMoneyActivity.instance.listAdapter.notifyDataSetChanged();
            NewMakeMoneyActivity.instance.loadTasks(0);
        }
    }
}
