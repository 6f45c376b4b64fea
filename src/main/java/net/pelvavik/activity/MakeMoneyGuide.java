/*
 * Shows the description of the task row last clicked in MakeMoney, read from the static descr
 * field that MakeMoney sets just before it starts this activity, with a back icon whose listener
 * gets this activity.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import net.alvorix.welfare.R;

public class MakeMoneyGuide extends Activity {
    private Context context = null;
    /**
     * Static, so it outlives each activity instance and keeps the last row's text; if nothing set
     * it, setText receives null and the view shows no text.
     */
    public static String descr;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.make_money_guide);
        context = this;
        initViews();
    }

    private void initViews() {
        TextView title = (TextView)findViewById(R.id.title);
        ImageView backIcon = (ImageView) findViewById(R.id.backIcon);
        backIcon.setOnClickListener(new GuideFinishListener(this));
        TextView descrView = (TextView) findViewById(R.id.descr);
        descrView.setText(descr);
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
