/*
 * Builds a bottom-anchored confirm/cancel dialog from the bottom_dialog layout and wires its two
 * buttons to listeners that receive this object and the caller's ActionCallback. The public view
 * fields are null until createDialog runs, and after each further call they point at the newest
 * dialog's views.
 */
package net.alvorix.welfare.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.alvorix.welfare.R;

public class BottomDialog {
	public LinearLayout box = null;
	public TextView titleView = null;
	public TextView confirmView = null;
	public TextView cancelView = null;

	public Dialog createDialog(Context context, ActionCallback callback) {
		Dialog dialog = new Dialog(context, R.style.confirmDialog);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.bottom_dialog, null);
		// A minimum width far above any screen width makes the inflated layout take all the width
		// the dialog window allows.
		layout.setMinimumWidth(10000);
		
		box = (LinearLayout) layout.findViewById(R.id.box);
		titleView = (TextView) layout.findViewById(R.id.title);
		confirmView = (TextView) layout.findViewById(R.id.confirm);
		cancelView = (TextView) layout.findViewById(R.id.cancel);
		
		confirmView.setOnClickListener(new PrimaryActionListener(this, callback));
		cancelView.setOnClickListener(new SecondaryActionListener(this, callback));
		
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lParams = window.getAttributes();
		lParams.x = 0;
		lParams.y = -1000;
		// With BOTTOM gravity the x and y offsets are measured from the bottom edge of the screen
		// instead of its centre.
		lParams.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lParams);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout);
		return dialog;
	}

	public static interface ActionCallback {
		public void onConfirm();
		public void onCancel();
	}
}
