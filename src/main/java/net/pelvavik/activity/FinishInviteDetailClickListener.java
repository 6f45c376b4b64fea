/*
 * Finishes the InviteDetail activity it holds whenever the attached view is clicked, closing that
 * list screen.
 */
package net.pelvavik.activity;

import android.view.View;

class FinishInviteDetailClickListener implements View.OnClickListener {
    final InviteDetail inviteDetail;

    FinishInviteDetailClickListener(InviteDetail inviteDetail) {
        this.inviteDetail = inviteDetail;
    }

    @Override
    public void onClick(View v) {
        inviteDetail.finish();
    }
}
