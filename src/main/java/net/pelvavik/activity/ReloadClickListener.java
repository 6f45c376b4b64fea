package net.pelvavik.activity;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final RankingActivity activity;

    ReloadClickListener(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
                activity.setFooterState(1, 1);
                activity.loadData(1);
            }
}
