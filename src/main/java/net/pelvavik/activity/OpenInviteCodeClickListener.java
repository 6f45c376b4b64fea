/*
 * Opens the InviteCode screen whenever the attached view is clicked, building the intent from the
 * Invite activity's context.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

class OpenInviteCodeClickListener implements View.OnClickListener {
    final Invite invite;

    OpenInviteCodeClickListener(Invite invite) {
        this.invite = invite;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(invite.context, InviteCode.class);
        invite.startActivity(intent);
    }
}
