/*
 * Click listener that passes each click to FlowExpend's submitOrder method; the order logic lives
 * in the activity.
 */
package net.pelvavik.activity;

import android.view.View;

class FlowExpendSubmitListener implements View.OnClickListener {

    final FlowExpend activity;

    FlowExpendSubmitListener(FlowExpend activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitOrder();
    }

}
