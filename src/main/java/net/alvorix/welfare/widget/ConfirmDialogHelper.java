/*
 * Builds a two-button confirm dialog from the dialog_confirm layout and keeps its title, content
 * and button views so callers can set their text. The constructor leaves every view field null and
 * each setter calls straight into its view, so createDialog must run before any setter. Both
 * buttons report to one ConfirmCallback, and neither click closes the dialog, so the callback has
 * to dismiss it.
 */
package net.alvorix.welfare.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.alvorix.welfare.R;

public class ConfirmDialogHelper
{
    public TextView contentView;
    public Button confirmButton;
    public Button cancelButton;
    public TextView titleView;

    public ConfirmDialogHelper() {
        this.titleView = null;
        this.contentView = null;
        this.confirmButton = null;
        this.cancelButton = null;
    }

    public void setContent(final String text) {
        this.contentView.setText(text);
    }

    public void setTitle(final String text) {
        this.titleView.setText(text);
    }

    public void setConfirmText(final String text) {
        this.confirmButton.setText(text);
    }

    public void setCancelText(final String text) {
        this.cancelButton.setText(text);
    }

    /**
     * Each call inflates a fresh layout and rebinds all four fields, so afterwards the setters
     * affect only the newest dialog.
     */
    public android.app.Dialog createDialog(final Context context, final ConfirmCallback confirmCallback) {
        final android.app.Dialog dialog = new android.app.Dialog(context, R.style.dialog);
        final LinearLayout linearLayout = (LinearLayout)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_confirm, null);
        this.titleView = (TextView)linearLayout.findViewById(R.id.title);
        this.confirmButton = (Button)linearLayout.findViewById(R.id.confirm);
        this.cancelButton = (Button)linearLayout.findViewById(R.id.cancel);
        this.contentView = (TextView)linearLayout.findViewById(R.id.content);
        this.confirmButton.setOnClickListener(new ConfirmClickListener(this, confirmCallback));
        this.cancelButton.setOnClickListener(new CancelClickListener(this, confirmCallback));
        dialog.setContentView(linearLayout);
        // Taps outside the window do not close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public interface ConfirmCallback
    {
        void onConfirm();
        void onCancel();
    }
}
