/*
 * Passes each touch action code to the button's setColor and returns false, so the touch is not
 * consumed and the view's click handling still runs.
 */
package net.alvorix.welfare.widget;

import android.view.MotionEvent;
import android.view.View;

class ButtonColorTouchListener implements View.OnTouchListener {
	final SimpleButton button;

	ButtonColorTouchListener(SimpleButton button) {
		this.button = button;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		button.setColor(event.getAction());
		return false;
	}
}
