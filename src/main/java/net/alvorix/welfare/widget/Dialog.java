/*
 * Assembles a confirm dialog from one fixed layout: Builder collects a title, a message and two
 * button texts with their listeners, and create inflates the layout, fills it and attaches a
 * listener object to each button. The private constructor leaves Builder as the only way to get an
 * instance.
 */
package net.alvorix.welfare.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.alvorix.welfare.R;

/**
 * A dialog with a title, a message and two buttons, made by its Builder. A button reports to the
 * listener given for it with this dialog and BUTTON_POSITIVE / BUTTON_NEGATIVE; closing is left
 * to that listener.
 */
public class Dialog extends android.app.Dialog {

	private Dialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		/**
		 * Package-private so the button listener classes, which are handed this builder in create,
		 * can reach them.
		 */
		DialogInterface.OnClickListener positiveButtonListener;
		DialogInterface.OnClickListener negativeButtonListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonListener = listener;
			return this;
		}

		/**
		 * Builder values are read only here, so every setter must run first; each call inflates
		 * and returns a new dialog.
		 */
		public Dialog create() {
			final Dialog dialog = new Dialog(context, R.style.dialog);
			// Inflating with no parent leaves the layout unattached until setContentView below. It
			// must contain title, content, confirm and cancel, or the lookups return null and the
			// setText calls throw.
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.content)).setText(message);
			Button confirm = (Button) layout.findViewById(R.id.confirm);
			Button cancel = (Button) layout.findViewById(R.id.cancel);
			confirm.setText(positiveButtonText);
			cancel.setText(negativeButtonText);
			confirm.setOnClickListener(new DialogPositiveListener(this, dialog));
			cancel.setOnClickListener(new DialogNegativeListener(this, dialog));
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
