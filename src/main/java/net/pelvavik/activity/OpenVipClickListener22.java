package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

class OpenVipClickListener22 implements View.OnClickListener {
    final RankingActivity activity;

    OpenVipClickListener22(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
                Intent intent = new Intent(activity, Vip.class);
                activity.startActivity(intent);
            }
}
