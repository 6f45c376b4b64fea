/*
 * Confirm handler for the task card guide dialog: hides taskCardDialog and opens Invite, so
 * Main.taskCardDialog must already be built.
 */
package net.pelvavik.activity;

import android.content.Intent;

import net.alvorix.welfare.widget.GuideDialogHelper;

class PopupInviteListener implements GuideDialogHelper.GuideCallback {
    final Main mainActivity;

    PopupInviteListener(Main activity) {
        mainActivity = activity;
    }

    @Override
    public void onConfirm() {
        mainActivity.taskCardDialog.hide();
        Intent intent = new Intent(mainActivity.context, Invite.class);
        mainActivity.startActivity(intent);
    }
}
