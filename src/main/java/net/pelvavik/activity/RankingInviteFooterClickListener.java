/*
 * Holds a RankingActivity for the invite footer; onClick has an empty body, so clicks have no
 * effect.
 */
package net.pelvavik.activity;

import android.view.View;

class RankingInviteFooterClickListener implements View.OnClickListener {
    final RankingActivity activity;

    RankingInviteFooterClickListener(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
