package net.pelvavik.activity;

import java.util.Map;

import net.alvorix.welfare.util.PickerData;
import net.alvorix.welfare.widget.wheelView.WheelAdapter;
import net.alvorix.welfare.widget.wheelView.WheelChangeListener;
import net.alvorix.welfare.widget.wheelView.WheelView;

class CityWheelListener implements WheelChangeListener {

    final EditAddressRegionClickListener cityListener;
    final WheelView countyWheel;
    CityWheelListener(EditAddressRegionClickListener cityListener,WheelView countyWheel){
        this.cityListener=cityListener;
        this.countyWheel=countyWheel;
    }
    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        int cityIndex = wheel.getCurrentItem();
        cityListener.activity.countyList=PickerData.getInstance().getDistricts(cityListener.activity.cityList,cityIndex,false);
        WheelAdapter<Map> countyAdapter = new WheelAdapter<Map>(cityListener.activity.countyList);
        countyAdapter.setLabelKey("name");
        countyWheel.setAdapter(countyAdapter);
        countyWheel.setCurrentItem(0);
    }
}
