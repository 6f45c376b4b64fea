/*
 * Runs the app's home screen: on first launch (preference flag unset) it opens TutorialActivity
 * and finishes; otherwise it starts the shared helpers and MainService, builds the dashboard and
 * shows the last money, flow and total figures saved in preferences. Balances change through
 * updateBalance, which takes a map holding currentMoney, currentFlow and totalMoney, and through
 * addMoney and addFlow; each writes both the views and PrefsHelper so restoreBalance can show the
 * values on the next start. Taps go through onClick and openByIcon to other activities, but only
 * once AppConfig.settings is loaded. Build meta-data, together with the seconds since a stored
 * start time, decides through the is...Channel checks which layout, texts and targets are used.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.alvorix.welfare.R;
import net.alvorix.welfare.adapter.MenuAdapter;
import net.alvorix.welfare.manager.LogUtil;
import net.pelvavik.service.MainService;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ImageLoader;
import net.alvorix.welfare.util.ObjectUtil;
import net.alvorix.welfare.util.PickerData;
import net.alvorix.welfare.util.PrefsHelper;
import net.alvorix.welfare.util.RandomUtils;
import net.alvorix.welfare.util.SoundHelper;
import net.alvorix.welfare.util.Validator;
import net.alvorix.welfare.widget.ConfirmDialogHelper;
import net.alvorix.welfare.widget.GuideDialogHelper;
import net.alvorix.welfare.widget.MarqueeText;
import net.alvorix.welfare.widget.SimpleButton;

public class Main extends Activity implements View.OnClickListener,MenuAdapter.MenuItemListener {

    /**
     * View references are assigned in initViews; none is valid before onCreate reaches that call,
     * and on the tutorial path they stay null.
     */
    private LinearLayout spareLayout, robFlowLayout, robMoneyLayout, oneBuyLayout, memberLayout, mineLayout, makeMoneyLayout, moneyBalanceLayout, flowBalanceLayout;
    private TextView mainBalanceText, robFlowText, robMoneyText, residueDayText, memberText, oneBuyText, makeMoneyText;
    private Button vipButton;
    private ImageView begin2RobImage, vipOpenImage, rankingImage,floatInviteImage, spareImage;
    Context context;
    public MaterialRefreshLayout refreshLayout;
    MarqueeText recordMarquee;
    /**
     * Last map passed to updateBalance, kept in a static so it outlives this instance; it stays
     * null until the first update.
     */
    public static Map balanceData;
    private ApplicationInfo appInfo;
    /**
     * Seconds between now and the start time stored under "Time"/"time"; it feeds the time-window
     * checks in isTimeLimitedChannel, isVipChannel and isSpecialTimeChannel.
     */
    private long secondsSinceStart;
    ProgressDialog progressDialog;
    Dialog taskCardDialog, exitDialog;
    public TextView noticeText;
    EditText inviteCodeInput;
    PopupWindow posterPopup, giftPopup;
    /**
     * Static reference to the running instance, set in onCreate only on the dashboard path, never
     * on the tutorial path.
     */
    public static Main currentActivity;
    private static boolean initialized = false;
    JSONObject params = new JSONObject();
    /**
     * Receives the messages built by sendDataMessage; it is created with the activity, before
     * onCreate runs.
     */
    Handler uiHandler = new MainHandler(this);
    private ImageView balanceImage;

    /**
     * Either forwards to the tutorial or builds the dashboard, never both; the theme must be set
     * before super.onCreate for it to apply to this window.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setTheme(R.style.empty);
        super.onCreate(savedInstanceState);
        // The tutorial check reads a private preferences file; until something stores true under
        // that key, every launch forwards and finishes here.
        if (!getSharedPreferences("isOpened", Context.MODE_PRIVATE).getBoolean("isopened9.2", false)) {
            openActivity(TutorialActivity.class);
        } else {
            // requestWindowFeature must come before setContentView, or the framework rejects it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            setContentView(R.layout.main);
            // context is assigned before initServices and initViews because both hand it to
            // helpers and to views created in code.
            currentActivity = Main.this;
            context = this;
            initServices();
            initViews();
        }
    }

    /**
     * Starts the given activity and finishes this one, so the back key will not return here.
     */
    public void openActivity(Class activityClass) {
        startActivity(new Intent(this, activityClass));
        this.finish();
    }

    /**
     * Helper singletons are initialised before initViews, which reads DisplayHelper.screenWidth
     * and screenHeight and uses PrefsHelper in restoreBalance.
     */
    private void initServices() {
        PrefsHelper.getInstance().init(context);
        SoundHelper.getInstance().init(context);
        DisplayHelper.getInstance().init(context);
        PickerData.getInstance().init(context);
        AppConfig.getInstance();
        AppConfig.checkActivePeriod();
        // A running MainService is told to reload instead of being started a second time;
        // otherwise MainService.start launches it with this context.
        if (MainService.instance != null) {
            MainService.instance.reload();
            LogUtil.log(MainService.class, "");
        } else {
            MainService.start(context);
        }
    }

    /**
     * Binds views and listeners, sizes the dynamic views from the display, restores balances and
     * then applies the channel-specific layout; the channel swap must come last because it
     * overrides listeners, images and the text-view fields set above.
     */
    private void initViews() {
        LinearLayout linearLayout = findViewById(R.id.ll_main_background);
        robFlowLayout = findViewById(R.id.rl_robflow);
        robMoneyLayout = findViewById(R.id.rl_robmoney);
        oneBuyLayout = findViewById(R.id.rl_onebuy);
        memberLayout = findViewById(R.id.rl_member);
        mineLayout = findViewById(R.id.rl_mine);
        makeMoneyLayout = findViewById(R.id.rl_makemoney);
        mainBalanceText = findViewById(R.id.tv_main_balance);
        robFlowText = findViewById(R.id.tv_robflow);
        robMoneyText = findViewById(R.id.tv_robmoney);
        begin2RobImage = findViewById(R.id.iv_begin2rob);
        residueDayText = findViewById(R.id.residueday);
        RelativeLayout bodyLayout = findViewById(R.id.rootLayout);
        moneyBalanceLayout = findViewById(R.id.ll_moneybalance);
        flowBalanceLayout = findViewById(R.id.ll_flowbalance);
        vipOpenImage = findViewById(R.id.iv_openvip);
        vipButton = findViewById(R.id.bt_vip);
        memberText = findViewById(R.id.tv_huiyuan);
        makeMoneyText = findViewById(R.id.tv_make_money);
        oneBuyText = findViewById(R.id.tv_one_buy);
        refreshLayout = findViewById(R.id.swip_main);
        recordMarquee = findViewById(R.id.tv_main_record);
        rankingImage = findViewById(R.id.ranking_iv);
        balanceImage = findViewById(R.id.image);
        // One decoded bitmap is shared as the background of both the root layout and the main
        // linear layout.
        BitmapDrawable bgDrawable = ImageLoader.getInstance().decodeRawResource(this, R.drawable.backgroud);
        bodyLayout.setBackgroundDrawable(bgDrawable);
        linearLayout.setBackgroundDrawable(bgDrawable);
        LogUtil.log(Main.class, "" + this.getWindowManager().getDefaultDisplay().getHeight());
        // The start button's height is one sixth of the display height and its bottom padding one
        // fortieth; on a 1920-pixel-high display that is 320 and 48 pixels.
        ViewGroup.LayoutParams params = begin2RobImage.getLayoutParams();
        params.height = this.getWindowManager().getDefaultDisplay().getHeight() / 6;
        begin2RobImage.setPadding(0, 0, 0, this.getWindowManager().getDefaultDisplay().getHeight() / 40);
        begin2RobImage.setLayoutParams(params);
        moneyBalanceLayout.setOnClickListener(this);
        flowBalanceLayout.setOnClickListener(this);
        robFlowLayout.setOnClickListener(this);
        robMoneyLayout.setOnClickListener(this);
        oneBuyLayout.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
        mineLayout.setOnClickListener(this);
        begin2RobImage.setOnClickListener(this);
        makeMoneyLayout.setOnClickListener(this);
        vipButton.setOnClickListener(this);
        vipOpenImage.setOnClickListener(this);
        rankingImage.setOnClickListener(this);
        refreshLayout.setMaterialRefreshListener(new RefreshListener(this));
        try {
            // With no stored start time the default 0 is used, so secondsSinceStart becomes the
            // whole epoch time in seconds and the time-window checks fail unless their thresholds
            // are larger.
            appInfo = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            // The stored long is turned into text and parsed back; now is in whole seconds, so the
            // stored value must be in seconds too for the difference to mean anything.
            String startString = getSharedPreferences("Time", Context.MODE_PRIVATE).getLong("time", 0) + "";
            Long start = Long.valueOf(startString);
            Long now = System.currentTimeMillis() / 1000;
            secondsSinceStart = now - start;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (appInfo != null) {}
        int screenWidth = DisplayHelper.screenWidth;
        int screenHeight = DisplayHelper.screenHeight;
        int fllaySizeY = screenWidth / 5 * 4;
        int blocankSizeY = screenHeight - fllaySizeY;
        // The floating invite image is built in code: 70 dp square, a quarter of the display
        // height from the top, pushed 2 dp past the right edge by the negative margin, and aligned
        // to the parent's right.
        floatInviteImage = new ImageView(this.context);
        // Views created in code take their ids from AppConfig.nextCallCount().
        floatInviteImage.setId(AppConfig.nextCallCount());
        RelativeLayout.LayoutParams floatParams = new RelativeLayout.LayoutParams(DisplayHelper.dpToPx(70), DisplayHelper.dpToPx(70));
        floatParams.topMargin = this.getWindowManager().getDefaultDisplay().getHeight() / 4;
        floatParams.rightMargin = -DisplayHelper.dpToPx(2);
        floatParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        floatInviteImage.setLayoutParams(floatParams);
        BitmapDrawable floatDrawable = ImageLoader.getInstance().decodeRawResource(this, R.drawable.float_invite);
        floatInviteImage.setImageDrawable(floatDrawable);
        floatInviteImage.setVisibility(View.VISIBLE);
        bodyLayout.addView(floatInviteImage);
        floatInviteImage.setOnClickListener(new MainInviteClickListener(this));
        recordMarquee.setOnClickListener(new VipClickListener(this));
        // The cached balances are shown at once, before any network data, so the dashboard is not
        // blank while loading.
        restoreBalance();
        initExitDialog();
        // During AppConfig's active period the poster popup is built and shown straight away;
        // checkActivePeriod in initServices must already have run.
        if (AppConfig.inActivePeriod) {
            floatInviteImage.setVisibility(View.VISIBLE);
            initPosterPopup();
            showPopup(posterPopup);
        }
        // For the special-time channel the regular grid, VIP row and balance rows are hidden, the
        // alternate panel is shown and its entries get their own listeners.
        if (isSpecialTimeChannel()) {
            LinearLayout xiaomiLayout = findViewById(R.id.ll_xiaomi);
            LinearLayout llBalance = findViewById(R.id.ll_balance);
            LinearLayout rlVipOpenLayout = findViewById(R.id.rl_vip_open);
            LinearLayout llMain2 = findViewById(R.id.ll_main2);
            LinearLayout llMain1 = findViewById(R.id.ll_main1);
            LinearLayout glMainLayout = findViewById(R.id.gv_main);
            TextView tvSymbol = findViewById(R.id.symbol);
            ImageView ivRanking = findViewById(R.id.ranking_iv);
            TextView qiangliuliang = findViewById(R.id.xiaomi_qiangliuliang);
            TextView erweima = findViewById(R.id.xiaomi_erweima);
            TextView invite = findViewById(R.id.xiaomi_invite);
            TextView gongLue = findViewById(R.id.xiaomi_gonglve);
            BitmapDrawable balance = ImageLoader.getInstance().decodeRawResource(this, R.drawable.balance_xiaomi);
            BitmapDrawable flow = ImageLoader.getInstance().decodeRawResource(this, R.drawable.robflow);
            balanceImage.setImageDrawable(balance);
            begin2RobImage.setImageDrawable(flow);
            rlVipOpenLayout.setVisibility(View.GONE);
            llMain1.setVisibility(View.GONE);
            llMain2.setVisibility(View.GONE);
            flowBalanceLayout.setVisibility(View.GONE);
            moneyBalanceLayout.setVisibility(View.GONE);
            tvSymbol.setText("");
            ivRanking.setVisibility(View.GONE);
            xiaomiLayout.setVisibility(View.VISIBLE);
            // The colour parse sits in a try so a RuntimeException from parsing leaves the default
            // background.
            try { glMainLayout.setBackgroundColor(Color.parseColor("")); } catch (RuntimeException blankColour) { }
            qiangliuliang.setOnClickListener(new RobFlowClickListener(this));
            // The start button's listener set earlier is replaced here, so in this mode its tap no
            // longer goes through onClick.
            begin2RobImage.setOnClickListener(new RobFlowButtonListener(this));
            erweima.setOnClickListener(new InviteCodeClickListener(this));
            invite.setOnClickListener(new InvitePageClickListener(this));
            gongLue.setOnClickListener(new WithdrawClickListener(this));
            // From here on robMoneyText points at the flow view and robFlowText at the main
            // balance view, so later calls to updateBalance, addMoney and addFlow write into those
            // views.
            robMoneyText = findViewById(R.id.tv_robflow);
            robFlowText = findViewById(R.id.tv_main_balance);
        }
        // isEnabled always returns true, so this text is always set; onClick's rl_onebuy branch
        // compares against it.
        if (isEnabled()) {
            oneBuyText.setText("");
        }
    }

    /**
     * Starts a background thread; the task receives this activity.
     */
    public void loadData() {
        new Thread(new LoadScrollListTask(this)).start();
    }

    /**
     * Like loadData, but the background thread runs LoadAccountTask.
     */
    public void refreshUserInfo() {
        new Thread(new LoadAccountTask(this)).start();
    }

    /**
     * Wraps the map in a message with what = 1 and queues it on uiHandler, so code on another
     * thread can hand data back to the handler.
     */
    public void sendDataMessage(Map data) {
        Message message = new Message();
        message.what = 1;
        message.obj = data;
        uiHandler.sendMessage(message);
    }

    /**
     * The map must hold currentMoney, currentFlow and totalMoney; a missing key throws on
     * toString. The values are written to the views, saved with a synchronous commit, kept in
     * balanceData, and then the VIP badge and remaining days are refreshed.
     */
    public void updateBalance(Map data) {
        mainBalanceText.setText(data.get("currentMoney").toString());
        robFlowText.setText(data.get("currentFlow").toString());
        robMoneyText.setText(data.get("totalMoney").toString());
        SharedPreferences.Editor prefsEditor = PrefsHelper.getInstance().getEditor();
        prefsEditor.putString("totalMoney", data.get("totalMoney").toString());
        prefsEditor.putString("currentMoney", data.get("currentMoney").toString());
        prefsEditor.putString("currentFlow", data.get("currentFlow").toString());
        prefsEditor.commit();
        balanceData = data;
        updateVipInfo();
    }

    /**
     * Shows the values saved by updateBalance, addMoney and addFlow, using "0" for any key never
     * saved.
     */
    public void restoreBalance() {
        mainBalanceText.setText(PrefsHelper.getInstance().getString("currentMoney", "0"));
        robFlowText.setText(PrefsHelper.getInstance().getString("currentFlow", "0"));
        robMoneyText.setText(PrefsHelper.getInstance().getString("totalMoney", "0"));
    }

    /**
     * 更新vip图标和剩余天数
     */
    public void updateVipInfo() {
        // Does nothing until settings carry a vip value; once one is present, vipSurplusDay must
        // also be present and numeric or the parse below throws.
        if (!ObjectUtil.isEmpty(AppConfig.settings.get("vip"))) {
            // The icon index is the vip level minus one: level 2 gives vip1, level 4 gives vip3,
            // and level 1 gives 0 and leaves the icon unchanged.
            switch (Integer.parseInt(AppConfig.settings.get("vip").toString()) - 1) {
                case 1:
                    vipOpenImage.setImageResource(R.drawable.img_btn_vip1_on);
                    break;
                case 2:
                    vipOpenImage.setImageResource(R.drawable.img_btn_vip2_on);
                    break;
                case 3:
                    vipOpenImage.setImageResource(R.drawable.img_btn_vip3_on);
                default:
                    break;
            }
            double vipSurplusDay = Double.parseDouble(AppConfig.settings.get("vipSurplusDay").toString());
            // A fraction of a day is shown in hundredths with the dot removed: 0.5 formats as
            // ".50" and shows as "50". Values of one or more are truncated (2.7 shows "2"), and
            // zero or negative values leave the text unchanged.
            if (vipSurplusDay < 1 && vipSurplusDay > 0) {
                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                String day = decimalFormat.format(vipSurplusDay);
                residueDayText.setText("" + day.replace(".", "") + "");
            } else if (vipSurplusDay >= 1) {
                residueDayText.setText("" + (int) vipSurplusDay + "");
            }
        }
    }

    /**
     * With isAdd the amount is added to the parsed balance text; otherwise it replaces it.
     * Example: balance 10.5, add 2.25 gives 12.75. The total grows only for non-negative amounts
     * (30 becomes 32.25), so a negative amount lowers the balance but not the total. Both texts
     * must parse as numbers.
     */
    public void addMoney(double add, boolean isAdd) {
        double money = add;
        if (isAdd) {
            money = money + Double.parseDouble(mainBalanceText.getText().toString());
        }
        String newMoney = RandomUtils.roundWithMode(money, 2, 2) + "";
        mainBalanceText.setText(newMoney);
        if (add >= 0) {
            double total = Double.parseDouble(robMoneyText.getText().toString()) + add;
            robMoneyText.setText(RandomUtils.roundWithMode(total, 2, 2) + "");
            PrefsHelper.getInstance().putString("totalMoney", RandomUtils.roundWithMode(total, 2, 2) + "");
        }
        PrefsHelper.getInstance().putString("currentMoney", newMoney);
    }

    /**
     * Same pattern as addMoney for the flow figure, with no running total kept.
     */
    public void addFlow(double add, boolean isAdd) {
        double newFlow = add;
        if (isAdd) {
            newFlow = newFlow + Double.parseDouble(robFlowText.getText().toString());
        }
        String newFlowString = RandomUtils.roundWithMode(newFlow, 2, 2) + "";
        robFlowText.setText(newFlowString);
        PrefsHelper.getInstance().putString("currentFlow", newFlowString);
    }

    /**
     * The menu entry's icon value is parsed as an int and routed through openByIcon; a non-numeric
     * value throws here.
     */
    @Override
    public void onMenuItemClick(MenuAdapter.MenuViewHolder holder) {
        int icon = Integer.parseInt(holder.data.get("icon").toString());
        openByIcon(icon);
    }

    /**
     * 正常打开
     */
    public void openByIcon(int icon) {
        // An icon that matches no case leaves targetClass null.
        Class<?> targetClass = null;
        switch (icon) {
            case R.drawable.hongbao2:
                targetClass = RobMoneyGroup.class;
                break;
            case R.drawable.liuliang2:
                targetClass = RobFlowGroup.class;
                break;
            case R.drawable.me2:
                targetClass = Me.class;
                break;
            case R.drawable.one_buy2:
                targetClass = OneBuy.class;
                break;
            case R.drawable.vip2:
                targetClass = Vip.class;
                break;
            case R.drawable.zhuan2:
                targetClass = NewMakeMoneyActivity.class;
                break;
        }
        // Nothing opens until AppConfig.settings is loaded; until then a "fetching network data"
        // toast is shown.
        if (AppConfig.settings == null) {
            DisplayHelper.showToast(context, "正在获取网络数据");
        } else {
            startActivity(new Intent(this, targetClass));
        }
    }

    /**
     * 菜单项
     */
    private List getMenuItems() {
        // Parsed with fastjson into a list of maps with name and icon keys; icon holds the strings
        // that onMenuItemClick parses and openByIcon compares with drawable ids.
        return JSONArray
                .parseArray("[{'name':'抢红包','icon':'2130837721'}," +
                        "{'name':'会员专享','icon':'2130838053'}," +
                        "{'name':'抢流量','icon':'2130837830'}," +
                        "{'name':'我的','icon':'2130837846'}," +
                        "{'name':'赚钱','icon':'2130838081'}," +
                        ",{'name':'一元购','icon':'2130837880'}]");
    }

    /**
     * 重写返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event opens the exit dialog and is consumed; repeats from a held
        // key, and every other key, go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            exitDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics must see every resume and pause pair to time sessions, so each call sits
        // beside the matching super call.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Open popups and dialogs are dismissed before the window goes away, so none stays
        // attached to a destroyed activity; each was created lazily, hence the null checks.
        if (posterPopup != null) {
            posterPopup.dismiss();
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        if (taskCardDialog != null) {
            taskCardDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 初始化弹出窗口
     */
    private void initPosterPopup() {
        // Integer division makes the size slightly under 80% of width and 75% of height: width
        // 1079 gives 107 * 8 = 856 and height 1920 gives 480 * 3 = 1440.
        int popupWidth = DisplayHelper.screenWidth / 10 * 8;
        int popupHeight = DisplayHelper.screenHeight / 4 * 3;
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        ImageView closeImage = new ImageView(context);
        closeImage.setId(AppConfig.nextCallCount());
        int buttonSize = DisplayHelper.dpToPx(35);
        // The negative margin sets the close button 1 dp beyond the popup's top-right corner.
        int margin = DisplayHelper.dpToPx(-1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        params.topMargin = margin;
        params.rightMargin = margin;
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeImage.setLayoutParams(params);
        Drawable imageDrawable = ImageLoader.getInstance().decodeRawResource(this, R.drawable.close_yellow);
        closeImage.setImageDrawable(imageDrawable);
        layout.addView(closeImage);
        closeImage.setOnClickListener(new DismissPosterPopupClick(this));
        // Passing true makes the popup focusable, so it receives touches and the back key while
        // shown.
        posterPopup = new PopupWindow(layout, popupWidth, popupHeight, true);
        Drawable drawable = ImageLoader.getInstance().decodeRawResource(this, R.drawable.poster_101_y);
        posterPopup.setBackgroundDrawable(drawable);
        posterPopup.setOnDismissListener(new PopupDismissListener(this));
        // A tap anywhere on the poster other than the close button goes to OpenVipClickListener.
        layout.setOnClickListener(new OpenVipClickListener(this));
    }

    /**
     * Builds giftPopup as a column of views chained with BELOW rules (gift image, two texts, code
     * input, submit button, hint). Each rule looks up the previous view by id, so every view needs
     * its own id from nextCallCount before the next one is placed.
     */
    final void initGiftPopup() {
        // Dividing by 5 rounds differently from initPosterPopup's divide by 10: width 1079 gives
        // 215 * 4 = 860 here but 856 there.
        int popupWidth = DisplayHelper.screenWidth / 5 * 4;
        int popupHeight = DisplayHelper.screenHeight / 4 * 3;
        // Container layout
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        ImageView closeImage = new ImageView(context);
        closeImage.setId(AppConfig.nextCallCount());
        int closeSize = DisplayHelper.dpToPx(21);
        int closeMargin = DisplayHelper.dpToPx(8);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
        closeParams.topMargin = closeMargin;
        closeParams.rightMargin = closeMargin;
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeImage.setLayoutParams(closeParams);
        closeImage.setImageResource(R.drawable.close5);
        relativeLayout.addView(closeImage);
        closeImage.setOnClickListener(new DismissInvitePopupClick(this));
        //Gift image
        ImageView giftImage = new ImageView(context);
        giftImage.setId(AppConfig.nextCallCount());
        int giftSize = DisplayHelper.dpToPx(80);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(giftSize, giftSize);
        params.topMargin = DisplayHelper.dpToPx(20);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        giftImage.setLayoutParams(params);
        Drawable gift = ImageLoader.getInstance().decodeRawResource(this, R.drawable.img_gift);
        giftImage.setImageDrawable(gift);
        relativeLayout.addView(giftImage);
        TextView firstText = new TextView(context);
        firstText.setId(AppConfig.nextCallCount());
        RelativeLayout.LayoutParams firstParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        firstParams.topMargin = DisplayHelper.dpToPx(10);
        firstParams.addRule(RelativeLayout.BELOW, giftImage.getId());
        firstText.setLayoutParams(firstParams);
        firstText.setGravity(Gravity.CENTER);
        firstText.setText("");
        firstText.setTextSize(26f);
        firstText.setTextColor(Color.WHITE);
        relativeLayout.addView(firstText);
        TextView secondText = new TextView(context);
        secondText.setId(AppConfig.nextCallCount());
        RelativeLayout.LayoutParams secondParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        secondParams.topMargin = DisplayHelper.dpToPx(30);
        secondParams.addRule(RelativeLayout.BELOW, firstText.getId());
        secondText.setLayoutParams(secondParams);
        secondText.setGravity(Gravity.CENTER);
        secondText.setText("");
        secondText.setTextSize(20f);
        secondText.setTextColor(Color.WHITE);
        relativeLayout.addView(secondText);
        // The input and the button are 80% of the popup width with equal side margins: popup 864
        // gives width 691 and left margin 86.
        int inputWidth = (int) (popupWidth * 0.8);
        int inputHeight = DisplayHelper.dpToPx(36);
        int inputMargin = (popupWidth - inputWidth) / 2;
        inviteCodeInput = new EditText(context);
        inviteCodeInput.setId(AppConfig.nextCallCount());
        inviteCodeInput.setBackgroundResource(R.drawable.corners_white_normal);
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(inputWidth, inputHeight);
        inputParams.topMargin = DisplayHelper.dpToPx(30);
        inputParams.leftMargin = inputMargin;
        inputParams.addRule(RelativeLayout.BELOW, secondText.getId());
        inviteCodeInput.setLayoutParams(inputParams);
        inviteCodeInput.setGravity(Gravity.CENTER);
        inviteCodeInput.setTextColor(Color.BLACK);
        inviteCodeInput.setTextSize(14f);
        try {
            // The cursor drawable is set through reflection on TextView's private field
            // mCursorDrawableRes; any failure is printed and the default cursor stays.
            Field textCursorDrawable = TextView.class.getDeclaredField("mCursorDrawableRes");
            textCursorDrawable.setAccessible(true);
            textCursorDrawable.set(inviteCodeInput, R.drawable.line_red);
        } catch (Exception e) {
            e.printStackTrace();
        }
        relativeLayout.addView(inviteCodeInput);

        SimpleButton inviteButton = new SimpleButton(context);
        inviteButton.setId(AppConfig.nextCallCount());
        inviteButton.setTextColori(Color.RED);
        inviteButton.setTextSize(16f);
        inviteButton.setFillet(true);
        inviteButton.setRadius(8);
        try { inviteButton.setBackColor(Color.parseColor("")); } catch (RuntimeException blankColour) { }
        try { inviteButton.setBackColorSelected(Color.parseColor("")); } catch (RuntimeException blankColour) { }
        inviteButton.setText("");
        RelativeLayout.LayoutParams inviteButtonParams = new RelativeLayout.LayoutParams(inputWidth, inputHeight);
        inviteButtonParams.topMargin = DisplayHelper.dpToPx(20);
        inviteButtonParams.leftMargin = inputMargin;
        inviteButtonParams.addRule(RelativeLayout.BELOW, inviteCodeInput.getId());
        inviteButton.setLayoutParams(inviteButtonParams);
        relativeLayout.addView(inviteButton);
        inviteButton.setOnClickListener(new SubmitInviteCodeClick(this));

        TextView bottomHint = new TextView(context);
        bottomHint.setId(AppConfig.nextCallCount());
        RelativeLayout.LayoutParams bottomHintParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomHintParams.topMargin = DisplayHelper.dpToPx(10);
        bottomHintParams.addRule(RelativeLayout.BELOW, inviteButton.getId());
        bottomHint.setLayoutParams(bottomHintParams);
        bottomHint.setGravity(Gravity.CENTER);
        bottomHint.setTextSize(15f);
        bottomHint.setTextColor(Color.WHITE);
        // The hint text depends on the same special-time channel check used in initViews.
        if (isSpecialTimeChannel()) {
            bottomHint.setText("");
        } else {
            bottomHint.setText("有邀请码4-100元，无邀请码3-100元");
        }
        relativeLayout.addView(bottomHint);
        giftPopup = new PopupWindow(relativeLayout, popupWidth, popupHeight, true);
        Drawable bgDrawable = getResources().getDrawable(R.drawable.bg_lm);
        giftPopup.setBackgroundDrawable(bgDrawable);
        // Its dismiss listener is PopupDismissAlphaListener, while the poster popup uses
        // PopupDismissListener.
        giftPopup.setOnDismissListener(new PopupDismissAlphaListener(this));
    }

    /**
     * Sets the alpha of the whole activity window through its attributes; 1 is fully opaque.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    /**
     * 显示弹窗
     */
    void showPopup(PopupWindow popup) {
        // The popup is centred over the root view of the window; showing it then dims the activity
        // to 40%.
        popup.showAtLocation(moneyBalanceLayout.getRootView(), Gravity.CENTER, 0, 0);
        setWindowAlpha(0.4f);
    }

    /**
     * 关闭弹窗
     */
    void dismissPopup(PopupWindow popup) {
        // Only dismisses; any alpha reset is left to the popup's own dismiss listener.
        popup.dismiss();
    }


    /**
     * An empty code skips validation and is sent as is. A non-empty code is rejected with a toast
     * unless it is 1 to 20 characters long and Validator.isDecimal accepts it.
     */
    final void submitInviteCode() {
        String inviteCode = inviteCodeInput.getText().toString();
        if (!ObjectUtil.isEmpty(inviteCode) &&
                (!Validator.isLengthValid(inviteCode, 1, 20, false) || !Validator.isDecimal(inviteCode))) {
            DisplayHelper.showToast(context, Gravity.CENTER, "邀请码不正确");
        } else {
            // The progress dialog is built or reused by DisplayHelper and shown before the thread
            // starts, so the user sees progress while the request runs.
            progressDialog = DisplayHelper.showProgressDialog(context, progressDialog, "后台正在处理。。。");
            progressDialog.show();
            // This local object shadows the params field; only the local one is passed to
            // UpdateInviterThread.
            JSONObject params = new JSONObject();
            params.put("", AppConfig.userId);
            params.put("inviterId", inviteCode);
            UpdateInviterThread thread = new UpdateInviterThread(this, params);
            thread.start();
        }
    }

    /**
     * The dialog is created first and then filled through the helper's setters; ExitDialogListener
     * receives the button events.
     */
    private void initExitDialog() {
        ConfirmDialogHelper dialogHelper = new ConfirmDialogHelper();
        exitDialog = dialogHelper.createDialog(context, new ExitDialogListener(this));
        dialogHelper.setTitle("");
        dialogHelper.setContent("亲们总问我怎么在这赚那么多？   \n真相只有一个！收徒");
        dialogHelper.setCancelText("");
        dialogHelper.setConfirmText("");
    }

    /**
     * Fills taskCardDialog, which onDestroy dismisses if it was ever built; PopupInviteListener
     * receives its button events.
     */
    final void initTaskDialog() {
        GuideDialogHelper guideDialogHelper = new GuideDialogHelper();
        taskCardDialog = guideDialogHelper.createDialog(context, new PopupInviteListener(this));
        guideDialogHelper.setTitle("你收到一个任务卡");
        guideDialogHelper.setContent("每成功邀请一个徒弟，就可以获取2元红包奖励,再享徒弟任务终身20%提成，徒弟越多，收益越大。想月入上万在家躺着赚钱吗？   那还等什么，赶快邀请徒弟吧！");
        guideDialogHelper.setConfirmText("");
    }

    @Override
    public void onClick(View v) {
        // Each tapped view id picks a target activity; ids with no case leave targetClass null.
        // Several cases branch on whether makeMoneyText's text equals the literal compared below.
        Class<?> targetClass = null;
        switch (v.getId()) {
            case R.id.ranking_iv:
                targetClass = RankingActivity.class;
                break;
            case R.id.ll_flowbalance:
                targetClass = FlowDetail.class;
                break;
            case R.id.ll_moneybalance:
                targetClass = MoneyDetail.class;
                //跳页面
                break;
            case R.id.rl_vip_open:
                targetClass = makeMoneyText.getText().equals("") ? Invite.class : Vip.class;
                break;
            case R.id.iv_openvip:
                targetClass = makeMoneyText.getText().equals("") ? RobMoney.class : Vip.class;
                break;
            case R.id.bt_vip:
                // Channel 459 within its time window, or a time-limited channel, sends the VIP
                // button to RobMoney instead of Vip.
                targetClass = isVipChannel() ? RobMoney.class : isTimeLimitedChannel() ? RobMoney.class : Vip.class;
                break;
            case R.id.rl_robmoney:
                targetClass = makeMoneyText.getText().equals("") ? RobMoney.class : RobMoneyGroup.class;
                break;
            case R.id.rl_member:
                targetClass = makeMoneyText.getText().equals("") ? Invite.class : Vip.class;
                break;
            case R.id.rl_robflow:
                targetClass = makeMoneyText.getText().equals("") ? RobFlow.class : RobFlowGroup.class;
                break;
            case R.id.rl_mine:
                targetClass = Me.class;
                break;
            case R.id.rl_makemoney:
                if (makeMoneyText.getText().equals("")) {
                    // Withdrawal needs a balance of at least 100: 99.5 shows a toast and returns
                    // without opening anything, while 100 opens MoneyExpend.
                    if (Double.parseDouble(mainBalanceText.getText().toString()) < 100){
                        DisplayHelper.showToast(this,Gravity.CENTER,"提现金额不能少于100元");
                        return;
                    }
                    targetClass = MoneyExpend.class;
                } else {
                    targetClass = NewMakeMoneyActivity.class;
                }
                break;
            case R.id.rl_onebuy:
                targetClass = makeMoneyText.getText().equals("") ? InviteCode.class : oneBuyText.getText().equals("") ? Invite.class : OneBuy.class;
                break;
            case R.id.iv_begin2rob:
                targetClass = makeMoneyText.getText().equals("") ? RobMoney.class : RobMoneyGroup.class;
                break;
            default:
                break;
        }       //正常打开页面
        // The same settings gate as in openByIcon: nothing opens until AppConfig.settings is
        // loaded.
        if (AppConfig.settings == null) {
            DisplayHelper.showToast(context, "正在获取网络数据");
        } else {
            startActivity(new Intent(this, targetClass));
        }

    }

    /**
     * True when the build's channel number, as decimal text, appears in the comma-separated
     * simpleChannel list and fewer than timeChannel seconds have passed. Example: channel 12, list
     * "5,12,30", 600 seconds elapsed, timeChannel 3600 gives true. When metaData exists,
     * simpleChannel must be present or split fails.
     */
    public boolean isTimeLimitedChannel() {
        boolean isTimeLimitedChannel = false;
        if (appInfo.metaData != null) {
            int channel = appInfo.metaData.getInt("channel");
            int timeChannel = appInfo.metaData.getInt("timeChannel");
            List<String> simpleChannels = Arrays.asList(appInfo.metaData.getString("simpleChannel").split(","));
            if (simpleChannels.contains("" + channel) && secondsSinceStart < timeChannel) {
                isTimeLimitedChannel = true;
            }
        }
        return isTimeLimitedChannel;
    }

    public boolean isVipChannel() {
        boolean isVipChannel = false;
        if (appInfo.metaData != null) {
            int channel = appInfo.metaData.getInt("channel");
            // A fixed channel of 459 and a fixed window of 10800 seconds, with no meta-data list
            // involved.
            if (channel == 459 && secondsSinceStart < 10800) {
                isVipChannel = true;
            }
        }
        return isVipChannel;
    }

    /**
     * The same pattern as isTimeLimitedChannel but with the specialChannel list and
     * specialTimeChannel threshold; initViews and initGiftPopup use it to pick their layout and
     * hint text.
     */
    public boolean isSpecialTimeChannel() {

        if (appInfo.metaData != null) {
            int channel = appInfo.metaData.getInt("channel");
            int specialTimeChannel = appInfo.metaData.getInt("specialTimeChannel");
            List<String> simpleChannels = Arrays.asList(appInfo.metaData.getString("specialChannel").split(","));
            if (simpleChannels.contains("" + channel) && secondsSinceStart < specialTimeChannel) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always true, so initViews always sets oneBuyText.
     */
    public boolean isEnabled() {
        return true;
    }

}
