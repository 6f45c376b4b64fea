/*
 * Lists items through ProgressItemAdapter, loading them on a LoadProductMapThread while a progress
 * dialog is shown. Tapping an item fills the static PayProduct.sharedParams map, registers this
 * activity as PayProduct.callback and opens PayProduct. onPayResult then reloads the list. The
 * header links open BuyIn and ShowOrder.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.alvorix.welfare.R;
import net.alvorix.welfare.adapter.ProgressItemAdapter;
import net.alvorix.welfare.util.DisplayHelper;

public class OneBuy extends Activity implements PayProduct.PayCallback, ProgressItemAdapter.ItemClickListener {
	Context context = null;
	ListView listView;
	public List itemList = new ArrayList();
	/**
	 * An instance field, not static; it is set in onCreate, and the back button finishes the
	 * activity through it.
	 */
	public OneBuy instance = null;
	ProgressItemAdapter adapter;
	LinearLayout emptyBox;
	Handler handler = new OneBuyHandler(this);
	ProgressDialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.one_buy);
		instance = this;
		context = this;
		initViews();
		loadData();
	}

	private void initViews() {
		emptyBox = (LinearLayout)findViewById(R.id.noDataBox);
		TextView title = (TextView) findViewById(R.id.title);
		ImageView back = (ImageView) findViewById(R.id.backIcon);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				instance.finish();
			}
		});
		

		TextView my = (TextView) findViewById(R.id.my);
		my.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context,BuyIn.class);
				context.startActivity(intent);
			}
		});
		
		TextView show = (TextView) findViewById(R.id.show);
		show.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context,ShowOrder.class);
				intent.putExtra("currentPage", 1);
				context.startActivity(intent);
			}
		});
		listView = (ListView) findViewById(R.id.listView);
		listView.setDivider(null);
		adapter = new ProgressItemAdapter(this, this, itemList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Runs from onCreate and again after every payment result, so each reload shows the dialog and
	 * starts a new thread; DisplayHelper is given the current dialog reference.
	 */
	private void loadData() {
		progressDialog = DisplayHelper.showProgressDialog(context, progressDialog, getResources().getString(R.string.load_data));
		LoadProductMapThread thread = new LoadProductMapThread(this);
		thread.start();
	}

	@Override
	public void onItemClick(ProgressItemAdapter.ProgressItemHolder holder) {
		
		PayProduct.sharedParams.put("issueNum", holder.data.get("issueNum").toString());
		PayProduct.sharedParams.put("issueId", holder.data.get("issueId").toString());
		PayProduct.sharedParams.put("productId", holder.data.get("").toString());
		PayProduct.sharedParams.put("name", holder.data.get("name").toString());
		PayProduct.sharedParams.put("detail", holder.data.get("name").toString());
		// Buys 10 per tap, or 20 when the item's total num exceeds 5000, capped at leftNum. With
		// num 6000 and leftNum 15 this gives 20 and then 15, so money and times are both 15 at
		// price 1. A non-numeric num or leftNum throws NumberFormatException.
		int singleNum = 10;
		if (Integer.parseInt(holder.data.get("num").toString()) > 5000){
			singleNum = 20;
		}
		int payNum = singleNum;
		int leftNum = Integer.parseInt(holder.data.get("leftNum").toString());
		if (payNum > leftNum){
			payNum = leftNum;
		}
		PayProduct.sharedParams.put("leftNum", leftNum);
		PayProduct.sharedParams.put("money", payNum);
		PayProduct.sharedParams.put("type", 2);
		PayProduct.sharedParams.put("price", 1);
		PayProduct.sharedParams.put("times", payNum);
		
		// The callback is stored in a static field before PayProduct starts, so it stays set after
		// this screen closes until something replaces it.
		PayProduct.callback = this;
		Intent intent = new Intent(this,PayProduct.class);
		startActivity(intent);
	}

	@Override
	public void onPayResult(Map result){
		loadData();
	}

	@Override
	public void onDestroy() {
		// Dismissing the dialog before super.onDestroy keeps it from outliving its window when the
		// activity closes during a load.
		if (progressDialog != null){
			progressDialog.dismiss();
		}
		super.onDestroy();
		instance = null;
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
