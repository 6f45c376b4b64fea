/*
 * Click handler for one ranking row: it starts the Vip activity when the row at position in
 * RankingActivity.data2 has a vip value that is non-null, non-empty and not "1"; otherwise the
 * click does nothing.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;


class VipInviteClickListener implements View.OnClickListener {
    final RankingActivity.RankingListAdapter adapter;
    /**
     * Fixed at construction, so a click reads whatever row sits at this index of data2 at that
     * moment.
     */
    final int position;

    VipInviteClickListener(RankingActivity.RankingListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
                        if (adapter.activity.data2.get(position).get("vip") != null
                                && !adapter.activity.data2.get(position).get("vip").toString().equals("")
                                && !adapter.activity.data2.get(position).get("vip").toString().equals("1")) {
                            Intent intent = new Intent(adapter.activity, Vip.class);
                            adapter.activity.startActivity(intent);
                        }
                    }
}
