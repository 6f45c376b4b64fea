/*
 * Withdraws a fixed amount of 100, 200 or 500 from the red-packet balance to an account the user
 * enters. showBalance reads the stored balance, shows it in red and disables the choices above it.
 * submit reads the chosen amount and the account, checks that the account is an e-mail or mobile
 * number, shows a progress dialog and hands a JSON request to SubmitExpendThread. progressDialog
 * is dismissed in onDestroy if it is still set.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.PrefsHelper;
import net.alvorix.welfare.util.Validator;

public class MoneyExpend extends Activity {

	Context context = null;
	
    private RadioGroup moneyGroup;
    private RadioButton money100Button, money200Button, money500Button;
    
    /**
     * This is a field, so a submit with no radio button checked keeps the earlier value, which
     * starts at 0.0.
     */
    double amount;// 金额
    
    private TextView balanceText;
    private EditText accountEdit;
    
    ProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		//隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.setContentView(R.layout.money_expend);
		
		context = this;
		
		initViews();
		
		showBalance();
	}
	
	private void initViews() {
		
		TextView titleLabel = (TextView) findViewById(R.id.title);		
		
        moneyGroup = (RadioGroup) findViewById(R.id.moneyGroup);
		money100Button = (RadioButton) findViewById(R.id.money100);
		money200Button = (RadioButton) findViewById(R.id.money200);
		money500Button = (RadioButton) findViewById(R.id.money500);
		
		balanceText = (TextView) findViewById(R.id.moneyLabel);
		accountEdit = (EditText) findViewById(R.id.account);
		
		ImageView backIcon = (ImageView) findViewById(R.id.backIcon);
		backIcon.setOnClickListener(new MoneyExpendFinishListener(this));
		
		Button submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(new MoneyExpendSubmitListener(this));
	}
	
	private void showBalance() {
		
		String totalCurrent = PrefsHelper.getInstance().getString("currentMoney", "");
		int length = totalCurrent.length();
		// The stored balance must be a numeric string; an empty or non-numeric value throws
		// NumberFormatException here.
		double moneyVal = Double.parseDouble(totalCurrent);
		String str = "可用余额" + totalCurrent + "元";
        SpannableString ss = new SpannableString(str);
        // 设置余额部分的文字颜色
        ss.setSpan(new ForegroundColorSpan(0xffff0000), 4, 
        		4 + length + "元".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        balanceText.setText(ss);
        
        // With a balance of 150.5, both 200 and 500 are disabled and only 100 remains; the 100
        // button is never disabled here.
        if(moneyVal < 200){  
        	money200Button.setEnabled(false);  
        }
        if(moneyVal < 500){  
        	money500Button.setEnabled(false);  
        }
	}
	
	final void submit(){
		
        switch (moneyGroup.getCheckedRadioButtonId()) {
        
        case R.id.money100:
            amount = 100;
            break;

        case R.id.money200:
            amount = 200;
            break;

        case R.id.money500:
            amount = 500;
            break;
        }
        
        String account = accountEdit.getText().toString();
        
        // The account is accepted if it passes either Validator check; a failure shows a toast and
        // returns before anything is sent.
        if(!Validator.isEmail(account)
        	&& !Validator.isMobile(account)){
        	
        	DisplayHelper.showToast(context, Gravity.CENTER, "请输入正确的支付宝账号");
        	return;
        }
        
        // The current dialog field is passed in and replaced by the result, which stays open until
        // something dismisses it.
        progressDialog = DisplayHelper.showProgressDialog(
    			context, progressDialog, "后台正在处理。。。");
        progressDialog.show();
        
        //创建请求参数
        JSONObject requestParams = new JSONObject();
        
        // "num" carries the amount chosen above; the other three keys always get the same fixed
        // values.
        requestParams.put("accountType", 2);
    	requestParams.put("account", account);
    	requestParams.put("num", amount);
    	requestParams.put("type", 1);
    	
        // The request runs off the UI thread, and this activity is handed to the thread along with
        // the parameters.
        new SubmitExpendThread(this, requestParams).start();
	}
	
	Handler handler = new MoneyExpendHandler(this);
	
	@Override
	protected void onDestroy() {
		
		// Dismissed here so a dialog still showing does not leak its window once the activity is
		// gone.
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		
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
