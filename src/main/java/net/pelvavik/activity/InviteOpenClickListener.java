/*
 * Click listener that opens the Invite screen through NewMakeMoneyActivity's own openActivity
 * helper.
 */
package net.pelvavik.activity;

import android.view.View;

class InviteOpenClickListener implements View.OnClickListener {

    final NewMakeMoneyActivity activity;

    InviteOpenClickListener(NewMakeMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openActivity(Invite.class);
    }

}
