/*
 * Dismisses only the dialog; the UpLoadActivity passed to the constructor is not kept.
 */
package net.pelvavik.activity;

import android.content.DialogInterface;

/**
 * Stays on the upload screen.
 */
class ExitCancelClick implements DialogInterface.OnClickListener {

    ExitCancelClick(UpLoadActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
