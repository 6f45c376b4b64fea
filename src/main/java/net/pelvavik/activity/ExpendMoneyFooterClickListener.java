/*
 * Keeps a reference to ExpendDetailAcitivity, but its onClick body is empty, so tapping this
 * footer does nothing.
 */
package net.pelvavik.activity;

import android.view.View;

class ExpendMoneyFooterClickListener implements View.OnClickListener {

    final ExpendDetailAcitivity activity;

    ExpendMoneyFooterClickListener(ExpendDetailAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }

}
