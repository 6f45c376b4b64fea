/*
 * Handles the region dialog's buttons. Confirm copies the three selected places into the
 * activity's addressData and area label, and cancel only hides the dialog.
 */
package net.pelvavik.activity;

import java.util.Map;

import net.alvorix.welfare.widget.BottomDialog;
import net.alvorix.welfare.widget.wheelView.WheelAdapter;
import net.alvorix.welfare.widget.wheelView.WheelView;

class RegionPickerCallback implements BottomDialog.ActionCallback {
    final EditAddressRegionClickListener listener;
    final WheelView provinceWheel;
    final WheelView cityWheel;
    final WheelView  countyWheel;
    RegionPickerCallback(EditAddressRegionClickListener listener, WheelView provinceWheel, WheelView cityWheel,WheelView countyWheel){
        this.listener=listener;
        this.provinceWheel=provinceWheel;
        this.cityWheel=cityWheel;
        this.countyWheel=countyWheel;
    }
    @Override
    public void onConfirm() {
        // Selections are read from each wheel's current adapter, so they reflect any refill done
        // by the wheel listeners.
        listener.activity.dialog.hide();
        Map province=(Map)((WheelAdapter)provinceWheel.getAdapter()).getItem(provinceWheel.getCurrentItem());
        Map city=(Map)((WheelAdapter)cityWheel.getAdapter()).getItem(cityWheel.getCurrentItem());
        Map county=(Map)((WheelAdapter)countyWheel.getAdapter()).getItem(countyWheel.getCurrentItem());
        // Each selected map must carry the id key and a name, or toString throws partway through,
        // after the dialog is already hidden.
        String provinceId=province.get("").toString();
        String cityId=city.get("").toString();
        String countyId=county.get("").toString();
        String provinceName=province.get("name").toString();
        String cityName=city.get("name").toString();
        String countyName=county.get("name").toString();
        listener.activity.addressData.put("provinceId",provinceId);
        listener.activity.addressData.put("cityId",cityId);
        listener.activity.addressData.put("countyId",countyId);
        listener.activity.addressData.put("provinceName",provinceName);
        listener.activity.addressData.put("cityName",cityName);
        listener.activity.addressData.put("countyName",countyName);
        // The label joins the three names with hyphens, so A, B and C are shown as A-B-C.
        listener.activity.areaView.setText(provinceName +"-"+cityName+"-"+countyName);
    }

    @Override
    public void onCancel() {
        // Cancelling leaves addressData and the label unchanged. The dialog is only hidden, so the
        // next click can show it again.
        listener.activity.dialog.hide();
    }
}
