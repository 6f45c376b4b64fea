/*
 * Click handler that shows the Invite screen's share-menu dialog; Invite must create that dialog
 * before any tap.
 */
package net.pelvavik.activity;

import android.view.View;

class ShowShareMenuClickListener implements View.OnClickListener {
    final Invite invite;

    ShowShareMenuClickListener(Invite invite) {
        this.invite = invite;
    }

    @Override
    public void onClick(View v) {
        invite.shareMenuDialog.show();
    }
}
