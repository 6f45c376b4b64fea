/*
 * Answers the exit confirmation dialog: confirm opens the Invite screen and keeps the app running,
 * while cancel stops MainService if it is running and finishes Main.
 */
package net.pelvavik.activity;

import android.content.Intent;

import net.pelvavik.service.MainService;
import net.alvorix.welfare.widget.ConfirmDialogHelper;

class ExitDialogListener implements ConfirmDialogHelper.ConfirmCallback {
    final Main mainActivity;

    ExitDialogListener(Main activity) {
        mainActivity = activity;
    }

    @Override
    public void onConfirm() {
        mainActivity.exitDialog.hide();
        Intent intent = new Intent(mainActivity.context, Invite.class);
        mainActivity.startActivity(intent);
    }

    @Override
    public void onCancel() {
        mainActivity.exitDialog.hide();
        // instance is null when no service is running, so stopSelf is skipped then.
        if(MainService.instance != null) {
            MainService.instance.stopSelf();
        }
        mainActivity.finish();
    }
}
