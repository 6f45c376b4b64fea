/*
 * Opens the upload screen with the task detail attached, unless the task's upload state is already
 * 2 or 3.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.alvorix.welfare.PayloadBean;

class TaskDetailUploadListener implements View.OnClickListener {

    final TaskDetailActivity activity;

    TaskDetailUploadListener(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A missing taskUploadState counts as neither 2 nor 3, so the screen opens; state 1 also
        // opens it, while state 2 does nothing.
        if ((activity.taskDetail.get("taskUploadState") == null || !activity.taskDetail.get("taskUploadState").toString().equals("3")) &&
                (activity.taskDetail.get("taskUploadState") == null || !activity.taskDetail.get("taskUploadState").toString().equals("2"))
                ) {
            Intent intent = new Intent(activity, UpLoadActivity.class);
            PayloadBean bean = new PayloadBean();
            bean.setData(activity.taskDetail);
            Bundle bundle = new Bundle();
            bundle.putSerializable("upLoad", bean);
            // UpLoadActivity receives the task map in a PayloadBean under the key upLoad.
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

}
