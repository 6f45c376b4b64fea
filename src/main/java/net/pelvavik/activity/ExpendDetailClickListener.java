package net.pelvavik.activity;

import android.view.View;

class ExpendDetailClickListener implements View.OnClickListener {

    final ExpendDetailAcitivity activity;

    ExpendDetailClickListener(ExpendDetailAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }

}
