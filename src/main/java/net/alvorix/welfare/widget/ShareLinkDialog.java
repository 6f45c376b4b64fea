/*
 * Inflates dialog_share_link into a dialog and routes its change and copy buttons to listeners
 * that call ShareLinkCallback. Unlike the other dialogs here it sets no window gravity or offsets,
 * leaving placement to the dialog style.
 */
package net.alvorix.welfare.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.alvorix.welfare.R;

public class ShareLinkDialog {
	public Button changeButton = null;
	public Button copyButton = null;
	public TextView contentView = null;
	
	/**
	 * Requires createDialog to have run first, because contentView is null until it is assigned
	 * there.
	 */
	public void setContent(String content) {
		contentView.setText(content);
	}
	
	public Dialog createDialog(Context context, ShareLinkCallback callback) {
		Dialog dialog = new Dialog(context, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_share_link, null);
		// Each call replaces the public view fields, so they refer to the most recently created
		// dialog.
		changeButton = (Button) layout.findViewById(R.id.change);
		copyButton = (Button) layout.findViewById(R.id.copy);
		contentView = (TextView) layout.findViewById(R.id.content);
		
		changeButton.setOnClickListener(new ShareLinkChangeListener(this, callback));
		copyButton.setOnClickListener(new ShareLinkCopyListener(this, callback));

		dialog.setContentView(layout);
		return dialog;
	}

	public static interface ShareLinkCallback {
		public void onChange();
		public void onCopy();
	}
}
