package net.pelvavik.activity;

import android.view.View;

class ShowFirstDialogClickListener implements View.OnClickListener {
    final Invite invite;

    ShowFirstDialogClickListener(Invite invite) {
        this.invite = invite;
    }

    @Override
    public void onClick(View v) {
        invite.shareMenuDialog.show();
    }
}
