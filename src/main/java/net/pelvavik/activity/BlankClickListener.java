package net.pelvavik.activity;

import android.view.View;

class BlankClickListener implements View.OnClickListener {
    final RankingActivity activity;

    BlankClickListener(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
