/*
 * Handles the task detail's main action button by the task's numeric type. Type 1 opens or
 * downloads the task's app and starts the app-time recording service. The other known types open
 * keyword apps or share through WeChat, Qzone, Weibo or QQ using the activity's methods.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import net.alvorix.welfare.PayloadBean;
import net.pelvavik.service.RecordAppTimeService;

class TaskDetailActionListener implements View.OnClickListener {

    final TaskDetailActivity activity;

    TaskDetailActionListener(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A missing type throws NullPointerException and a non-numeric one throws
        // NumberFormatException; neither is caught here.
        switch (Integer.parseInt(activity.taskDetail.get("type").toString())) {
            case 1:
                // Clicks are turned off first, and the button is disabled at the end whichever
                // branch ran.
                activity.openButtonText.setClickable(false);
                // Installation is judged by searching for the package name within the string form
                // of installedPackages.
                if (activity.installedPackages.toString().contains(activity.taskDetail.get("packageName").toString())) {
                    Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.taskDetail.get("packageName").toString());
                    // A package seen as installed but without a launch intent is downloaded again.
                    if (launchIntent == null) {
                        Toast.makeText(activity,
                                "未找到该app，重新下载", Toast.LENGTH_SHORT).show();
                        activity.downloadApp(activity.taskDetail);

                    } else {
                        // The service intent carries the whole taskDetail map in a PayloadBean
                        // under the key service.
                        Intent taskIntent = new Intent(activity, RecordAppTimeService.class);
                        PayloadBean bean = new PayloadBean();
                        bean.setData(activity.taskDetail);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("service", bean);
                        taskIntent.putExtras(bundle);
                        activity.startActivity(launchIntent);
                        // For a task with a detail id, the service starts only if some step from
                        // task1State to taskNState equals 1, where N is taskDescrs.size(); with 3
                        // descriptions and task2State 1, it starts at step 2 and the search stops.
                        if (activity.taskDetail.get("taskDetailId") != null) {
                            for (int i = 1; i <= activity.taskDescrs.size(); i++) {
                                if (activity.taskDetail.get("task" + i + "State") != null && activity.taskDetail.get("task" + i + "State").toString().equals("1")) {
                                    // Any running instance is told to stop before the new start,
                                    // and the static returningFromInstall flag is set.
                                    if (RecordAppTimeService.instance != null) {
                                        RecordAppTimeService.instance.stopSelf();
                                    }
                                    TaskDetailActivity.returningFromInstall = true;
                                    activity.startService(taskIntent);
                                    break;
                                }
                            }
                        } else {
                            // Without a detail id the service is always started after the app is
                            // launched.
                            if (RecordAppTimeService.instance != null) {
                                RecordAppTimeService.instance.stopSelf();
                            }
                            TaskDetailActivity.returningFromInstall = true;
                            activity.startService(taskIntent);
                        }
                    }
                } else {
                    activity.downloadApp(activity.taskDetail);
                }
                activity.openButtonText.setEnabled(false);
                break;

            case 2:
                activity.openKeywordApp(activity.taskDetail);
                break;

            case 3:
                activity.openKeywordAppAlt(activity.taskDetail);
                break;

            case 4:
                activity.shareViaWeChat(1, activity.taskDetail);
                break;

            case 5:
                activity.shareToQzone(activity.taskDetail);
                break;

            case 6:
                activity.openWeiboShare(activity.taskDetail);
                break;

            case 7:
                // Type 7 passes mode 0 to shareViaWeChat, where types 4 and 14 pass mode 1.
                activity.shareViaWeChat(0, activity.taskDetail);
                break;

            case 8:// 分享到qq
                activity.shareToQQ(activity.taskDetail);
                break;

            // Types 14, 15 and 16 repeat the actions of types 4, 5 and 6.
            case 14:
                activity.shareViaWeChat(1, activity.taskDetail);
                break;

            case 15:
                activity.shareToQzone(activity.taskDetail);
                break;

            case 16:
                activity.openWeiboShare(activity.taskDetail);
                break;

            // Any other type does nothing.
            default:
                break;
        }
    }

}
