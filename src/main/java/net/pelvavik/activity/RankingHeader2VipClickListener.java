/*
 * Opens the Vip screen from the header of ranking tab 2. The three header listeners run the same
 * code, each starting Vip from RankingActivity.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

class RankingHeader2VipClickListener implements View.OnClickListener {
    final RankingActivity activity;

    RankingHeader2VipClickListener(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
                Intent intent = new Intent(activity, Vip.class);
                activity.startActivity(intent);
            }
}
