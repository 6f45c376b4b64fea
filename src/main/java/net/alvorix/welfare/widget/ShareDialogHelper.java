/*
 * Builds a share sheet anchored to the bottom of the screen from the share_dialog layout. It has
 * one icon per share target, a cancel text and a share row that showShareLayout can reveal. The
 * view fields stay null until createDialog runs, so showShareLayout and any use of the public
 * fields must come after it. Every listener receives the same ShareCallback, and closing the sheet
 * is left to that callback.
 */
package net.alvorix.welfare.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.alvorix.welfare.R;

public class ShareDialogHelper
{
    public TextView cancelButton;
    public LinearLayout shareBox;
    /**
     * Private, unlike the other views, so callers reach it only through showShareLayout.
     */
    private LinearLayout shareLayout;
    public ImageView qqButton;
    public ImageView qzoneButton;
    public ImageView weiboButton;
    public ImageView weixinButton;
    public TextView titleView;

    public ShareDialogHelper() {
        // shareLayout is not reset here, but as an object field it already starts null.
        this.shareBox = null;
        this.titleView = null;
        this.cancelButton = null;
        this.qqButton = null;
        this.qzoneButton = null;
        this.weiboButton = null;
        this.weixinButton = null;
    }

    public void showShareLayout() {
        this.shareLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each call inflates a new sheet and rebinds all eight view fields, so showShareLayout and the
     * public fields then act on the newest sheet only.
     */
    public android.app.Dialog createDialog(final Context context, final ShareCallback shareCallback) {
        final android.app.Dialog dialog = new android.app.Dialog(context, R.style.confirmDialog);
        final LinearLayout linearLayout = (LinearLayout)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.share_dialog, null);
        linearLayout.setMinimumWidth(10000);
        this.shareBox = (LinearLayout)linearLayout.findViewById(R.id.box);
        this.titleView = (TextView)linearLayout.findViewById(R.id.title);
        this.cancelButton = (TextView)linearLayout.findViewById(R.id.cancel);
        this.qqButton = (ImageView)linearLayout.findViewById(R.id.qq);
        this.qzoneButton = (ImageView)linearLayout.findViewById(R.id.qzone);
        this.weiboButton = (ImageView)linearLayout.findViewById(R.id.weibo);
        this.weixinButton = (ImageView)linearLayout.findViewById(R.id.weixin);
        this.shareLayout = (LinearLayout)linearLayout.findViewById(R.id.tv_share);
        this.cancelButton.setOnClickListener(new ShareCancelListener(this, shareCallback));
        // Each share icon gets its own listener built from this helper and the callback.
        this.qqButton.setOnClickListener(new QqShareClickListener(this, shareCallback));
        this.qzoneButton.setOnClickListener(new QzoneShareClickListener(this, shareCallback));
        this.weiboButton.setOnClickListener(new WeiboShareClickListener(this, shareCallback));
        this.weixinButton.setOnClickListener(new WeixinShareClickListener(this, shareCallback));
        // The window attributes are edited in place and then reapplied, so the bottom gravity and
        // offsets take effect.
        final WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.x = 0;
        attributes.y = -1000;
        // The sheet is pinned to the bottom edge.
        attributes.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(attributes);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(linearLayout);
        return dialog;
    }

    public interface ShareCallback
    {
        void onQqShare();
        void onQzoneShare();
        void onWeiboShare();
        void onWeixinShare();
        void onCancel();
    }
}
