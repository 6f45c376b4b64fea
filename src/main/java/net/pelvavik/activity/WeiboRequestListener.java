/*
 * Handles a Weibo API reply: a non-empty response is parsed as JSON, and when its result field
 * reads true in any letter case that value is shown as a toast; SDK exceptions hide the progress
 * indicator and show the exception message.
 */
package net.pelvavik.activity;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ObjectUtil;

class WeiboRequestListener implements RequestListener {
    final Login loginActivity;

    WeiboRequestListener(Login activity) {
        loginActivity = activity;
    }

    @Override
    public void onComplete(String response) {
        if (!ObjectUtil.isEmpty(response)) {
            try {
                JSONObject obj = new JSONObject(response);
                // getString throws JSONException when result is absent; that is caught below and
                // only printed.
                String value = obj.getString("result");
                if ("true".equalsIgnoreCase(value)) {
                    DisplayHelper.showToast(loginActivity.context, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        loginActivity.hideProgress();
        DisplayHelper.showToast(loginActivity.context, e.getMessage());
    }
}
