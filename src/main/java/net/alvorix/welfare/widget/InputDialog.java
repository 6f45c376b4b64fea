package net.alvorix.welfare.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import net.alvorix.welfare.R;

/**
 * A dialog with a text field and two buttons, made by its Builder. A button reports to the
 * listener given for it with this dialog and BUTTON_POSITIVE / BUTTON_NEGATIVE.
 */
public class InputDialog extends android.app.Dialog {

	private InputDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String positiveButtonText;
		private String negativeButtonText;
		DialogInterface.OnClickListener positiveButtonListener;
		DialogInterface.OnClickListener negativeButtonListener;

		public Builder(Context context) {
			this.context = context;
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

		public InputDialog create() {
			InputDialog dialog = new InputDialog(context, R.style.dialog);
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
			Button confirm = (Button) layout.findViewById(R.id.confirm);
			Button cancel = (Button) layout.findViewById(R.id.cancel);
			confirm.setText(positiveButtonText);
			cancel.setText(negativeButtonText);
			confirm.setOnClickListener(new InputPositiveListener(this, dialog));
			cancel.setOnClickListener(new InputNegativeListener(this, dialog));
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
