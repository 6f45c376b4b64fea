/*
 * Finishes the InviteCode activity it holds whenever the attached view is clicked, closing that
 * screen.
 */
package net.pelvavik.activity;

import android.view.View;

class FinishInviteCodeClickListener implements View.OnClickListener {
    final InviteCode inviteCode;

    FinishInviteCodeClickListener(InviteCode inviteCode) {
        this.inviteCode = inviteCode;
    }

    @Override
    public void onClick(View v) {
        inviteCode.finish();
    }
}
