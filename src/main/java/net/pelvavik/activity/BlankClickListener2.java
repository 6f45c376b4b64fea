package net.pelvavik.activity;

import android.view.View;

class BlankClickListener2 implements View.OnClickListener {
    final RankingActivity activity;

    BlankClickListener2(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
