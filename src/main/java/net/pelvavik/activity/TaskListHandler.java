/*
 * Handles the replies from NewMakeMoneyActivity's background loads on the looper of the thread
 * that built it. Message 2 closes the progress dialog and opens the package installer for apkPath.
 * Every message's obj is then parsed as a JSON reply, and a reply whose type is not success shows
 * its message as a toast. On success, message 1 appends a page of tasks, while message 3 replaces
 * the list and starts a prize total. Both update the reward counts, page, footers and adapters.
 * Any exception is logged and ends the handling.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.List;
import java.util.Map;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.manager.LogUtil;

class TaskListHandler extends Handler {

    final NewMakeMoneyActivity activity;

    TaskListHandler(NewMakeMoneyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        try {
            if (msg.what == 2) {
                this.activity.progressDialog.cancel();
                // This is the standard view intent with the package-archive MIME type. Request
                // code 1 sends the outcome to the activity's onActivityResult.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setDataAndType(Uri.fromFile(new File(this.activity.apkPath)), "application/vnd.android.package-archive");
                this.activity.startActivityForResult(intent, 1);
            }
            String tempStr = (String) msg.obj;
            // fastjson returns a JSONObject, which is a Map. If the type key is missing, toString
            // throws, and the catch below logs it.
            Map result = JSON.parseObject(tempStr);
            String statusType = result.get("type").toString();
            if (!statusType.equals("success")) {
                DisplayHelper.showToast(this.activity.context, Gravity.CENTER, result.get("message").toString());
                LogUtil.log(NewMakeMoneyActivity.class, "");
            } else {
                if (msg.what == 1) {
                    // The json object carries task, the rows added to taskList, and taskDetail.
                    // taskDetail replaces cachedTasks as a whole rather than adding to it.
                    Map json = (Map) result.get("json");
                    List tasks = (List) json.get("task");
                    List<Map> taskDetails = (List<Map>) json.get("taskDetail");
                    this.activity.cachedTasks.clear();
                    this.activity.cachedTasks.addAll(taskDetails);
                    if (this.activity.cachedTasks != null) {
                        // Both counters show the detail count, so four details display "4".
                        this.activity.addRewardNum.setText("" + this.activity.cachedTasks.size());
                        this.activity.addRewardNum2.setText("" + this.activity.cachedTasks.size());
                    }
                    // page advances only when rows arrive. With pageSize 10, ten rows set footer
                    // state 2 and six rows set state 3.
                    if (tasks.size() > 0) {
                        this.activity.taskList.addAll(tasks);
                        this.activity.page++;
                        if (tasks.size() == this.activity.pageSize) {
                            this.activity.setFooterState(2, 1);
                            this.activity.setFooterState(2, 2);
                        } else {
                            this.activity.setFooterState(3, 1);
                            this.activity.setFooterState(3, 2);
                        }
                    } else {
                        // An empty reply turns off useCache and leaves page unchanged, so the next
                        // request asks for the same offset.
                        this.activity.useCache = false;
                        this.activity.setFooterState(3, 1);
                        this.activity.setFooterState(3, 2);
                    }
                    LogUtil.log(NewMakeMoneyActivity.class, "");
                    // The list and the grid show the same data, so each layout is told that its
                    // load-more has finished.
                    this.activity.listRefreshLayout.finishRefreshLoadMore();
                    this.activity.gridRefreshLayout.finishRefreshLoadMore();
                    this.activity.loadOffset = 1;
                    this.activity.listAdapter.notifyDataSetChanged();
                    this.activity.gridAdapter.notifyDataSetChanged();
                    this.activity.listView.setEnabled(true);
                } else if (msg.what == 3) {
                    Map json = (Map) result.get("json");
                    List tasks = (List) json.get("task");
                    List<Map> taskDetails = (List<Map>) json.get("taskDetail");
                    this.activity.cachedTasks.clear();
                    this.activity.cachedTasks.addAll(taskDetails);
                    if (this.activity.cachedTasks != null) {
                        this.activity.addRewardNum.setText("" + this.activity.cachedTasks.size());
                        this.activity.addRewardNum2.setText("" + this.activity.cachedTasks.size());
                        // The total is worked out on a separate thread, and PrizeSumRunnable posts
                        // it back through runOnUiThread. Only this branch starts that thread.
                        new Thread(new PrizeSumRunnable(this, taskDetails)).start();
                    }
                    if (tasks.size() > 0) {
                        // taskList is cleared only when new rows arrive, so an empty refresh keeps
                        // the old rows on screen.
                        this.activity.taskList.clear();
                        this.activity.taskList.addAll(tasks);
                        this.activity.page++;
                        if (tasks.size() == this.activity.pageSize) {
                            this.activity.setFooterState(2, 1);
                            this.activity.setFooterState(2, 2);
                        } else {
                            this.activity.setFooterState(3, 1);
                            this.activity.setFooterState(3, 2);
                        }
                    } else {
                        this.activity.useCache = false;
                        this.activity.setFooterState(3, 1);
                        this.activity.setFooterState(3, 2);
                    }
                    LogUtil.log(NewMakeMoneyActivity.class, "");
                    this.activity.listRefreshLayout.finishRefresh();
                    this.activity.gridRefreshLayout.finishRefresh();
                    this.activity.loadOffset = 1;
                    this.activity.listAdapter.notifyDataSetChanged();
                    this.activity.gridAdapter.notifyDataSetChanged();
                }

            }

        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }

}
