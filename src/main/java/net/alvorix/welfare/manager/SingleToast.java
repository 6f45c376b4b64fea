/*
 * Shows messages through one shared long toast. The first call creates it, and later calls change
 * its text and show it again. A repeat of the same message is shown only when more than a
 * millisecond has passed since the recorded show time. All state is static, so every caller shares
 * it.
 */
package net.alvorix.welfare.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public class SingleToast extends Toast {

	Context context;
	private static Toast cachedToast = null;

	protected static Toast currentToast = null;

	private static String lastMessage;
	
	private static long lastShowTime = 0;

	private static long currentTime = 0;
	
	public SingleToast(Context context) {
		super(context);
		this.context = context;
	}

	@SuppressLint("ShowToast")
	public static void showSingle(Context context, String msg) {
		// The context is used only here, when the shared toast is first made.
		if (currentToast == null) {
			currentToast = Toast.makeText(context, msg,
					Toast.LENGTH_LONG);
			currentToast.show();
			lastShowTime = System.currentTimeMillis();
		} else {
			currentTime = System.currentTimeMillis();
			if (msg.equals(lastMessage)) {
				if (currentTime - lastShowTime > 1) {
					currentToast.show();
				}
			} else {
				lastMessage = msg;
				currentToast.setText(msg);
				currentToast.show();
			}
		}
		lastShowTime = currentTime;
	}
}
