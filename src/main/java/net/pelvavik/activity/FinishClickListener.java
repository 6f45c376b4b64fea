package net.pelvavik.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final NewAddRewardActivity activity;

    FinishClickListener(NewAddRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
