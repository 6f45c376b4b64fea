/*
 * Routes each button of the share sheet to RobFlow's matching share call with the same data map,
 * then hides the sheet; cancel only hides it.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

import net.alvorix.welfare.PayloadBean;
import net.alvorix.welfare.widget.ShareDialogHelper;

/**
 * RobFlow's share sheet (as RobMoneyShareCallback for RobMoney).
 */
class ShareDialogListener implements ShareDialogHelper.ShareCallback {
    final RobFlow flow;
    final Map map;

    ShareDialogListener(RobFlow flow, Map map) {
        this.flow = flow;
        this.map = map;
    }

    @Override
    public void onWeiboShare() {
        // Weibo is the one channel handled here instead of in RobFlow: the map travels wrapped in
        // a serializable PayloadBean under the extra key "weibo", which WeiboShareActivity reads
        // back.
        Intent i = new Intent(this.flow, WeiboShareActivity.class);
        PayloadBean bean = new PayloadBean();
        bean.setData(this.map);
        Bundle bundle = new Bundle();
        bundle.putSerializable("weibo", bean);
        i.putExtras(bundle);
        this.flow.startActivity(i);
        this.flow.shareDialog.hide();
    }

    @Override
    public void onWeixinShare() {
        // The 1 is passed through unchanged; its meaning lies in shareToWeChat.
        this.flow.shareToWeChat(1, this.map);
        this.flow.shareDialog.hide();
    }

    @Override
    public void onQqShare() {
        this.flow.shareToQQ(this.map);
        this.flow.shareDialog.hide();
    }

    @Override
    public void onQzoneShare() {
        this.flow.shareToQzone(this.map);
        this.flow.shareDialog.hide();
    }

    @Override
    public void onCancel() {
        this.flow.shareDialog.hide();
    }
}
