package net.pelvavik.activity;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
    final RankingActivity activity;

    FinishClickListener2(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
                activity.finish();
            }
}
