/*
 * Daily task screen that overrides BaseActivity's initViews, setupListeners and loadData hooks. It
 * shows three tasks, each with progress boxes and a button, plus a reward button. Every click goes
 * through onClick. Task 2 and the reward button act only once taskData is set; otherwise they show
 * a "loading" toast. Both show the loading spinner and then run their work on a new thread.
 * updateTaskProgress redraws one task's progress boxes from a string value and greys out that
 * task's button once the task counts as done.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.DisplayHelper;

public class EverydayTaskActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "EverydayTaskActivity";
	private Button task1Button, task3Button;
	Button task2Button, rewardButton;
	private TextView task1Progress1, task1Progress2, task1Progress3, task2Progress, task3Progress;
	private TextView vipBanner, titleView;
	SwipeRefreshLayout refreshLayout;
	ProgressBar loadingView;
	Map taskData;
	JSONObject params = new JSONObject();

	@Override
	public void initViews(){
		// The layout must be set before the findViewById calls below, or they find nothing.
		setContentView(R.layout.activity_everydaytask);

		refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe);
		task1Progress1 = (TextView) findViewById(R.id.progress_one_task1);
		task1Progress2 = (TextView) findViewById(R.id.progress_two_task1);
		task1Progress3 = (TextView) findViewById(R.id.progress_three_task1);
		task1Button = (Button) findViewById(R.id.bt_task1);
		task2Progress = (TextView) findViewById(R.id.progress_two_task2);
		task2Button = (Button) findViewById(R.id.bt_task2);
		task3Progress = (TextView) findViewById(R.id.tv_progress3);
		task3Button = (Button) findViewById(R.id.bt_task3);
		titleView = (TextView) findViewById(R.id.title);
		rewardButton = (Button) findViewById(R.id.bt_getreward);
		loadingView = (ProgressBar) findViewById(R.id.loading);
		vipBanner = (TextView) findViewById(R.id.vip_banner);

		ImageView back = (ImageView) findViewById(R.id.backIcon);
		back.setOnClickListener(this);
	}

	@Override
	public void setupListeners(){
		vipBanner.setOnClickListener(this);
		rewardButton.setOnClickListener(this);
		task1Button.setOnClickListener(this);
		task2Button.setOnClickListener(this);
		task3Button.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(new EverydayRefreshListener(this));
	}

	@Override
	public void loadData(){
		// Posting defers the EverydayRefreshRunnable to the UI thread's message queue instead of
		// running it inside loadData.
		refreshLayout.post(new EverydayRefreshRunnable(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backIcon:
				this.finish();
				break;
			case R.id.vip_banner:
				startActivity(new Intent(EverydayTaskActivity.this, Vip.class));
				break;
			case R.id.bt_task1:
				startActivity(new Intent(EverydayTaskActivity.this, NewMakeMoneyActivity.class));
				break;
			case R.id.bt_task2:
				// taskData stays null until the task data has loaded, so the request is refused
				// with a toast instead.
				if(taskData==null){
					DisplayHelper.showToast(EverydayTaskActivity.this, Gravity.CENTER, "正在请求网络数据");
					return;
				}

				requestRegistrationTask();
				break;
			case R.id.bt_task3:
				startActivity(new Intent(EverydayTaskActivity.this, Invite.class));
				break;
			case R.id.bt_getreward:
				if(taskData==null){
					DisplayHelper.showToast(EverydayTaskActivity.this, Gravity.CENTER, "正在请求网络数据");
					return;
				}
				claimReward();
				break;
		}
	}

	final void fetchTasks(){
		// fetchTasks runs EverydayTaskLoader on a new thread so the UI thread is not blocked.
		Thread thread = new Thread(new EverydayTaskLoader(this));
		thread.start();
	}

	private void claimReward() {
		// The spinner is shown before the thread starts so it is visible while the request runs.
		loadingView.setVisibility(View.VISIBLE);
		Thread thread = new Thread(new AddEverydayTaskRunnable(this));
		thread.start();
	}

	private void requestRegistrationTask(){
		loadingView.setVisibility(View.VISIBLE);
		Thread thread = new Thread(new AddRegistrationTaskRunnable(this));
		thread.start();
	}

	/**
	 * task selects the row (1 to 3); any other number changes nothing. progress is compared as a
	 * string, not parsed as a number.
	 */
	public void updateTaskProgress(String progress, int task){
		switch (task){
			case 1:
				// Task 1 has three segments: "0", "1" and "2" light that many segments and keep
				// the button active.
				if(progress.equals("1")) {
					task1Progress1.setBackgroundResource(R.drawable.shape_everyday_left_press);
					task1Progress2.setBackgroundResource(R.drawable.shape_everyday_middle_nor);
					task1Progress3.setBackgroundResource(R.drawable.shape_everyday_right_nor);
					task1Progress2.setText("1/3");
				}else if(progress.equals("0")) {
					task1Progress1.setBackgroundResource(R.drawable.shape_everyday_left_nor);
					task1Progress2.setBackgroundResource(R.drawable.shape_everyday_middle_nor);
					task1Progress3.setBackgroundResource(R.drawable.shape_everyday_right_nor);
					task1Progress2.setText("0/3");
				}else if(progress.equals("2")) {
					task1Progress1.setBackgroundResource(R.drawable.shape_everyday_left_press);
					task1Progress2.setBackgroundResource(R.drawable.shape_everyday_middle_press);
					task1Progress3.setBackgroundResource(R.drawable.shape_everyday_right_nor);
					task1Progress2.setText("2/3");
				}else{
					task1Progress1.setBackgroundResource(R.drawable.shape_everyday_left_press);
					task1Progress2.setBackgroundResource(R.drawable.shape_everyday_middle_press);
					task1Progress3.setBackgroundResource(R.drawable.shape_everyday_right_press);
					task1Progress2.setText(progress+"/3");

					task1Button.setText("已完成");
					// Turning off clicks along with the grey background stops a finished task from
					// being started again.
					task1Button.setClickable(false);
					task1Button.setBackgroundResource(R.drawable.shape_bg_upload_gray);
					task1Button.setTextColor(Color.WHITE);
				}
				break;
			case 2:
				if(progress.equals("0")) {
					task2Progress.setBackgroundResource(R.drawable.shape_everyday_nor);
					task2Progress.setText("0/1");
				}else{
					task2Progress.setBackgroundResource(R.drawable.shape_everyday_press);
					task2Progress.setText("1/1");

					task2Button.setText("已完成");
					task2Button.setClickable(false);
					task2Button.setBackgroundResource(R.drawable.shape_bg_upload_gray);
					task2Button.setTextColor(Color.WHITE);
				}
				break;
			case 3:
				if(progress.equals("0")) {
					task3Progress.setText("0/1");
					task3Progress.setBackgroundResource(R.drawable.shape_everyday_nor);
				}else{
					// The value is shown as given, so "2" would read "2/1".
					task3Progress.setText(progress+"/1");
					task3Progress.setBackgroundResource(R.drawable.shape_everyday_press);

					task3Button.setText("已完成");
					task3Button.setClickable(false);
					task3Button.setBackgroundResource(R.drawable.shape_bg_upload_gray);
					task3Button.setTextColor(Color.WHITE);
				}
				break;
		}
	}
}
