/*
 * Receives the QQ profile reply, hides the progress dialog and passes the open id, nickname and
 * avatar URL to MainService.userHelper.loginByThirdParty; errors and cancels show a centered toast
 * instead.
 */
package net.pelvavik.activity;

import android.view.Gravity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import net.pelvavik.service.MainService;
import net.alvorix.welfare.util.DisplayHelper;

import org.json.JSONException;
import org.json.JSONObject;

class QqUserInfoListener implements IUiListener {
    final Login loginActivity;

    QqUserInfoListener(Login activity) {
        loginActivity = activity;
    }

    @Override
    public void onComplete(Object object) {
        // The dialog is hidden before parsing, so it closes even when a field turns out to be
        // missing.
        loginActivity.progressDialog.hide();
        JSONObject jsonObject = (JSONObject) object;
        try {
            String imagePath = jsonObject.getString("figureurl_qq_2");
            String name = jsonObject.getString("nickname");
            MainService.userHelper.loginByThirdParty(loginActivity.tencent.getOpenId(), 5, name, imagePath, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError uiError) {
        loginActivity.progressDialog.hide();
        DisplayHelper.showToast(loginActivity.context, Gravity.CENTER, "登陆出错");
    }

    @Override
    public void onCancel() {
        loginActivity.progressDialog.hide();
        DisplayHelper.showToast(loginActivity.context, Gravity.CENTER, "取消登录");
    }
}
