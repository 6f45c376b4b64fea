/*
 * Sets the footer state with arguments 1 and 2 before calling loadData(2), so the footer changes
 * before the load starts.
 */
package net.pelvavik.activity;

import android.view.View;

class FlowLoadMoreClickListener implements View.OnClickListener {

    final ExpendDetailAcitivity activity;

    FlowLoadMoreClickListener(ExpendDetailAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setFooterState(1, 2);
        activity.loadData(2);
    }

}
