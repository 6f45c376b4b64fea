/*
 * Confirm and cancel callbacks for the bottom address dialog. Confirm hides the dialog and reads
 * the chosen province, city and county from three wheels. It then writes their ids and names into
 * the AddAddress activity's addressParams and shows them in addrText. Cancel only hides the
 * dialog.
 */
package net.pelvavik.activity;

import java.util.Map;

import net.alvorix.welfare.widget.BottomDialog;
import net.alvorix.welfare.widget.wheelView.WheelAdapter;
import net.alvorix.welfare.widget.wheelView.WheelView;

class AddressSelectListener implements BottomDialog.ActionCallback {

    final AddressPickerClickListener picker;
    final WheelView provinceWheel;
    final WheelView cityWheel;
    final WheelView countyWheel;

    AddressSelectListener(AddressPickerClickListener picker, WheelView provinceWheel, WheelView cityWheel, WheelView countyWheel) {
        this.picker = picker;
        this.provinceWheel = provinceWheel;
        this.cityWheel = cityWheel;
        this.countyWheel = countyWheel;
    }

    @Override
    public void onConfirm() {
        this.picker.addressActivity.dialog.hide();
        // Each wheel's current index picks one item map from its adapter, and that adapter must be
        // a WheelAdapter.
        Map province = ((WheelAdapter) provinceWheel.getAdapter()).getItemData(provinceWheel.getCurrentItem());
        Map city = ((WheelAdapter) cityWheel.getAdapter()).getItemData(cityWheel.getCurrentItem());
        Map zone = ((WheelAdapter) countyWheel.getAdapter()).getItemData(countyWheel.getCurrentItem());
        // All six reads come before any put. A missing entry throws NullPointerException and
        // leaves addressParams unchanged.
        String provinceId = province.get("").toString();
        String cityId = city.get("").toString();
        String zoneId = zone.get("").toString();
        String provinceName = province.get("name").toString();
        String cityName = city.get("name").toString();
        String zoneName = zone.get("name").toString();
        this.picker.addressActivity.addressParams.put("provinceId", provinceId);
        this.picker.addressActivity.addressParams.put("cityId", cityId);
        this.picker.addressActivity.addressParams.put("countyId", zoneId);
        this.picker.addressActivity.addressParams.put("provinceName", provinceName);
        this.picker.addressActivity.addressParams.put("cityName", cityName);
        this.picker.addressActivity.addressParams.put("countyName", zoneName);
        // The names are joined with hyphens, so A, B and C display as "A-B-C".
        this.picker.addressActivity.addrText.setText(provinceName + "-" + cityName + "-" + zoneName);
    }

    @Override
    public void onCancel() {
        this.picker.addressActivity.dialog.hide();
    }

}
