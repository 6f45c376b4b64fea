/*
 * Withdraws an amount the user types in from the red-packet balance. showBalance shows the stored
 * balance with the amount in red. submit checks the account form, then checks that the amount is a
 * decimal, above 0 and not above the stored balance. It then shows a progress dialog and starts
 * SubmitExpend2Thread with a JSON request, and each failed check shows a centered toast and
 * returns before anything is sent.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.PrefsHelper;
import net.alvorix.welfare.util.Validator;

public class MoneyExpend2 extends Activity {

	Context context = null;
    
    double amount;// 金额
    
    private TextView balanceText;
    private EditText accountEdit, amountEdit;
    
    ProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		//隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.setContentView(R.layout.money_expend2);
		
		context = this;
		
		initViews();
		
		showBalance();
	}
	
	private void initViews() {
		
		balanceText = (TextView) findViewById(R.id.moneyLabel);
		accountEdit = (EditText) findViewById(R.id.account);
		amountEdit = (EditText) findViewById(R.id.num);
		
		ImageView backIcon = (ImageView) findViewById(R.id.backIcon);
		backIcon.setOnClickListener(new MoneyExpend2FinishListener(this));
		
		Button submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(new MoneyExpend2SubmitListener(this));
	}
	
	private void showBalance() {
		
		String totalCurrent = PrefsHelper.getInstance().getString("currentMoney", "");
		int length = totalCurrent.length();
		String str = "可用余额" + totalCurrent + "元";
        SpannableString ss = new SpannableString(str);
        // 设置余额部分的文字颜色
        ss.setSpan(new ForegroundColorSpan(0xffff0000), 4, 
        		4 + length + "元".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        balanceText.setText(ss);
	}
	
	final void submit(){
		
		String account = accountEdit.getText().toString();
        
        if(!Validator.isEmail(account)
        	&& !Validator.isMobile(account)){
        	
        	DisplayHelper.showToast(context, Gravity.CENTER, "请输入正确的账号");
        	return;
        }
        
        String str = amountEdit.getText().toString();
        
        // Reset first, so a rejected input leaves 0 rather than the previous attempt's value.
        amount = 0;
        if(!Validator.isDecimal(str)){
        	DisplayHelper.showToast(context, Gravity.CENTER, "请输入正确的金额");
        	return;
        } else {
        	
        	amount = Double.parseDouble(str);
        	
        	// The balance is re-read at submit time and must parse as a number; an empty stored
        	// value throws NumberFormatException.
        	double totalCurrent = Double.parseDouble(
        			PrefsHelper.getInstance().getString("currentMoney", ""));
        	
        	// With a balance of 50: "0" fails as not positive, "60" fails as larger than the
        	// balance, and "12.5" passes; an amount equal to the balance is allowed.
        	if(amount <= 0){
            	DisplayHelper.showToast(context, Gravity.CENTER, "请输入正确的金额");
            	return;
            } else if(amount > totalCurrent) {
            	
            	DisplayHelper.showToast(context, Gravity.CENTER, "提现金额不能大于余额");
            	return;
            }
        	
        }
        
        progressDialog = DisplayHelper.showProgressDialog(
    			context, progressDialog, "后台正在处理。。。");
        progressDialog.show();
        
        //创建请求参数
        JSONObject requestParams = new JSONObject();
        
        // Same keys as the fixed-amount screen, but "num" holds the typed amount as a double.
        requestParams.put("accountType", 2);
    	requestParams.put("account", account);
    	requestParams.put("num", amount);
    	requestParams.put("type", 1);
    	
        new SubmitExpend2Thread(this, requestParams).start();
	}
	
	Handler handler = new MoneyExpend2Handler(this);
	
	@Override
	protected void onDestroy() {
		
		// Dismissed so an open dialog does not leak its window after the activity is destroyed.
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
