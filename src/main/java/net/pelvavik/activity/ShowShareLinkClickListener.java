/*
 * Click handler that shows the Invite screen's share-link dialog, which must exist before the
 * first tap.
 */
package net.pelvavik.activity;

import android.view.View;

class ShowShareLinkClickListener implements View.OnClickListener {
    final Invite invite;

    ShowShareLinkClickListener(Invite invite) {
        this.invite = invite;
    }

    @Override
    public void onClick(View v) {
        invite.shareLinkDialog.show();
    }
}
