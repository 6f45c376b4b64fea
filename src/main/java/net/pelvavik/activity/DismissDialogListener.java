package net.pelvavik.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final RobFlow flow;

    DismissDialogListener(RobFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onClick(View view) {
                    flow.vipGiftPopup.dismiss();
                }
}
