/*
 * Builds a selection sheet anchored to the bottom of the screen from the select_dialog layout,
 * with a title, three text rows and confirm and cancel buttons. It keeps these views in public
 * fields for callers to fill. The fields are null until createDialog runs, and each call repoints
 * them at the newest layout. Both buttons report to one SelectCallback, and neither closes the
 * sheet.
 */
package net.alvorix.welfare.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.alvorix.welfare.R;

public class SelectDialogHelper
{
    public TextView secondTextView;
    public TextView cancelButton;
    public TextView thirdTextView;
    public TextView firstTextView;
    public TextView titleView;
    public TextView confirmButton;

    public SelectDialogHelper() {
        this.titleView = null;
        this.confirmButton = null;
        this.cancelButton = null;
        this.firstTextView = null;
        this.secondTextView = null;
        this.thirdTextView = null;
    }

    public android.app.Dialog createDialog(final Context context, final SelectCallback selectCallback) {
        final android.app.Dialog dialog = new android.app.Dialog(context, R.style.confirmDialog);
        final LinearLayout linearLayout = (LinearLayout)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_dialog, null);
        // A minimum width larger than any screen makes the content ask for the whole width the
        // window can give.
        linearLayout.setMinimumWidth(10000);
        this.titleView = (TextView)linearLayout.findViewById(R.id.title);
        this.confirmButton = (TextView)linearLayout.findViewById(R.id.confirm);
        this.cancelButton = (TextView)linearLayout.findViewById(R.id.cancel);
        this.firstTextView = (TextView)linearLayout.findViewById(R.id.tv1);
        this.secondTextView = (TextView)linearLayout.findViewById(R.id.tv2);
        this.thirdTextView = (TextView)linearLayout.findViewById(R.id.tv3);
        this.confirmButton.setOnClickListener(new SelectConfirmListener(this, selectCallback));
        this.cancelButton.setOnClickListener(new SelectCancelListener(this, selectCallback));
        // The window's own attribute object is edited in place. It is then handed back through
        // onWindowAttributesChanged so the new position takes effect.
        final WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.x = 0;
        attributes.y = -1000;
        // Anchors the sheet to the bottom of the screen.
        attributes.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(attributes);
        // Taps outside the sheet do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(linearLayout);
        return dialog;
    }
    public interface SelectCallback {
        void onConfirm();
        void onCancel();
    }
}
