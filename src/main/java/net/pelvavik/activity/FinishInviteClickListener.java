/*
 * Finishes the Invite activity it holds whenever the attached view is clicked.
 */
package net.pelvavik.activity;

import android.view.View;

class FinishInviteClickListener implements View.OnClickListener {
    final Invite invite;

    FinishInviteClickListener(Invite invite) {
        this.invite = invite;
    }

    @Override
    public void onClick(View v) {
        invite.finish();
    }
}
