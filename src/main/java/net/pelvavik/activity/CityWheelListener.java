/*
 * Refills the county wheel once the city wheel stops scrolling. The county list is rebuilt from
 * the activity's current cityList at the chosen city index. It is then stored back on the activity
 * and shown through a new adapter labelled by name.
 */
package net.pelvavik.activity;

import java.util.Map;

import net.alvorix.welfare.util.PickerData;
import net.alvorix.welfare.widget.wheelView.WheelAdapter;
import net.alvorix.welfare.widget.wheelView.WheelChangeListener;
import net.alvorix.welfare.widget.wheelView.WheelView;

class CityWheelListener implements WheelChangeListener {

    final EditAddressRegionClickListener regionPicker;
    final WheelView countyWheel;
    CityWheelListener(EditAddressRegionClickListener regionPicker,WheelView countyWheel){
        this.regionPicker=regionPicker;
        this.countyWheel=countyWheel;
    }
    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        int cityIndex = wheel.getCurrentItem();
        regionPicker.activity.countyList=PickerData.getInstance().getDistricts(regionPicker.activity.cityList,cityIndex,false);
        WheelAdapter<Map> countyAdapter = new WheelAdapter<Map>(regionPicker.activity.countyList);
        countyAdapter.setLabelKey("name");
        countyWheel.setAdapter(countyAdapter);
        // The selection goes back to the first county, because the old index may be past the end
        // of the new list.
        countyWheel.setCurrentItem(0);
    }
}
