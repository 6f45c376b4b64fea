package net.pelvavik.activity;

import android.view.View;

class ExpendDetailInnerClickListener implements View.OnClickListener {

    final ExpendDetailAcitivity.ExpendDetailAdapter owner;

    ExpendDetailInnerClickListener(ExpendDetailAcitivity.ExpendDetailAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View v) {
    }

}
