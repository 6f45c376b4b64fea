/*
 * Click listener that closes the FlowExpend screen by calling finish on the activity it was given.
 */
package net.pelvavik.activity;

import android.view.View;

class FlowExpendCloseListener implements View.OnClickListener {

    final FlowExpend activity;

    FlowExpendCloseListener(FlowExpend activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
