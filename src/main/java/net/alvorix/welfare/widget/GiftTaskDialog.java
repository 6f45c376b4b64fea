/*
 * Builds a centred gift-task dialog from the item_gift_task layout and hands its close and
 * get-gift buttons to listeners that call GiftTaskCallback. Neither button dismisses the dialog,
 * so the callback has to close it if that is wanted.
 */
package net.alvorix.welfare.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import net.alvorix.welfare.R;

public class GiftTaskDialog {
	private Button closeButton;
	private Button getGiftButton;
	
	public Dialog createDialog(Context context, GiftTaskCallback callback) {
		Dialog dialog = new Dialog(context, R.style.confirmDialog);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_gift_task, null);
		// A minimum width far above any screen width lets the layout fill the width the dialog
		// window allows.
		layout.setMinimumWidth(10000);
		
		closeButton = (Button) layout.findViewById(R.id.close);
		getGiftButton = (Button) layout.findViewById(R.id.get_gift);
		
		closeButton.setOnClickListener(new GiftTaskCloseListener(this, callback));
		getGiftButton.setOnClickListener(new GiftTaskGetListener(this, callback));
		
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lParams = window.getAttributes();
		lParams.x = 0;
		lParams.y = -1000;
		// With CENTER gravity the x and y values shift the window away from the screen centre
		// rather than from an edge.
		lParams.gravity = Gravity.CENTER;
		dialog.onWindowAttributesChanged(lParams);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout);
		
		return dialog;
	}

	public static interface GiftTaskCallback {
		public void onClose();
		public void onGetGift();
	}
}
