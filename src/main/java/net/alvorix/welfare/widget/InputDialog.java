/*
 * A dialog whose only constructor is private, so only code inside this class can create one; its
 * Builder keeps the positive and negative button listeners as package-visible fields.
 */
package net.alvorix.welfare.widget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's input dialog, which nothing in the app makes: Me keeps a field of this type, and
 * InputPositiveListener and InputNegativeListener report to the Builder's button listeners.
 */
public class InputDialog extends android.app.Dialog {

	private InputDialog(Context context) {
		super(context);
	}

	public static class Builder {
		DialogInterface.OnClickListener positiveButtonListener;
		DialogInterface.OnClickListener negativeButtonListener;
	}
}
