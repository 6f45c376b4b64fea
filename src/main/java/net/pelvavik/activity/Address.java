/*
 * Shows the user's saved addresses in a list and responds to the adapter's edit, delete and
 * set-default callbacks. onCreate wires the back and add buttons and binds an AddressListAdapter
 * to the addresses list, then starts a background thread to load the entries. Deletion and default
 * changes each start their own thread. Before those threads start, selectedItem, defaultAddress
 * and selectedData record which rows the action targets. The static instance points to the live
 * activity from onCreate until onDestroy clears it.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.alvorix.welfare.R;
import net.alvorix.welfare.adapter.AddressListAdapter;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ResultMapper;
import net.alvorix.welfare.widget.SelectDialogHelper;

/**
 *
 *	地址列表Activity
 *
 */
public class Address extends Activity implements AddressListAdapter.ItemListener {
	private ListView listView;
	public static Address instance = null;
	Context context = null;
	AddressListAdapter adapter;
	/**
	 * Raw list handed to the adapter in initViews; onSetDefault searches it for the entry whose
	 * state is "1".
	 */
	public List addresses = new ArrayList();
	private SelectDialogHelper dialogHelper = new SelectDialogHelper();
	AddressListAdapter.ViewHolder selectedItem = null;
	Dialog dialog = null;
	Map defaultAddress = null;
	Map selectedData = null;
	Handler handler = new AddressListHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.address);
		instance = this;
		context = this;
		initViews();
		// Loading starts only after initViews has created the adapter and attached it to the list.
		loadAddresses();
	}

	/**
	 * 初始化视图
	 */
	private void initViews(){
		ImageView back = (ImageView) findViewById(R.id.backIcon);
		back.setOnClickListener(new AddressFinishClickListener(this));

		TextView add = (TextView) findViewById(R.id.add);
		add.setOnClickListener(new AddAddressClickListener(this));

		this.listView = (ListView) findViewById(R.id.listView);
		this.listView.setDivider(null);

		adapter = new AddressListAdapter(this, this, addresses);

		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 加载地址列表
	 */
	public void loadAddresses(){
		Thread thread = new LoadAddressListThread(this);
		thread.start();
	}

	/**
	 * 编辑地址
	 * @param item
	 */
	@Override
	public void onEdit(AddressListAdapter.ViewHolder item) {
		this.selectedItem = item;
		// putAll merges this row into the static map that EditAddress reads in fillForm, so keys
		// this row lacks keep whatever value the map already held.
		EditAddress.addressData.putAll(item.data);
		Intent intent = new Intent(this, EditAddress.class);
		startActivity(intent);
	}

	/**
	 * 确认删除地址（默认地址不能删除）
	 * @param item
	 */
	@Override
	public void onDelete(AddressListAdapter.ViewHolder item) {
		this.selectedItem = item;
		String state = item.data.get("state").toString();
		// State "1" marks the default address, which is refused with a toast before any dialog is
		// built.
		if(state.equals("1")){
			DisplayHelper.showToast(context, Gravity.CENTER, "默认地址不能删除");
			return;
		}

		// A new helper per request makes titleView and confirmButton refer to this dialog. The
		// dialog is kept in a field so onDestroy can dismiss it.
		dialogHelper = new SelectDialogHelper();
		dialog = null;
		dialog = dialogHelper.createDialog(this, new AddressDialogCallback(this, item));
		dialogHelper.titleView.setText("是否确认删除？");
		dialogHelper.confirmButton.setText("确认");

		dialog.show();
	}

	/**
	 * 删除地址
	 * @param item
	 */
	public void deleteAddress(AddressListAdapter.ViewHolder item) {
		Thread thread = new EditAddressThread(this, item);
		thread.start();
	}

	/**
	 * 设置为默认地址
	 * @param item
	 */
	@Override
	public void onSetDefault(AddressListAdapter.ViewHolder item) {
		String state = item.data.get("state").toString();
		if(state.equals("1")){
			return;
		}

		String defaultId="";
		// Finds the current default so its id can go to the update thread; for example, if the
		// second entry has state "1", index is 1.
		int index = ResultMapper.indexOfValue(addresses, "state", "1");
		defaultAddress = (Map) addresses.get(index);
		// The old default and the chosen row are both kept in fields while the thread runs.
		selectedData = item.data;
		defaultId = defaultAddress.get("id").toString();

		Thread thread = new UpdateDefaultAddressThread(this, defaultId, item);
		thread.start();
	}

	@Override
	protected void onDestroy(){
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed before teardown.
		if(dialog != null) dialog.dismiss();

		instance = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The MobclickAgent calls in onResume and onPause bracket each visible session for
		// analytics.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
