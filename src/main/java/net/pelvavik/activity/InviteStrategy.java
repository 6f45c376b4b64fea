/*
 * Static guide screen whose only control is a back icon that finishes it. The static instance
 * field points at it from onCreate until onDestroy.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import net.alvorix.welfare.R;

/**
 * 收徒攻略界面
 */
public class InviteStrategy extends Activity {
    public static InviteStrategy instance = null;

    private Context context = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.invite_strategy);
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
        backIcon.setOnClickListener(new FinishStrategyClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy so the finished activity is no longer reachable through
        // the static field.
        instance = null;
    }
}
