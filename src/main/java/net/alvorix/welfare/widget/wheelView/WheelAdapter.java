/*
 * Keeps a reference to the caller's list rather than a copy, so changes to that list show at the
 * wheel's next redraw. WheelView reads it through the package-private count and label methods.
 */
package net.alvorix.welfare.widget.wheelView;

import java.util.List;
import java.util.Map;

/**
 * The rows of a WheelView: a list of maps, each shown by its value under the label key.
 */
public class WheelAdapter<T extends Map> {
	private List<T> items;
	private String labelKey;

	public WheelAdapter(List<T> items) {
		this.items = items;
	}

	public void setLabelKey(String labelKey) {
		this.labelKey = labelKey;
	}

	/**
	 * Does the same as setLabelKey.
	 */
	public void setTextKey(String labelKey) {
		setLabelKey(labelKey);
	}

	int getItemsCount() {
		return items.size();
	}

	public T getItem(int index) {
		return items.get(index);
	}

	/**
	 * Does the same as getItem.
	 */
	public T getItemData(int index) {
		return items.get(index);
	}

	String getItemLabel(int index) {
		// String.valueOf shows a missing value as the text "null".
		return String.valueOf(items.get(index).get(labelKey));
	}
}
