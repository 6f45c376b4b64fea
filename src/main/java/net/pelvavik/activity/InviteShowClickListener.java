/*
 * On click, asks NewMakeMoneyActivity to open the Invite screen using its openActivity helper.
 */
package net.pelvavik.activity;

import android.view.View;

class InviteShowClickListener implements View.OnClickListener {

    final NewMakeMoneyActivity activity;

    InviteShowClickListener(NewMakeMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openActivity(Invite.class);
    }

}
