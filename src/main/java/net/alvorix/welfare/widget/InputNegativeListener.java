/*
 * Turns a plain view click on the InputDialog's negative button into a call to the builder's
 * two-argument listener, passing the dialog and BUTTON_NEGATIVE. The listener is read from the
 * builder at click time, so one set after construction still applies.
 */
package net.alvorix.welfare.widget;

import android.content.DialogInterface;
import android.view.View;

class InputNegativeListener implements View.OnClickListener {
    final InputDialog.Builder builder;
    final InputDialog dialog;

    InputNegativeListener(final InputDialog.Builder builder, final InputDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        // The builder's negative listener must be set first.
        this.builder.negativeButtonListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
