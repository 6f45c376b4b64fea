/*
 * Shows the sign-in screen with a loading bar and a back icon. initViews sets the layout, wires
 * the back icon and starts SignThread on a new thread. initData and initListeners do nothing.
 */
package net.pelvavik.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.R;

public class SignActivity extends BaseActivity{
	private static final String TAG = "SignActivity";
	ProgressBar loadingBar;
	JSONObject params = new JSONObject();

	@Override
	public void initData() {
	}
	
	@Override
	public void initListeners() {
	}
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_sign);
		TextView title = (TextView) findViewById(R.id.title);
		
		loadingBar = (ProgressBar) findViewById(R.id.loading);
		ImageView backIcon = (ImageView) findViewById(R.id.backIcon);
		backIcon.setOnClickListener(new SignActivityCloseListener(this));
		// A new thread is started each time initViews runs.
		new Thread(new SignThread(this)).start();
	}
}
