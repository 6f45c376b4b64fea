/*
 * Lets the user spend stored flow on one of three fixed amounts for a phone number. onCreate binds
 * the views, then showCurrentFlow reads the saved balance, displays it and disables the amounts
 * the balance cannot cover. submitOrder picks the amount, checks the phone number, shows a
 * progress dialog and starts an AddExpendThread with the order parameters.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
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

public class FlowExpend extends Activity{
    Context context = null;

    ProgressDialog progressDialog;

    private RadioGroup flowGroup;
    private RadioButton flow200Radio;
    private RadioButton flow500Radio;
    private RadioButton flow1000Radio;

    private TextView flowLabel;
    private EditText phoneInput;

    /**
     * The amount picked in submitOrder. It starts at 0 and keeps its last value when no radio is
     * checked.
     */
    double selectedFlow;


    Handler handler = new AddExpendHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.flow_expend);
        context = this;

        bindViews();
        showCurrentFlow();

    }

    private void bindViews() {

        flowGroup = (RadioGroup) findViewById(R.id.flowGroup);

        flow200Radio = (RadioButton) findViewById(R.id.flow200);
        flow500Radio = (RadioButton) findViewById(R.id.flow500);
        flow1000Radio = (RadioButton) findViewById(R.id.flow1000);


        flowLabel = (TextView) findViewById(R.id.flowLabel);
        phoneInput = (EditText) findViewById(R.id.phone);

        ImageView closeIcon = (ImageView) findViewById(R.id.backIcon);
        closeIcon.setOnClickListener(new FlowExpendCloseListener(this));

        Button submitBtn = (Button) findViewById(R.id.submit);
        submitBtn.setOnClickListener(new FlowExpendSubmitListener(this));

    }


    private void showCurrentFlow() {
        // currentFlow must hold a number. Otherwise parseDouble throws NumberFormatException and
        // onCreate fails.
        String current = PrefsHelper.getInstance().getString("currentFlow", "");
        int currentLen = current.length();
        double flow = Double.parseDouble(current);

        String label = "" + current + "";


        SpannableString spanString = new SpannableString(label);

        ForegroundColorSpan unitSpan = new ForegroundColorSpan(Color.RED);

        // The span covers indices 4 to currentLen + 5, so it is set only when the label reaches
        // that end. Without this check, setSpan would throw IndexOutOfBoundsException.
        if (currentLen + 5 <= label.length()) {
            spanString.setSpan(unitSpan, 4, currentLen + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        flowLabel.setText(spanString);


        // Amounts above the balance are disabled. With a balance of 600, the 500 option stays
        // enabled and the 1000 option is disabled. The 200 option is never disabled here.
        if(flow < 500) {
            flow500Radio.setEnabled(false);
        }

        if(flow < 1000) {
            flow1000Radio.setEnabled(false);
        }
    }


    final void submitOrder() {
        // Maps the checked radio to its amount. getCheckedRadioButtonId returns -1 when nothing is
        // checked, which matches no case.
        switch(flowGroup.getCheckedRadioButtonId()) {
            case R.id.flow200:
                selectedFlow = 200;
                break;
            case R.id.flow500:
                selectedFlow = 500;
                break;
            case R.id.flow1000:
                selectedFlow = 1000;
                break;
        }

        String phone = phoneInput.getText().toString();


        // 验证手机号
        if (!Validator.isMobile(phone)) {
            DisplayHelper.showToast(context, Gravity.CENTER, "请输入正确的手机号码");
            return;
        }

        progressDialog = DisplayHelper.showProgressDialog(context, progressDialog, "后台正在处理。。。");
        progressDialog.show();
        JSONObject params = new JSONObject();

        // accountType 1 and type 2 are fixed codes sent with every order from this screen. num is
        // the chosen amount as a double.
        params.put("accountType", 1);
        params.put("account", phone);
        params.put("num", selectedFlow);
        params.put("type", 2);
        new AddExpendThread(this, params).start();

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a still-showing dialog from outliving the activity window.
        if(progressDialog != null) {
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
