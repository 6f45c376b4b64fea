/*
 * Click listener that closes its FlowDetail activity by calling finish, with no other side effect.
 */
package net.pelvavik.activity;

import android.view.View;

class FlowDetailCloseListener implements View.OnClickListener {

    final FlowDetail activity;

    FlowDetailCloseListener(FlowDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
