package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

class OpenVipClickListener2 implements View.OnClickListener {
    final RankingActivity activity;

    OpenVipClickListener2(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
                Intent intent = new Intent(activity, Vip.class);
                activity.startActivity(intent);
            }
}
