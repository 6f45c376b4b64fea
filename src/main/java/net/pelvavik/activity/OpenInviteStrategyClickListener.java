/*
 * Opens the InviteStrategy screen whenever the attached view is clicked, building the intent from
 * the Invite activity's context.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

class OpenInviteStrategyClickListener implements View.OnClickListener {
    final Invite invite;

    OpenInviteStrategyClickListener(Invite invite) {
        this.invite = invite;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(invite.context, InviteStrategy.class);
        invite.startActivity(intent);
    }
}
