/*
 * Closes the RobMoneyResult activity when the view this listener is attached to is clicked.
 */
package net.pelvavik.activity;

import android.view.View;

class RobMoneyResultCloseListener implements View.OnClickListener {

    final RobMoneyResult result;

    RobMoneyResultCloseListener(RobMoneyResult result) {
        this.result = result;
    }

    @Override
    public void onClick(View view) {
        result.finish();
    }

}
