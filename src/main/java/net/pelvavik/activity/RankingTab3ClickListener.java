package net.pelvavik.activity;

import android.view.View;

class RankingTab3ClickListener implements View.OnClickListener{

    final RankingActivity activity;

    RankingTab3ClickListener(RankingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        // Updates the footer state before loading data for tab 3.
        activity.setFooterState(1, 3);
        activity.loadData(3);
    }
}
