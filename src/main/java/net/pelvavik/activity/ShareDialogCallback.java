/*
 * Handles the share-link dialog on Invite. Copy closes it, reopens the share menu and puts the
 * text shown in shareDialog's content view on the clipboard. Change fills that view with
 * Invite.nextShareText().
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.view.Gravity;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.widget.ShareLinkDialog;

class ShareDialogCallback implements ShareLinkDialog.ShareLinkCallback {
    final Invite invite;

    ShareDialogCallback(Invite invite) {
        this.invite = invite;
    }

    @Override
    public void onCopy() {
        invite.shareLinkDialog.hide();
        invite.shareMenuDialog.show();
        // The text is read from the view, so whatever is on screen after any changes is what gets
        // copied.
        String text = invite.shareDialog.contentView.getText().toString();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Activity.CLIPBOARD_SERVICE);
        clipboard.setText(text);
        DisplayHelper.showToast(invite.context, Gravity.CENTER, "复制成功");
    }

    @Override
    public void onChange() {
        invite.shareDialog.setContent( invite.nextShareText() );
    }
}
