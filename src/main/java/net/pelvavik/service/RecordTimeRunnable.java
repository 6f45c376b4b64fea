/*
 * Drives RecordTimeService's countdown on a worker thread and claims the task reward when it
 * finishes. While the target app is detected, each pass sleeps a second and posts a
 * CountdownTickTask, which decrements the static remainingSeconds on the view's thread. If the app
 * is absent while the count still holds its full value, the float view is removed and counting
 * continues in this thread while countingDown holds. Any other absence ends the run. A finished
 * count posts params to updateTaskDetailState when taskInfo has a taskDetailId, or to
 * addTaskDetailAndPrize when it does not. Toasts go through the handler, and NewMakeMoneyActivity
 * is opened on success.
 */
package net.pelvavik.service;

import android.content.Intent;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import net.pelvavik.activity.NewMakeMoneyActivity;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.NetworkUtil;
import net.alvorix.welfare.util.PrefsHelper;

class RecordTimeRunnable implements Runnable {
    final RecordTimeService service;

    RecordTimeRunnable(RecordTimeService recordTimeService) {
        this.service = recordTimeService;
    }

    @Override
    public void run() {
        // The two-second pause comes before both the toast and the first detection check.
        SystemClock.sleep(2000);
        this.service.handler.post(new DelayedRewardToastTask(this));
        // running is a static flag on RecordTimeService. This loop clears it itself in the
        // end-of-run branch below.
        while (RecordTimeService.running) {
            if (this.service.isTargetAppRunning()) {
                SystemClock.sleep(1000);
                // The decrement happens inside CountdownTickTask, not here, so remainingSeconds
                // changes only when the view's thread runs the post.
                this.service.floatView.post(new CountdownTickTask(this));
                continue;
            }
            // The full value is taskTime minutes in seconds, or 180 when taskTime is absent. With
            // taskTime 2, the count must still equal 120, meaning no tick has run yet.
            // isTargetAppRunning is queried again here, separately from the check above.
            if (!this.service.isTargetAppRunning() && RecordTimeService.remainingSeconds == (this.service.taskInfo.get("taskTime") != null ? ((Integer) this.service.taskInfo.get("taskTime")).intValue() * 60 : 180)) {
                // getParent is non-null only while the view is attached to the window, so
                // removeView is never called on a detached view.
                if (this.service.floatView.getParent() != null) {
                    this.service.windowManager.removeView(this.service.floatView);
                }
                // Counts down here, one second per pass, for as long as the static countingDown
                // flag stays true. If that flag goes false, this loop exits without a claim and
                // the outer loop resumes.
                while (RecordTimeService.countingDown) {
                    SystemClock.sleep(1000);
                    RecordTimeService.remainingSeconds--;
                    // At zero the claim runs inside this inner loop. countingDown is cleared so
                    // this loop does not repeat the claim.
                    if (RecordTimeService.remainingSeconds < 1) {
                        if (this.service.floatView.getParent() != null) {
                            this.service.windowManager.removeView(this.service.floatView);
                        }
                        RecordTimeService.countingDown = false;
                        if (this.service.taskInfo.get("taskDetailId") != null) {
                            // Takes the first sub-task with state "1" among task1State to
                            // task29State. With none, taskIndex keeps its old value.
                            int i = 1;
                            while (true) {
                                if (i < 30) {
                                    if (this.service.taskInfo.get("task" + i + "State") == null || !this.service.taskInfo.get("task" + i + "State").toString().equals("1")) {
                                        i++;
                                    } else {
                                        this.service.taskIndex = i;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            // params is shared on the service and used by both request kinds, so
                            // it is cleared first.
                            this.service.params.clear();
                            this.service.params.put("userId", AppConfig.userId);
                            this.service.params.put("taskId", this.service.taskInfo.get("id").toString());
                            this.service.params.put("id", this.service.taskInfo.get("taskDetailId").toString());
                            // State 2 is sent for the chosen sub-task only; with taskIndex 3 the
                            // key is task3State.
                            this.service.params.put("task" + this.service.taskIndex + "State", 2);
                            try {
                                NetworkUtil networkUtil = NetworkUtil.getInstance();
                                AppConfig.getInstance();
                                JSONObject result = JSON.parseObject(networkUtil.postForm("http://rewards.example" + "/taskDetailService/updateTaskDetailState", "params=" + JSON.toJSONString(this.service.params)));
                                // A null parse or a non-success type skips both the toast and the
                                // activity start, and no message is shown.
                                if (result != null && result.get("type").toString().equals("success")) {
                                    this.service.handler.post(new TimedRewardToastTask(this));
                                    Intent intent = new Intent(this.service.getBaseContext(), NewMakeMoneyActivity.class);
                                    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
                                    // service rather than from an activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    this.service.getApplication().startActivity(intent);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Without taskDetailId the claim is a first one: only userId and
                            // taskId are sent.
                            this.service.params.clear();
                            this.service.params.put("userId", AppConfig.userId);
                            this.service.params.put("taskId", this.service.taskInfo.get("id").toString());
                            try {
                                NetworkUtil networkUtil = NetworkUtil.getInstance();
                                AppConfig.getInstance();
                                JSONObject result = JSON.parseObject(networkUtil.postForm("http://rewards.example" + "/taskDetailService/addTaskDetailAndPrize", "params=" + JSON.toJSONString(this.service.params)));
                                if (result != null && result.get("type").toString().equals("success")) {
                                    this.service.handler.post(new RewardToastTask(this));
                                    // replaceAll treats the package name as a regular expression,
                                    // so its dots match any character, and every match is removed
                                    // from the unfinishedtask preference string.
                                    String unfinished = PrefsHelper.getInstance().getString("unfinishedtask", "").replaceAll(this.service.taskInfo.get("packageName").toString(), "");
                                    // commit writes synchronously, here on the worker thread
                                    // rather than the UI thread.
                                    PrefsHelper.getInstance().getEditor().putString("unfinishedtask", unfinished).commit();
                                    Intent intent = new Intent(this.service.getBaseContext(), NewMakeMoneyActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    this.service.getApplication().startActivity(intent);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The count is reset to the full duration whatever the claim's outcome,
                        // including an IOException.
                        if (this.service.taskInfo.get("taskTime") != null) {
                            RecordTimeService.remainingSeconds = ((Integer) this.service.taskInfo.get("taskTime")).intValue() * 60;
                        } else {
                            RecordTimeService.remainingSeconds = 180;
                        }
                        // break leaves only the inner countdown loop; the outer loop then
                        // continues for as long as running stays true.
                        this.service.stopSelf();
                        break;
                    }
                }
                continue;
            }
            // Reached when the target app is gone after counting has begun, so the run ends
            // whether or not the time is up.
            RecordTimeService.running = false;
            if (this.service.floatView.getParent() != null) {
                this.service.windowManager.removeView(this.service.floatView);
            }
            // Shows the claiming label two seconds later, on the view's thread.
            this.service.floatView.post(new ClaimingStatusTask(this));
            // Less than one second left means the full time was used; any positive remainder fails
            // the task.
            if (RecordTimeService.remainingSeconds < 1) {
                // Same sub-task scan, request and reward path as the in-loop claim above, but the
                // success toasts are PrizeGrantedToastTask and PrizeToastTask.
                if (this.service.taskInfo.get("taskDetailId") != null) {
                    int i = 1;
                    while (true) {
                        if (i < 30) {
                            if (this.service.taskInfo.get("task" + i + "State") == null || !this.service.taskInfo.get("task" + i + "State").toString().equals("1")) {
                                i++;
                            } else {
                                this.service.taskIndex = i;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    this.service.params.clear();
                    this.service.params.put("userId", AppConfig.userId);
                    this.service.params.put("taskId", this.service.taskInfo.get("id").toString());
                    this.service.params.put("id", this.service.taskInfo.get("taskDetailId").toString());
                    this.service.params.put("task" + this.service.taskIndex + "State", 2);
                    try {
                        NetworkUtil networkUtil = NetworkUtil.getInstance();
                        AppConfig.getInstance();
                        JSONObject jsonObject = JSON.parseObject(networkUtil.postForm("http://rewards.example" + "/taskDetailService/updateTaskDetailState", "params=" + JSON.toJSONString(this.service.params)));
                        if (jsonObject != null && jsonObject.get("type").toString().equals("success")) {
                            this.service.handler.post(new PrizeGrantedToastTask(this));
                            Intent intent = new Intent(this.service.getBaseContext(), NewMakeMoneyActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.service.getApplication().startActivity(intent);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    this.service.params.clear();
                    this.service.params.put("userId", AppConfig.userId);
                    this.service.params.put("taskId", this.service.taskInfo.get("id").toString());
                    try {
                        NetworkUtil networkUtil = NetworkUtil.getInstance();
                        AppConfig.getInstance();
                        JSONObject result = JSON.parseObject(networkUtil.postForm("http://rewards.example" + "/taskDetailService/addTaskDetailAndPrize", "params=" + JSON.toJSONString(this.service.params)));
                        if (result != null && result.get("type").toString().equals("success")) {
                            this.service.handler.post(new PrizeToastTask(this));
                            String unfinished = PrefsHelper.getInstance().getString("unfinishedtask", "").replaceAll(this.service.taskInfo.get("packageName").toString(), "");
                            PrefsHelper.getInstance().getEditor().putString("unfinishedtask", unfinished).commit();
                            Intent intent = new Intent(this.service.getBaseContext(), NewMakeMoneyActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.service.getApplication().startActivity(intent);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The count is reset only on this claiming path; the failure branch keeps the
                // partial count.
                if (this.service.taskInfo.get("taskTime") != null) {
                    RecordTimeService.remainingSeconds = ((Integer) this.service.taskInfo.get("taskTime")).intValue() * 60;
                } else {
                    RecordTimeService.remainingSeconds = 180;
                }
            } else {
                // Any time left means the app was left too early, so a failure toast is posted
                // instead of a claim.
                this.service.handler.post(new TaskFailedToastTask(this));
            }
            // Skipped when the view is already detached, for example after the removal above.
            if (this.service.floatView.getParent() != null) {
                this.service.windowManager.removeView(this.service.floatView);
            }
            this.service.stopSelf();
            // Here break leaves the outer loop, which ends run.
            break;
        }
    }
}
