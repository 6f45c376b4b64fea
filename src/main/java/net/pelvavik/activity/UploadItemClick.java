/*
 * Grid click handler: taps on cells that already hold a picture are ignored, and a tap on the
 * trailing empty cell either opens the picker or warns about the limit.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import net.alvorix.welfare.util.DisplayHelper;

/**
 * An empty slot of the picture grid opens the image picker (result in onActivityResult, request
 * 1), as long as the task's picture limit is not reached.
 */
class UploadItemClick implements AdapterView.OnItemClickListener {

    final UpLoadActivity activity;

    UploadItemClick(UpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < activity.picPaths.size())
            return;
        // Example with a limit of 3: with two pictures, a tap on cell 2 opens the picker; with
        // three, a tap on cell 3 shows a toast naming the limit.
        if (activity.picPaths.size() < activity.picLimit) {
            activity.startActivityForResult(new Intent(activity, SelectImage.class), 1);
        } else {
            DisplayHelper.showToast(activity, Gravity.CENTER, "最多上传" + activity.picLimit + "张图片");
        }
    }
}
