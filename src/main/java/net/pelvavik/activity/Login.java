/*
 * Hosts the sign-in screen: a cancel button and three icons whose click listeners, each built with
 * this activity, start WeChat, Weibo or QQ sign-in through the package-visible methods here. Weibo
 * uses an SsoHandler whose result must come back through onActivityResult, and QQ uses a Tencent
 * instance that qqGetUserInfo later reuses. Success is reported by posting to the handler. The
 * static instance field lets other classes reach the live activity between onCreate and onDestroy,
 * and the SDK clients and token sit in fields shared with those helper classes.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.LogoutAPI;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import net.alvorix.welfare.R;

public class Login extends Activity {
    public static final String qqAppId = "YOUR_QQ_APP_ID";
    public static final String weiboAppKey = "YOUR_WEIBO_APP_KEY";
    public static final String weiboRedirectUrl = "http://www.sina.com";
    public static final String weiboScope =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,"
                    + "invitation_write";
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no Login activity is alive
     * and callers must check it.
     */
    public static Login instance;
    public static Class activityClass;
    public ProgressDialog progressDialog;
    Context context;
    /**
     * A field initializer, so the handler is bound to this instance from construction;
     * onLoginSuccess posts message code 1 to it.
     */
    Handler handler = new LoginResultHandler(this);
    Tencent tencent;
    IWXAPI wxApi;
    private UserInfo qqUserInfo;
    Oauth2AccessToken accessToken;
    /**
     * Stays null until weiboLogin runs; onActivityResult relies on that null to skip results
     * unrelated to Weibo.
     */
    SsoHandler ssoHandler;
    AuthInfo authInfo;
    private Button cancelButton;
    private ImageView weixinIcon;
    private ImageView weiboIcon;
    private ImageView qqIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);
        // Assigned before the listeners are wired, so any click callback that reads Login.instance
        // finds this activity.
        instance = this;
        context = this;
        // initViews builds the progress dialog from context, so context must be set on the line
        // above first.
        initViews();
        setListeners();
    }

    private void initViews() {
        cancelButton = (Button) findViewById(R.id.btnCancel);
        weixinIcon = (ImageView) findViewById(R.id.weixinIcon);
        weiboIcon = (ImageView) findViewById(R.id.weiboIcon);
        qqIcon = (ImageView) findViewById(R.id.qqIcon);
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setTitle(null);
        progressDialog.setMessage("正在登陆中...   ");
    }

    private void setListeners() {
        cancelButton.setOnClickListener(new FinishLoginClickListener(this));
        weixinIcon.setOnClickListener(new WeChatLoginClickListener(this));
        weiboIcon.setOnClickListener(new WeiboLoginClickListener(this));
        qqIcon.setOnClickListener(new QqLoginClickListener(this));
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the result on so the Weibo SDK can finish the authorization that weiboLogin
        // started.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

	final void weiboLogin() {
		WeiboLoginListener weiboLoginListener = new WeiboLoginListener(this);
		// A fresh AuthInfo and SsoHandler are built on each call, so a repeated tap replaces the
		// handler that onActivityResult forwards to.
		authInfo = new AuthInfo(this, weiboAppKey, weiboRedirectUrl, weiboScope);
		this.ssoHandler = new SsoHandler(this, this.authInfo);
		this.ssoHandler.authorize(weiboLoginListener);
	}

	final void weiboLogout(){
		WeiboRequestListener weiboRequestListener = new WeiboRequestListener(this);
		// Reads accessToken, which this class never assigns itself, so another class must set it
		// before logout is called.
		final LogoutAPI logoutAPI = new LogoutAPI(this, weiboAppKey, accessToken);
		logoutAPI.logout(weiboRequestListener);
	}

	final void qqLogin(){
		tencent = Tencent.createInstance(qqAppId, this.context);
        // The dialog is shown before the QQ flow starts; hideProgress is the way to close it when
        // the flow ends.
        progressDialog.show();
		QqLoginListener qqLoginListener = new QqLoginListener(this);

		tencent.login(this, "all", qqLoginListener);
    }

    public final void weixinLogin(String openId){
		new WeChatUserInfoThread(this, openId).start();
    }
	
	/**
	 * Reads tencent, so it must run only after qqLogin has created the Tencent instance.
	 */
	void qqGetUserInfo(){
        QqUserInfoListener qqUserInfoListener = new QqUserInfoListener(this);
		qqUserInfo = new UserInfo(this, tencent.getQQToken());
		qqUserInfo.getUserInfo(qqUserInfoListener);
	}

	final void startThirdPartyLogin(String authorizer_userid, String authorizer_type){
		// The loader takes the type before the user id, the reverse of this method's parameter
		// order.
		new WeiboUserInfoLoader(this, authorizer_type, authorizer_userid).start();
	}

	public void onLoginSuccess(){
		// Posts code 1 instead of touching views, so it can be called off the main thread;
		// LoginResultHandler decides what code 1 does.
		handler.sendEmptyMessage(1);
	}

    public void hideProgress(){
        progressDialog.hide();
    }

    @Override
    protected void onDestroy(){
        // Dismissed before super.onDestroy so the dialog window is not left attached to a
        // destroyed activity.
        if(progressDialog!=null)progressDialog.dismiss();
        activityClass = null;
        super.onDestroy();
        instance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes the activity explicitly, and the event is still passed to super
                // afterwards.
                finish();
                break;
            default:

                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
