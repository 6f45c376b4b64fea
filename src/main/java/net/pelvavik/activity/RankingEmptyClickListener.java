/*
 * Holds a RankingActivity reference and implements a click listener whose onClick takes no action.
 */
package net.pelvavik.activity;

import android.view.View;

class RankingEmptyClickListener implements View.OnClickListener{

    final RankingActivity activity;

    RankingEmptyClickListener(RankingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
    }
}
