/*
 * Runs the RecordAppTimeService countdown on a worker thread, then claims the reward or reports
 * failure. Each second it queues an AppTimeCheckTask on the serial pool to refresh
 * targetAppRunning, decrements the static remainingSeconds, and posts a CountdownUpdateTask to the
 * float view. The loop ends when KeyReceiver or TaskDetailActivity clears its flag, or when the
 * target app is no longer running once the first ten seconds have passed. If the count reached
 * zero, it sends the service's params to one of two endpoints, chosen by whether taskInfo holds a
 * taskDetailId. The outcome is handed to tasks posted on the service's handler.
 */
package net.pelvavik.service;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import net.pelvavik.activity.TaskDetailActivity;
import net.alvorix.welfare.manager.LogUtil;
import net.alvorix.welfare.manager.ThreadPoolManager;
import net.alvorix.welfare.receiver.KeyReceiver;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.NetworkUtil;

class AppTimeTask implements Runnable {
    final RecordAppTimeService service;

    AppTimeTask(RecordAppTimeService s) {
        this.service = s;
    }

    @Override
    public void run() {
        // The loop runs while the target app is running, and also for the first ten seconds
        // whatever the app state. With taskTime 3 the threshold is 3*60-10 = 170, so counts 180
        // down to 171 pass even before the app is detected. taskTime must be an Integer entry; a
        // missing one throws on unboxing here.
        while (RecordAppTimeService.targetAppRunning || RecordAppTimeService.remainingSeconds > (((Integer) this.service.taskInfo.get("taskTime")).intValue() * 60) - 10) {
            if (!KeyReceiver.homeOrMenuNotPressed) {
                LogUtil.log(RecordAppTimeService.class, "homeormenu");
                break;
            } else if (!TaskDetailActivity.returningFromInstall) {
                LogUtil.log(RecordAppTimeService.class, "taskdetail");
                break;
            } else {
                // The check runs asynchronously on the serial pool, so the loop condition reads
                // the flag left by an earlier check, not this second's.
                ThreadPoolManager.serialPool.execute(new AppTimeCheckTask(this));
                LogUtil.log(RecordAppTimeService.class, "i:" + RecordAppTimeService.remainingSeconds);
                RecordAppTimeService.remainingSeconds--;
                // The text change is posted because only the float view's own thread may touch it.
                this.service.floatView.post(new CountdownUpdateTask(this));
                SystemClock.sleep(1000);
            }
        }
        LogUtil.log(RecordAppTimeService.class, "关闭");
        // Only a count that ran down to zero earns the reward; any early exit falls through to the
        // not-reached toast.
        if (RecordAppTimeService.remainingSeconds < 1) {
            LogUtil.log(RecordAppTimeService.class, "领取奖励");
            if (this.service.taskInfo.get("taskDetailId") != null) {
                LogUtil.log(RecordAppTimeService.class, "不是第一次");
                // Picks the first sub-task whose state is "1", scanning task1State to task99State.
                // If none matches, taskIndex keeps whatever value it already had.
                int i = 1;
                while (true) {
                    if (i < 100) {
                        if (this.service.taskInfo.get("task" + i + "State") != null && this.service.taskInfo.get("task" + i + "State").toString().equals("1")) {
                            this.service.taskIndex = i;
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }
                // params lives on the service and is reused by every request, so it is cleared
                // before it is filled.
                this.service.params.clear();
                this.service.params.put("userId", AppConfig.userId);
                this.service.params.put("taskId", this.service.taskInfo.get("id").toString());
                this.service.params.put("id", this.service.taskInfo.get("taskDetailId").toString());
                // Only the chosen sub-task is sent with state 2; with taskIndex 4 the key is
                // task4State.
                this.service.params.put("task" + this.service.taskIndex + "State", 2);
                try {
                    NetworkUtil networkUtil = NetworkUtil.getInstance();
                    AppConfig.getInstance();
                    String response = networkUtil.postForm("http://rewards.example" + "/taskDetailService/updateTaskDetailState", "params=" + JSON.toJSONString(this.service.params));
                    JSONObject result = JSON.parseObject(response);
                    // A null parse result posts nothing, so the user sees no message. A non-null
                    // result must carry a type field.
                    if (result != null) {
                        if (result.get("type").toString().equals("success")) {
                            LogUtil.log(RecordAppTimeService.class, result.get("type").toString());
                            LogUtil.log(RecordAppTimeService.class, response);
                            // Toasts and activity starts go through the handler rather than
                            // running on this worker thread.
                            this.service.handler.post(new RewardNotFirstTimeTask(this));
                        } else {
                            this.service.handler.post(new RetryFailureToastTask(this, result));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Without taskDetailId the claim is a first one: only userId and taskId are sent,
                // to the add endpoint.
                LogUtil.log(RecordAppTimeService.class, "第一次");
                this.service.params.clear();
                this.service.params.put("userId", AppConfig.userId);
                this.service.params.put("taskId", this.service.taskInfo.get("id").toString());
                try {
                    NetworkUtil networkUtil = NetworkUtil.getInstance();
                    AppConfig.getInstance();
                    String response = networkUtil.postForm("http://rewards.example" + "/taskDetailService/addTaskDetailAndPrize", "params=" + JSON.toJSONString(this.service.params));
                    JSONObject result = JSON.parseObject(response);
                    if (result != null) {
                        if (result.get("type").toString().equals("success")) {
                            LogUtil.log(RecordAppTimeService.class, result.get("type").toString());
                            LogUtil.log(RecordAppTimeService.class, response);
                            this.service.handler.post(new RewardGrantedTask(this));
                        } else {
                            this.service.handler.post(new FirstTimeFailureToastTask(this, result));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            this.service.handler.post(new TimeNotReachedToastTask(this));
        }
        // Reached after either claim path, after a network IOException, and after the not-reached
        // toast.
        this.service.stopSelf();
    }
}
