/*
 * Each listener remembers only its row position and drops the adapter argument. The activity and
 * its image list are read from the clicked view's context at tap time.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * Opens the tapped guide image full size: BigPictureActivity takes the image addresses followed
 * by the start index under "bigpic".
 */
class GuideImageClickListener implements View.OnClickListener {

    final int position;

    GuideImageClickListener(TaskDetailActivity.GuideImageAdapter adapter, int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The cast fails if the view was inflated with any context other than TaskDetailActivity.
        TaskDetailActivity activity = (TaskDetailActivity) v.getContext();
        // Copying first keeps the appended index out of the activity's own httpPaths; with three
        // paths and position 1, the extra holds four entries and the last is 1.
        ArrayList<String> pictures = new ArrayList<String>(activity.httpPaths);
        pictures.add(String.valueOf(position));
        Intent intent = new Intent(activity, BigPictureActivity.class);
        intent.putStringArrayListExtra("bigpic", pictures);
        activity.startActivity(intent);
    }
}
