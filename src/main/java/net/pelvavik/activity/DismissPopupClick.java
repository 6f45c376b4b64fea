package net.pelvavik.activity;

import android.view.View;

class DismissPopupClick implements View.OnClickListener {
    final Main mainActivity;

    DismissPopupClick(Main activity) {
        mainActivity = activity;
    }

    @Override
    public void onClick(View view) {
        mainActivity.posterPopup.dismiss();
    }
}
