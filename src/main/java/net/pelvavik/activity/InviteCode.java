/*
 * Screen showing an invite-code image. setupViews decodes a raw drawable into the image view's
 * background. A long press on the image goes to SaveInviteImageLongClickListener, and the back
 * icon finishes the screen. The static instance is set in onCreate and cleared in onDestroy.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.ImageLoader;
import net.alvorix.welfare.widget.ShareDialogHelper;

/**
 * 查看邀请码的界面
 */
public class InviteCode extends Activity {
    public static InviteCode instance = null;

    Context context = null;

    private RelativeLayout rootLayout = null;

    /** 显示分享菜单的对话框 */
    private ShareDialogHelper shareDialogHelper = null;

    private Dialog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.invite_code);
        context = this;
        instance = this;

        setupViews();
    }

    /**
     * 初始化视图
     */
    private void setupViews() {
        TextView title = (TextView)findViewById(R.id.title);

        ImageView backIcon = (ImageView)findViewById(R.id.backIcon);
        backIcon.setOnClickListener(new FinishInviteCodeClickListener(this));

        // 背景图
        ImageView img = (ImageView)findViewById(R.id.img);
        // The decoded drawable is set as the view background rather than its image content, so it
        // is stretched to the view's bounds.
        Drawable drawable = ImageLoader.getInstance().decodeRawResource(this, R.drawable.invite_code1);
        img.setBackgroundDrawable(drawable);
        img.setOnLongClickListener(new SaveInviteImageLongClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy so the static field stops referencing the destroyed
        // activity.
        instance = null;
    }
}
