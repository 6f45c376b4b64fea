/*
 * Holds a RankingActivity for the task footer; onClick has an empty body, so clicks have no
 * effect.
 */
package net.pelvavik.activity;

import android.view.View;

class RankingTaskFooterClickListener implements View.OnClickListener {
    final RankingActivity activity;

    RankingTaskFooterClickListener(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
