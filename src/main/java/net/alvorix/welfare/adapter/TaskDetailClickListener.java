/*
 * Click handler that starts TaskDetailActivity from its adapter's context. The Intent carries no
 * extras, so the detail screen gets no task data from this click.
 */
package net.alvorix.welfare.adapter;

import android.content.Intent;
import android.view.View;

import net.pelvavik.activity.TaskDetailActivity;

class TaskDetailClickListener
    implements View.OnClickListener
{
    final DeepTaskAdapter adapter;



    TaskDetailClickListener(DeepTaskAdapter adapter)
    {
        this.adapter = adapter;
    }



    @Override
    public void onClick(View v)
    {
        // 跳转到任务详情页面
        Intent intent = new Intent(adapter.context, TaskDetailActivity.class);
        adapter.context.startActivity(intent);
    }
}
