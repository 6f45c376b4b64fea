/*
 * Click listener that sets the money tab footer to state 1 and then asks the activity to load
 * money list data (type 1).
 */
package net.pelvavik.activity;

import android.view.View;

class MoneyTabClickListener implements View.OnClickListener {

    final ExpendDetailAcitivity activity;

    MoneyTabClickListener(ExpendDetailAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setFooterState(1, 1);
        activity.loadData(1);
    }

}
