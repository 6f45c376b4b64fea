/*
 * Built only from layout attributes. The constructor fixes it to one line with marquee ellipsis,
 * and a repeat limit of -1, which TextView treats as no limit.
 */
package net.alvorix.welfare.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls sideways for ever. It reports itself focused so the marquee runs
 * without taking the focus from other views.
 */
public class MarqueeText extends TextView {

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
