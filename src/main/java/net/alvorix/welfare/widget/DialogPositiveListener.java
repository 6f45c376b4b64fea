/*
 * Turns a plain view click on the custom Dialog's positive button into a call to the builder's
 * two-argument listener, passing this dialog and BUTTON_POSITIVE. The listener is read from the
 * builder at click time, so one set after this object is built is still used.
 */
package net.alvorix.welfare.widget;

import android.content.DialogInterface;
import android.view.View;

class DialogPositiveListener implements View.OnClickListener {
    final Dialog.Builder builder;
    final Dialog dialog;

    DialogPositiveListener(final Dialog.Builder builder, final Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        // The builder's positive listener must be set before a click.
        this.builder.positiveButtonListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
