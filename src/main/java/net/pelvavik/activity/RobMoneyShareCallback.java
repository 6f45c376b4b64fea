/*
 * Routes a share-dialog choice on RobMoney to the matching share action for one item map. Each
 * choice, cancel included, hides the dialog afterwards.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.os.Bundle;

import net.alvorix.welfare.PayloadBean;
import net.alvorix.welfare.widget.ShareDialogHelper;

import java.util.Map;

class RobMoneyShareCallback implements ShareDialogHelper.ShareCallback {
    final RobMoney money;
    final Map map;

    RobMoneyShareCallback(RobMoney money, Map map) {
        this.money = money;
        this.map = map;
    }

    @Override
    public void onWeiboShare() {
        Intent i = new Intent(this.money, WeiboShareActivity.class);
        PayloadBean bean = new PayloadBean();
        bean.setData(this.map);
        Bundle bundle = new Bundle();
        // WeiboShareActivity must read the bean under the "weibo" key.
        bundle.putSerializable("weibo", bean);
        i.putExtras(bundle);
        this.money.startActivity(i);
        this.money.shareDialog.hide();
    }

    @Override
    public void onWeixinShare() {
        // The 1 is passed unchanged to shareToWeChat as its first argument.
        this.money.shareToWeChat(1, this.map);
        this.money.shareDialog.hide();
    }

    @Override
    public void onQqShare() {
        this.money.shareToQQ(this.map);
        this.money.shareDialog.hide();
    }

    @Override
    public void onQzoneShare() {
        this.money.shareToQzone(this.map);
        this.money.shareDialog.hide();
    }

    @Override
    public void onCancel() {
        this.money.shareDialog.hide();
    }
}
