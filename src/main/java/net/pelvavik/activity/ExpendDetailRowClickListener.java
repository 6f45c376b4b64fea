/*
 * Click listener for expense detail rows that keeps its adapter but takes no action when a row is
 * tapped.
 */
package net.pelvavik.activity;

import android.view.View;

class ExpendDetailRowClickListener implements View.OnClickListener {

    final ExpendDetailAcitivity.ExpendDetailAdapter owner;

    ExpendDetailRowClickListener(ExpendDetailAcitivity.ExpendDetailAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View v) {
    }

}
