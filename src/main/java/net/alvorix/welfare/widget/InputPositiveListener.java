/*
 * Turns a plain view click on the InputDialog's positive button into a call to the builder's
 * two-argument listener, passing the dialog and BUTTON_POSITIVE. The listener is read from the
 * builder at click time, so one set after construction still applies.
 */
package net.alvorix.welfare.widget;

import android.content.DialogInterface;
import android.view.View;

class InputPositiveListener implements View.OnClickListener {
    final InputDialog.Builder builder;
    final InputDialog dialog;

    InputPositiveListener(final InputDialog.Builder builder, final InputDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        // The builder's positive listener must be set first.
        this.builder.positiveButtonListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
