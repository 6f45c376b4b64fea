package net.pelvavik.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Map;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.PickerData;
import net.alvorix.welfare.util.ResultMapper;
import net.alvorix.welfare.widget.BottomDialog;
import net.alvorix.welfare.widget.wheelView.WheelAdapter;
import net.alvorix.welfare.widget.wheelView.WheelView;

/**
 * Opens the province, city and county picker for the address being edited. The first click builds
 * three wheels side by side in a bottom dialog and preselects them from the ids already in
 * addressData. It also wires the province and city wheels to refill the wheels below them, and
 * stores the dialog on the activity. Later clicks only show that stored dialog again, so the
 * wheels keep their last positions. RegionPickerCallback handles confirm and cancel.
 */
class EditAddressRegionClickListener implements View.OnClickListener {
    final EditAddress activity;

    EditAddressRegionClickListener(EditAddress a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialog != null) {
            activity.dialog.show();
        } else {
            // Build the province / city / county picker on first use
            activity.provinceList = PickerData.getInstance().getProvinces(false);
            LinearLayout container = new LinearLayout(activity.context);
            container.setOrientation(LinearLayout.HORIZONTAL);

            WheelView provinceView = new WheelView(activity.context);
            provinceView.setVisibleItems(9);
            provinceView.setCyclic(false);
            WheelAdapter<Map> provinceAdapter = new WheelAdapter<Map>(activity.provinceList);
            provinceAdapter.setLabelKey("name");
            provinceView.setAdapter(provinceAdapter);
            // addressData must hold provinceId, cityId and countyId, because each is read with
            // toString. The index found here decides which city list is loaded next.
            int provinceIndex = ResultMapper.indexOfValue(activity.provinceList, "", activity.addressData.get("provinceId").toString());
            provinceView.setCurrentItem(provinceIndex);

            WheelView cityView = new WheelView(activity.context);
            cityView.setVisibleItems(9);
            cityView.setCyclic(false);
            // Cities can only be loaded once the province index is known, and counties only once
            // the city list exists, because each list is derived from the one above it.
            activity.cityList = PickerData.getInstance().getCities(provinceIndex,false);
            WheelAdapter<Map> cityAdapter = new WheelAdapter<Map>(activity.cityList);
            cityAdapter.setLabelKey("name");
            cityView.setAdapter(cityAdapter);
            int cityIndex = ResultMapper.indexOfValue(activity.cityList, "", activity.addressData.get("cityId").toString());
            cityView.setCurrentItem(cityIndex);

            WheelView countyView = new WheelView(activity.context);
            countyView.setVisibleItems(9);
            countyView.setCyclic(false);
            activity.countyList= PickerData.getInstance().getDistricts(activity.cityList,cityIndex,false);
            WheelAdapter<Map> countyAdapter = new WheelAdapter<Map>(activity.countyList);
            countyAdapter.setLabelKey("name");
            countyView.setAdapter(countyAdapter);
            int countyIndex = ResultMapper.indexOfValue(activity.countyList, "", activity.addressData.get("countyId").toString());
            countyView.setCurrentItem(countyIndex);

            // Each wheel asks for a third of the screen width, so 1080 px gives 360 px. The equal
            // weights of 1.0 share any leftover space evenly.
            int size = DisplayHelper.screenWidth / 3;
            LinearLayout.LayoutParams provinceParams = new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            provinceParams.gravity = Gravity.LEFT;
            LinearLayout.LayoutParams cityParams = new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            LinearLayout.LayoutParams countyParams = new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            countyParams.gravity = Gravity.RIGHT;

            container.addView(provinceView, provinceParams);
            container.addView(cityView, cityParams);
            container.addView(countyView, countyParams);

            // These listeners keep the lower wheels consistent with the upper ones once scrolling
            // stops. A province change resets both the city and the county wheel.
            provinceView.addChangingListener(new ProvinceWheelListener(this,cityView,countyView));
            cityView.addChangingListener(new CityWheelListener(this,countyView));


            BottomDialog dialog = new BottomDialog();
            // The activity stores the dialog returned by createDialog. The helper's own title,
            // button and box views are filled in afterwards, and the wheel container is added to
            // the box.
            activity.dialog = dialog.createDialog(activity.context, new RegionPickerCallback(this,provinceView,cityView,countyView));
            dialog.titleView.setText("");
            dialog.confirmView.setText("");
            dialog.cancelView.setText("");
            dialog.box.addView(container);
            activity.dialog.show();
        }

    }
}
