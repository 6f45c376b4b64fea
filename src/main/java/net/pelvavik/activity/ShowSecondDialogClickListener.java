package net.pelvavik.activity;

import android.view.View;

class ShowSecondDialogClickListener implements View.OnClickListener {
    final Invite invite;

    ShowSecondDialogClickListener(Invite invite) {
        this.invite = invite;
    }

    @Override
    public void onClick(View v) {
        invite.shareLinkDialog.show();
    }
}
