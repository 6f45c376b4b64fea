/*
 * Dialog button handler that first closes the dialog and then finishes the upload activity it was
 * built with.
 */
package net.pelvavik.activity;

import android.content.DialogInterface;

/**
 * Leaves the upload screen without submitting.
 */
class ExitConfirmClick implements DialogInterface.OnClickListener {

    final UpLoadActivity activity;

    ExitConfirmClick(UpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
