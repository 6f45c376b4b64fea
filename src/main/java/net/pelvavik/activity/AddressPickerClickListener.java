/*
 * Builds and shows a bottom dialog with three wheels side by side for picking a province, city and
 * county, each starting at the address already held in the activity's addressParams. The dialog is
 * built on the first click and stored on the activity, so later clicks reopen it with whatever the
 * wheels showed last. Each level's list comes from PickerData using the index found one level up,
 * and all three lists are stored on the activity. Province changes reach the other two wheels
 * through AreaWheelChangeListener, and city changes reach the county wheel through
 * WheelChangedCallback.
 */
package net.pelvavik.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.PickerData;
import net.alvorix.welfare.util.ResultMapper;
import net.alvorix.welfare.widget.BottomDialog;
import net.alvorix.welfare.widget.wheelView.WheelAdapter;
import net.alvorix.welfare.widget.wheelView.WheelView;

class AddressPickerClickListener implements View.OnClickListener {
    final AddAddress addressActivity;

    AddressPickerClickListener(AddAddress addressActivity) {
        this.addressActivity = addressActivity;
    }

    @Override
    public void onClick(View view) {
        // Once the dialog exists nothing below runs again, so later edits to addressParams no
        // longer move the wheels.
        if (addressActivity.dialog != null) {
            addressActivity.dialog.show();

        } else {
            addressActivity.provinces = PickerData.getInstance().getProvinces(false);
            LinearLayout areasLayout = new LinearLayout(addressActivity.context);
            areasLayout.setOrientation(LinearLayout.HORIZONTAL);

            WheelView provinces = new WheelView(addressActivity.context);
            provinces.setVisibleItems(9);
            provinces.setCyclic(false);
            WheelAdapter provinceAdapter = new WheelAdapter(addressActivity.provinces);
            provinceAdapter.setLabelKey("name");
            provinces.setAdapter(provinceAdapter);
            // addressParams must already hold provinceId, cityId and countyId, because each is
            // read with toString() and a missing key throws here.
            int provinceIndex = ResultMapper.indexOfValue(addressActivity.provinces, "id", addressActivity.addressParams.get("provinceId").toString());
            provinces.setCurrentItem(provinceIndex);

            WheelView cities = new WheelView(addressActivity.context);
            cities.setVisibleItems(9);
            cities.setCyclic(false);
            // The city list is chosen by provinceIndex, so it has to be looked up after the
            // province index; in the same way the counties below depend on cityIndex.
            addressActivity.cities = PickerData.getInstance().getCities(provinceIndex, false);
            WheelAdapter cityAdapter = new WheelAdapter(addressActivity.cities);
            cityAdapter.setLabelKey("name");
            cities.setAdapter(cityAdapter);
            int cityIndex = ResultMapper.indexOfValue(addressActivity.cities, "id", addressActivity.addressParams.get("cityId").toString());
            cities.setCurrentItem(cityIndex);

            WheelView counties = new WheelView(addressActivity.context);
            counties.setVisibleItems(9);
            counties.setCyclic(false);
            addressActivity.counties = PickerData.getInstance().getDistricts(addressActivity.cities, cityIndex, false);
            WheelAdapter countyAdapter = new WheelAdapter(addressActivity.counties);
            countyAdapter.setLabelKey("name");
            counties.setAdapter(countyAdapter);
            int countyIndex = ResultMapper.indexOfValue(addressActivity.counties, "id", addressActivity.addressParams.get("countyId").toString());
            counties.setCurrentItem(countyIndex);

            // Each wheel is given a third of the screen width, so 1080 px gives 360 px, and equal
            // weights of 1 share the row evenly.
            int wheelWidth = DisplayHelper.screenWidth / 3;
            LinearLayout.LayoutParams provincesParams = new LinearLayout.LayoutParams(wheelWidth, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            provincesParams.gravity = Gravity.LEFT;
            LinearLayout.LayoutParams citiesParams = new LinearLayout.LayoutParams(wheelWidth, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            LinearLayout.LayoutParams countiesParams = new LinearLayout.LayoutParams(wheelWidth, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            countiesParams.gravity = Gravity.RIGHT;

            areasLayout.addView(provinces, provincesParams);
            areasLayout.addView(cities, citiesParams);
            areasLayout.addView(counties, countiesParams);

            // Listeners are added only after all three current items are set, so the preselection
            // above fires no change callbacks.
            provinces.addChangingListener(new AreaWheelChangeListener(this, cities, counties));
            cities.addChangingListener(new WheelChangedCallback(this, counties));

            BottomDialog dialogBuilder = new BottomDialog();
            // The dialog is stored on the activity here, which makes the branch at the top take
            // over on later clicks. AddressSelectListener is handed all three wheels.
            addressActivity.dialog = dialogBuilder.createDialog(addressActivity.context, new AddressSelectListener(this, provinces, cities, counties));
            dialogBuilder.titleView.setText("");
            dialogBuilder.confirmView.setText("确定");
            dialogBuilder.cancelView.setText("取消");

            // The wheel row goes into the builder's box after createDialog has returned.
            dialogBuilder.box.addView(areasLayout);
            addressActivity.dialog.show();
        }
    }
}
