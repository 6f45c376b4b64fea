/*
 * Finishes the RankingActivity it holds whenever the view it is set on is clicked.
 */
package net.pelvavik.activity;

import android.view.View;

class RankingFinishClickListener implements View.OnClickListener {
    final RankingActivity activity;

    RankingFinishClickListener(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
                activity.finish();
            }
}
