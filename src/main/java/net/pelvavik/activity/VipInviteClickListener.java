package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;


class VipInviteClickListener implements View.OnClickListener {
    final RankingActivity.RankingListAdapter holder;
    final int position;

    VipInviteClickListener(RankingActivity.RankingListAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
                        if (holder.activity.data2.get(position).get("vip") != null
                                && !holder.activity.data2.get(position).get("vip").toString().equals("")
                                && !holder.activity.data2.get(position).get("vip").toString().equals("1")) {
                            Intent intent = new Intent(holder.activity, Vip.class);
                            holder.activity.startActivity(intent);
                        }
                    }
}
