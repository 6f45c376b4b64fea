/*
 * Opens the Vip screen when clicked, leaving the task detail beneath it on the back stack.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

class TaskDetailVipListener implements View.OnClickListener {

    final TaskDetailActivity activity;

    TaskDetailVipListener(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, Vip.class);
        activity.startActivity(intent);
    }

}
