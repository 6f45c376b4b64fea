/*
 * When clicked, copies AppConfig.userId to the system clipboard and confirms with a centred toast.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.view.Gravity;
import android.view.View;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;

class CopyInviteCodeClickListener implements View.OnClickListener {
    final Invite invite;

    CopyInviteCodeClickListener(Invite invite) {
        this.invite = invite;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Activity.CLIPBOARD_SERVICE);
        // The raw user id is what gets copied, using the text-only setText call of
        // ClipboardManager.
        clipboard.setText(AppConfig.userId);
        DisplayHelper.showToast(invite.context, Gravity.CENTER, "复制成功");
    }
}
