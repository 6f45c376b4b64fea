/*
 * Refills the city and county wheels once the province wheel stops scrolling. The city list for
 * the chosen province is stored on the activity and shown from its first entry. The county wheel
 * is then filled with the districts of that first city.
 */
package net.pelvavik.activity;

import java.util.Map;

import net.alvorix.welfare.util.PickerData;
import net.alvorix.welfare.widget.wheelView.WheelAdapter;
import net.alvorix.welfare.widget.wheelView.WheelChangeListener;
import net.alvorix.welfare.widget.wheelView.WheelView;

class ProvinceWheelListener implements WheelChangeListener {

    final EditAddressRegionClickListener regionListener;
    final WheelView cityWheel;
    final WheelView countyWheel;
    ProvinceWheelListener(EditAddressRegionClickListener regionListener, WheelView cityWheel,WheelView countyWheel){
        this.cityWheel=cityWheel;
        this.regionListener=regionListener;
        this.countyWheel=countyWheel;
    }
    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        int provinceIndex = wheel.getCurrentItem();
        // cityList is updated before the counties are fetched, because the counties are read from
        // it at index 0.
        regionListener.activity.cityList=PickerData.getInstance().getCities(provinceIndex,false);
        WheelAdapter<Map> cityAdapter = new WheelAdapter<Map>(regionListener.activity.cityList);
        cityAdapter.setLabelKey("name");
        cityWheel.setAdapter(cityAdapter);
        // Both wheels restart at index 0, since the old positions belonged to the previous lists.
        cityWheel.setCurrentItem(0);
        WheelAdapter<Map> countyAdapter = new WheelAdapter<Map>(PickerData.getInstance().getDistricts(regionListener.activity.cityList,0,false));
        countyAdapter.setLabelKey("name");
        countyWheel.setAdapter(countyAdapter);
        countyWheel.setCurrentItem(0);
    }
}
