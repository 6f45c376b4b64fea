/*
 * Links one address wheel to the county wheel: when scrolling stops, the districts for the
 * selected city index are reloaded into the target wheelView.
 */
package net.pelvavik.activity;

import net.alvorix.welfare.util.PickerData;
import net.alvorix.welfare.widget.wheelView.WheelAdapter;
import net.alvorix.welfare.widget.wheelView.WheelChangeListener;
import net.alvorix.welfare.widget.wheelView.WheelView;

import java.util.Map;

class WheelChangedCallback implements WheelChangeListener {
	final AddressPickerClickListener parent;
	final WheelView wheelView;

	WheelChangedCallback(AddressPickerClickListener parent, WheelView wheelView) {
		this.parent = parent;
		this.wheelView = wheelView;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// The current item indexes into the activity's cities list, and the result is kept in
		// counties so the activity holds the set on display.
		parent.addressActivity.counties = PickerData.getInstance().getDistricts(parent.addressActivity.cities, wheel.getCurrentItem(), false);
		WheelAdapter<Map<String, Object>> countyAdapter = new WheelAdapter<>(parent.addressActivity.counties);
		countyAdapter.setTextKey("name");
		wheelView.setAdapter(countyAdapter);
		// Resetting to the first county keeps the selection inside the new list.
		wheelView.setCurrentItem(0);
	}
}
