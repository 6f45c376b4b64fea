/*
 * Form for adding or editing an address, driven by the static addressData map. Address.onEdit
 * merges a row into that map before launching this screen. fillForm then copies the name, phone,
 * street and province-city-county names into the views. save checks the inputs in order, writes
 * name, phone and street back into the same map, and starts EditAddressSubmitThread. Because the
 * map is static, its values outlive this activity and are still present the next time the form
 * opens.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ObjectUtil;
import net.alvorix.welfare.util.Validator;

/**
 *
 *	添加/编辑地址Activity
 *
 */
public class EditAddress extends Activity {
	TextView areaView;
	private TextView townView;
	private EditText nameInput, phoneInput;
	private TextView streetInput;
	private LinearLayout addressBox, addressBoxAlt;
	List provinceList, cityList, countyList;
	Context context;
	Dialog dialog = null;
	/**
	 * fillForm calls toString on six of its keys, so each must hold a non-null value before the
	 * activity is created.
	 */
	public static Map addressData = new JSONObject();
	Handler handler = new EditAddressResultHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.add_address);
		context = this;

		bindViews();
		fillForm();
	}

	/**
	 * 初始化视图
	 */
	private void bindViews(){
		addressBox = (LinearLayout) findViewById(R.id.addrBox);
		addressBoxAlt = (LinearLayout) findViewById(R.id.addrBox);
		nameInput = (EditText) findViewById(R.id.name);
		phoneInput = (EditText) findViewById(R.id.phone);
		areaView = (TextView) findViewById(R.id.addr);
		townView = (TextView) findViewById(R.id.town);
		streetInput = (TextView) findViewById(R.id.street);

		ImageView back = (ImageView) findViewById(R.id.backIcon);
		back.setOnClickListener(new EditAddressCloseListener(this));

		Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new EditAddressSaveListener(this));

		areaView.setOnClickListener(new EditAddressRegionClickListener(this));
	}

	/**
	 * 填充地址数据
	 */
	private void fillForm(){
		nameInput.setText(addressData.get("name").toString());
		phoneInput.setText(addressData.get("phone").toString());
		streetInput.setText(addressData.get("street").toString());

		// Joins the three region names with dashes, giving for example "ProvinceA-CityB-CountyC".
		areaView.setText(
				addressData.get("provinceName").toString() +
						"-" +
						addressData.get("cityName").toString() +
						"-" +
						addressData.get("countyName").toString());
	}

	/**
	 * 保存地址
	 */
	final void save(){
		// Each check shows a toast and returns on the first failure, so nothing is written to
		// addressData unless all pass.
		String name = nameInput.getText().toString().trim();
		if(ObjectUtil.isEmpty(name)) {
			DisplayHelper.showToast(context, Gravity.CENTER, "姓名不能为空");
			return;
		}
		String phone = phoneInput.getText().toString().trim();
		if(ObjectUtil.isEmpty(phone)) {
			DisplayHelper.showToast(context, Gravity.CENTER, "电话不能为空");
			return;
		}
		if(!Validator.isMobile(phone)) {
			DisplayHelper.showToast(context, Gravity.CENTER, "电话格式有误");
			return;
		}

		String area = areaView.getText().toString();
		// "请选择" is the placeholder text meaning no region has been picked yet.
		if(area.equals("请选择")) {
			DisplayHelper.showToast(context, Gravity.CENTER, "请选择地区");
			return;
		}

		String street = streetInput.getText().toString().trim();
		if(ObjectUtil.isEmpty(street)) {
			DisplayHelper.showToast(context, Gravity.CENTER, "详细地址不能为空");
			return;
		}

		// Only name, phone and street are written here; the region entries in the map are left as
		// they are.
		addressData.put("name", name);
		addressData.put("phone", phone);
		addressData.put("street",  street);

		Thread thread = new EditAddressSubmitThread(this);
		thread.start();
	}

	@Override
	protected void onDestroy(){
		// Dismissing a still-open dialog before teardown avoids leaking its window.
		if(dialog != null) dialog.dismiss();

		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
