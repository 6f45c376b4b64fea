/*
 * Connects the share dialog's choices to the activity's share methods for the map passed in. The
 * dialog is hidden after every choice, including cancel.
 */
package net.pelvavik.activity;

import net.alvorix.welfare.widget.ShareDialogHelper;

import java.util.Map;

class TaskDetailDialogListener implements ShareDialogHelper.ShareCallback {

    final TaskDetailActivity activity;
    /**
     * The shared data is this map, fixed at construction, not whatever taskDetail holds at click
     * time.
     */
    final Map map;

    TaskDetailDialogListener(TaskDetailActivity activity, Map map) {
        this.activity = activity;
        this.map = map;
    }

    @Override
    public void onQqShare() {
        activity.shareToQQ(map);
        activity.shareDialog.hide();
    }

    @Override
    public void onQzoneShare() {
        activity.shareToQzone(map);
        activity.shareDialog.hide();
    }

    @Override
    public void onWeiboShare() {
        activity.openWeiboShare(map);
        activity.shareDialog.hide();
    }

    @Override
    public void onWeixinShare() {
        // WeChat sharing here uses mode 1, the same mode as task types 4 and 14.
        activity.shareViaWeChat(1, map);
        activity.shareDialog.hide();
    }

    @Override
    public void onCancel() {
        activity.shareDialog.hide();
    }

}
