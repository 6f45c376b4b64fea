/*
 * Screen for entering a new address: a name, a phone number, a region picked through
 * AddressPickerClickListener and a street line. initViews wires the back, save and region
 * listeners. It also seeds addressParams with a default province, city and county, so the region
 * ids are set even if the picker changes nothing. submit checks the fields in order, stopping with
 * a toast at the first failure, then fills addressParams and starts AddAddressThread. The thread,
 * the handler and the listeners reach this activity through its package-private fields.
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
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ObjectUtil;
import net.alvorix.welfare.util.Validator;

public class AddAddress extends Activity {
	Context context;
	
	private LinearLayout addrBoxLayout;
	
	private LinearLayout addrBoxContainer;
	private EditText nameInput;
	private EditText phoneInput;
	TextView addrText;//选择地址
	private TextView townText;//乡镇
	private TextView streetText;//街道
	List provinces;
	List cities;
	List counties;
	
	Dialog dialog = null; //对话框
	/**
	 * A fastjson JSONObject used through the Map interface, so the collected values are held as a
	 * JSON object.
	 */
	Map addressParams = new JSONObject();
	Handler handler = new AddAddressHandler(this);
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_address);
		context = this;
		initViews();
	}
	
	private void initViews(){
		addrBoxLayout = (LinearLayout)findViewById(R.id.addrBox);
		
		addrBoxContainer = (LinearLayout)findViewById(R.id.addrBox);
		nameInput = (EditText)findViewById(R.id.name);
		phoneInput = (EditText)findViewById(R.id.phone);
		addrText = (TextView)findViewById(R.id.addr);
		townText = (TextView)findViewById(R.id.town);
		streetText = (TextView)findViewById(R.id.street);
		
		ImageView backIcon = (ImageView)findViewById(R.id.backIcon);		
		backIcon.setOnClickListener(new AddAddressCloseListener(this));
		
		Button addrBtn = (Button)findViewById(R.id.btnSave);
		addrBtn.setOnClickListener(new AddAddressSubmitListener(this));
		
		//默认地区为广东省深圳市龙岗区
		addressParams.put("provinceId", "2000000018");//广东省
		addressParams.put("cityId", "3000000201");//深圳市
		addressParams.put("countyId", "4000002898");//龙岗区
		
		addressParams.put("provinceName", "广东省");//广东省
		addressParams.put("cityName", "深圳市");//深圳市
		addressParams.put("countyName", "龙岗区");//龙岗区	
		
		//选择地址
		addrText.setOnClickListener(new AddressPickerClickListener(this));
	}

	
	final void submit(){
		String name = nameInput.getText().toString().trim();
		if (ObjectUtil.isEmpty(name)) {
			DisplayHelper.showToast(context, Gravity.CENTER, "姓名不能为空");
			return;
		}
		
		String phone = phoneInput.getText().toString().trim();
		if(ObjectUtil.isEmpty(phone)){
			DisplayHelper.showToast(context, Gravity.CENTER, "电话不能为空");
			return;
		}
		
		// The mobile-format check comes after the empty check, so an empty field gets its own
		// message.
		if(!Validator.isMobile(phone)){
			DisplayHelper.showToast(context, Gravity.CENTER, "电话格式有误");
			return;
		}
		
		// Region text that still reads 请选择 means no region has been picked.
		if(addrText.getText().toString().equals("请选择")){
			DisplayHelper.showToast(context, Gravity.CENTER, "请选择地区");
			return;
		}
		
		String street = streetText.getText().toString().trim();
		if(ObjectUtil.isEmpty(street)){
			DisplayHelper.showToast(context, Gravity.CENTER, "详细地址不能为空");
			return;
		}
		
		// state is 1 when Address.instance holds no addresses yet, otherwise 2.
		addressParams.put("state", Address.instance.addresses.size()==0?1:2);
		addressParams.put("userId",AppConfig.userId );
		addressParams.put("name", name);//联系人
		addressParams.put("phone", phone);//联系电话
		addressParams.put("street", street);//详细地址
		new AddAddressThread(this).start();
		
	}

	@Override
	protected void onDestroy() {
	    // Dismissing a dialog that is still showing stops it from leaking the destroyed activity's
	    // window.
	    if (dialog != null) {
	        dialog.dismiss();
	    }
	    super.onDestroy();
	}


	public void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics agent can time each visit to this screen.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
