/*
 * Closes the TaskDetailActivity when the view this listener is attached to is clicked.
 */
package net.pelvavik.activity;

import android.view.View;

class TaskDetailCloseListener implements View.OnClickListener {

    final TaskDetailActivity activity;

    TaskDetailCloseListener(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
