package net.pelvavik.activity;

import net.alvorix.welfare.util.PickerData;
import net.alvorix.welfare.widget.wheelView.WheelAdapter;
import net.alvorix.welfare.widget.wheelView.WheelChangeListener;
import net.alvorix.welfare.widget.wheelView.WheelView;

class AreaWheelChangeListener implements WheelChangeListener {
    final AddressPickerClickListener areaDialog;
    final WheelView provinceWheel;
    final WheelView cityWheel;

    AreaWheelChangeListener(AddressPickerClickListener dialog, WheelView provWheel, WheelView cityWheel) {
        areaDialog = dialog;
        provinceWheel = provWheel;
        this.cityWheel = cityWheel;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        areaDialog.addressActivity.cities = PickerData.getInstance().getCities(wheel.getCurrentItem(), false);
        WheelAdapter adapter2 = new WheelAdapter<>(areaDialog.addressActivity.cities);
        adapter2.setTextField("name");
        provinceWheel.setAdapter(adapter2);
        provinceWheel.setCurrentItem(0);

        WheelAdapter adapter3 = new WheelAdapter<>(PickerData.getInstance().getDistricts(areaDialog.addressActivity.cities, 0, false));
        adapter3.setTextField("name");
        cityWheel.setAdapter(adapter3);
        cityWheel.setCurrentItem(0);
    }
}
