package net.pelvavik.activity;

import android.view.View;

class RankingTab2ClickListener implements View.OnClickListener{

    final RankingActivity activity;

    RankingTab2ClickListener(RankingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        // Updates the footer state before loading data for tab 2.
        activity.setFooterState(1, 2);
        activity.loadData(2);
    }
}
