/*
 * When a row's upload button is tapped, opens UpLoadActivity for that row's task. The task is
 * packed into a map inside a PayloadBean and passed under the extra key upLoad.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import net.alvorix.welfare.PayloadBean;

import java.util.HashMap;
import java.util.Map;

class UploadClickListener implements View.OnClickListener {

    final MyTaskActivity.TaskAdapter adapter;
    final Object task;

    UploadClickListener(MyTaskActivity.TaskAdapter adapter, Object task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        PackageManager pm = adapter.context.getPackageManager();
        pm.getInstalledPackages(0);
        Intent intent = new Intent(adapter.context, UpLoadActivity.class);
        // UpLoadActivity reads the task's id and type; the row holds its task as one value
        Map data = new HashMap();
        data.put("id", task);
        data.put("type", task);
        PayloadBean bean = new PayloadBean();
        bean.setData(data);
        // UpLoadActivity must read the bean under this same key, upLoad.
        intent.putExtra("upLoad", bean);
        this.adapter.context.startActivity(intent);
    }

}
