/*
 * Click listener that closes the NewAddRewardActivity it was built with by calling finish.
 */
package net.pelvavik.activity;

import android.view.View;

class NewAddRewardFinishListener implements View.OnClickListener {

    final NewAddRewardActivity activity;

    NewAddRewardFinishListener(NewAddRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
