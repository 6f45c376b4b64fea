/*
 * Finishes the RobFlowResult activity when clicked.
 */
package net.pelvavik.activity;

import android.view.View;

class RobFlowResultCloseListener implements View.OnClickListener {
    final RobFlowResult result;

    RobFlowResultCloseListener(RobFlowResult result) {
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        result.finish();
    }
}
