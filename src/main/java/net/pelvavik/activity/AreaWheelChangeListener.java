/*
 * Keeps two dependent wheels in step with a parent wheel: when scrolling on the parent stops, the
 * city list is reloaded from PickerData for the chosen index and stored in the shared
 * addressActivity.cities field. The county wheel is then refilled from that new list.
 */
package net.pelvavik.activity;

import net.alvorix.welfare.util.PickerData;
import net.alvorix.welfare.widget.wheelView.WheelAdapter;
import net.alvorix.welfare.widget.wheelView.WheelChangeListener;
import net.alvorix.welfare.widget.wheelView.WheelView;

class AreaWheelChangeListener implements WheelChangeListener {
    final AddressPickerClickListener areaDialog;
    final WheelView cityWheel;
    final WheelView countyWheel;

    AreaWheelChangeListener(AddressPickerClickListener dialog, WheelView cityWheel, WheelView countyWheel) {
        areaDialog = dialog;
        this.cityWheel = cityWheel;
        this.countyWheel = countyWheel;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        areaDialog.addressActivity.cities = PickerData.getInstance().getCities(wheel.getCurrentItem(), false);
        WheelAdapter cityAdapter = new WheelAdapter<>(areaDialog.addressActivity.cities);
        cityAdapter.setLabelKey("name");
        cityWheel.setAdapter(cityAdapter);
        // Resetting to 0 matches the district lookup below, which always uses city index 0.
        cityWheel.setCurrentItem(0);

        WheelAdapter countyAdapter = new WheelAdapter<>(PickerData.getInstance().getDistricts(areaDialog.addressActivity.cities, 0, false));
        countyAdapter.setLabelKey("name");
        countyWheel.setAdapter(countyAdapter);
        countyWheel.setCurrentItem(0);
    }
}
