/*
 * Closes the RobMoneyGroup activity when the view this listener is attached to is clicked.
 */
package net.pelvavik.activity;

import android.view.View;

class RobMoneyGroupCloseListener implements View.OnClickListener {

    final RobMoneyGroup group;

    RobMoneyGroupCloseListener(RobMoneyGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        group.finish();
    }

}
