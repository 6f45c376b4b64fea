/*
 * Sends each share-menu choice on Invite to its target with the same shareParams map, then hides
 * the menu. WeChat, QQ and Qzone go through Invite's own methods. Weibo instead wraps the map in a
 * PayloadBean and starts WeiboShareActivity with it.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

import net.alvorix.welfare.PayloadBean;
import net.alvorix.welfare.widget.ShareDialogHelper;

class ShareMenuListener implements ShareDialogHelper.ShareCallback {
    final Invite invite;
    /**
     * One map is shared by every target, so all share options send the same content.
     */
    final Map shareParams;

    ShareMenuListener(Invite invite, Map shareParams) {
        this.invite = invite;
        this.shareParams = shareParams;
    }

    @Override
    public void onWeixinShare() {
        invite.shareToWxApi(1, shareParams);
        invite.shareMenuDialog.hide();
    }

    @Override
    public void onWeiboShare() {
        Intent intent = new Intent(invite, WeiboShareActivity.class);
        PayloadBean bean = new PayloadBean();
        bean.setData(shareParams);
        Bundle bundle = new Bundle();
        // The receiving activity must read the bean under this same "weibo" key.
        bundle.putSerializable("weibo", bean);
        intent.putExtras(bundle);
        invite.startActivity(intent);
        invite.shareMenuDialog.hide();
    }

    @Override
    public void onQqShare() {
        invite.shareToQq(shareParams);
        invite.shareMenuDialog.hide();
    }

    @Override
    public void onQzoneShare() {
        invite.shareToQzone(shareParams);
        invite.shareMenuDialog.hide();
    }

    @Override
    public void onCancel() {
        invite.shareMenuDialog.hide();
    }
}
