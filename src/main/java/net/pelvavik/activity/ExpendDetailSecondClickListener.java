package net.pelvavik.activity;

import android.view.View;

class ExpendDetailSecondClickListener implements View.OnClickListener {

    final ExpendDetailAcitivity activity;

    ExpendDetailSecondClickListener(ExpendDetailAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }

}
