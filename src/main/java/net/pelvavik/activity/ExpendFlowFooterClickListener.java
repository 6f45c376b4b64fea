/*
 * Holds an ExpendDetailAcitivity reference; its onClick has an empty body, so footer taps have no
 * effect.
 */
package net.pelvavik.activity;

import android.view.View;

class ExpendFlowFooterClickListener implements View.OnClickListener {

    final ExpendDetailAcitivity activity;

    ExpendFlowFooterClickListener(ExpendDetailAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }

}
