package net.pelvavik.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

class UploadClickListener implements View.OnClickListener {

    final MyTaskActivity.TaskAdapter adapterHolder;

    UploadClickListener(MyTaskActivity.TaskAdapter adapterHolder) {
        this.adapterHolder = adapterHolder;
    }

    @Override
    public void onClick(View view) {
        PackageManager pm = adapterHolder.context.getPackageManager();
        pm.getInstalledPackages(0);
        Intent intent = new Intent(adapterHolder.context, UpLoadActivity.class);
        this.adapterHolder.context.startActivity(intent);
    }

}
