/*
 * Builds its look in code. The constructor centres the text and makes the view clickable, and
 * setBackColor makes a GradientDrawable from the colour and the fillet and radius fields. The
 * drawable is kept, so setColor can recolour it in place between backColor and backColorSelected.
 * Call setFillet and setRadius before setBackColor, or the corners stay square.
 */
package net.alvorix.welfare.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A text button built in code: centred text on a background of one colour, with rounded corners
 * when fillet is on. While it is pressed the background takes the selected colour.
 */
public class SimpleButton extends TextView {
	private int backColor;
	private int backColorSelected;
	/**
	 * Both fillet and radius are read only in setBackColor.
	 */
	private boolean fillet = false;
	private float radius = 0;
	private GradientDrawable background;

	public SimpleButton(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setClickable(true);
		setOnTouchListener(new ButtonColorTouchListener(this));
	}

	/**
	 * Does the same as setTextColor.
	 */
	public void setTextColori(int color) {
		setTextColor(color);
	}

	public void setFillet(boolean fillet) {
		this.fillet = fillet;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	/**
	 * Paints the background in this colour, with the corners set before.
	 */
	public void setBackColor(int color) {
		this.backColor = color;
		// Each call makes a new drawable, so a later change to fillet or radius shows only after
		// setBackColor runs again.
		background = new GradientDrawable();
		background.setCornerRadius(fillet ? radius : 0);
		background.setColor(color);
		setBackground(background);
	}

	/**
	 * Only stored here; it is used at the next press.
	 */
	public void setBackColorSelected(int color) {
		this.backColorSelected = color;
	}

	/**
	 * Called with each touch action: down shows the selected colour, up and cancel bring the
	 * normal colour back. Without a back colour nothing changes.
	 */
	public void setColor(int action) {
		if (background == null) {
			return;
		}
		// Moves and other actions leave the colour as it is.
		if (action == MotionEvent.ACTION_DOWN) {
			background.setColor(backColorSelected);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			background.setColor(backColor);
		}
	}
}
