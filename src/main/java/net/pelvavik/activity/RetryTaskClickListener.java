/*
 * On click, puts both footers into state 1, first footer 1 and then footer 2, before calling the
 * activity's loadTasks with argument 1.
 */
package net.pelvavik.activity;

import android.view.View;

class RetryTaskClickListener implements View.OnClickListener {

    final NewMakeMoneyActivity activity;

    RetryTaskClickListener(NewMakeMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.setFooterState(1, 1);
        this.activity.setFooterState(1, 2);
        this.activity.loadTasks(1);
    }

}
