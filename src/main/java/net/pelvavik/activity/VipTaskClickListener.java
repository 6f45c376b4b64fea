/*
 * Click handler for one ranking row: it starts the Vip activity when the row at position in
 * RankingActivity.data3 has a vip value that is non-null, non-empty and not "1"; otherwise the
 * click does nothing.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;


class VipTaskClickListener implements View.OnClickListener {
    final RankingActivity.RankingListAdapter adapter;
    /**
     * Fixed at construction, so a click reads whatever row sits at this index of data3 then.
     */
    final int position;

    VipTaskClickListener(RankingActivity.RankingListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
                        if (adapter.activity.data3.get(position).get("vip") != null
                                && !adapter.activity.data3.get(position).get("vip").toString().equals("")
                                && !adapter.activity.data3.get(position).get("vip").toString().equals("1")) {
                            Intent intent = new Intent(adapter.activity, Vip.class);
                            adapter.activity.startActivity(intent);
                        }
                    }
}
