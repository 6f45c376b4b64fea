/*
 * Shows the task detail's share dialog when clicked; TaskDetailDialogListener's callbacks hide it
 * again.
 */
package net.pelvavik.activity;

import android.view.View;

class TaskDetailShowDialogListener implements View.OnClickListener {

    final TaskDetailActivity activity;

    TaskDetailShowDialogListener(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareDialog.show();
    }

}
