/*
 * Builds, in code, a white list-footer card with a header, avatar, nickname, comment and up to
 * three images, fills it from a nested map, and starts threads that receive this footer for
 * loading and polling. getRootLayout creates the views once and caches them, and bindData writes
 * into those views, so getRootLayout must run first. The items list is static and shared by all
 * footers.
 */
package net.alvorix.welfare.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ImageLoader;
import net.alvorix.welfare.util.ObjectUtil;

public class RobWelfareFooter {
	/**
	 * Shared across all instances; when it is set, reload takes its size as itemCount instead of
	 * loading again.
	 */
	static List items;
	RelativeLayout rootLayout;
	private int avatarSize;
	private ImageView avatarView;
	private TextView nicknameView;
	private TextView commentView;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private TextView headerText;
	Context context = null;
	int itemCount;
	/**
	 * Set by startRefresh and cleared by stopRefresh.
	 */
	boolean refreshing;
	Handler handler = new FooterMessageHandler(this);

	private RobWelfareFooter() {}
	
	public RobWelfareFooter(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns the cached root after the first call, so later calls neither build a second set of
	 * views nor draw new ids.
	 */
	public RelativeLayout getRootLayout() {
		if(rootLayout != null) {
			return rootLayout;
		}
		
		avatarSize = DisplayHelper.dpToPx(45);
		int padding = DisplayHelper.dpToPx(10);
		
		rootLayout = new RelativeLayout(context);
		rootLayout.setId(AppConfig.nextCallCount());
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		rootLayout.setLayoutParams(params);
		// Bottom padding is twice the 10dp used on the other three sides.
		rootLayout.setPadding(padding, padding, padding, padding * 2);
		rootLayout.setBackgroundColor(Color.WHITE);

		/**
		 * sub layout
		 */
		RelativeLayout.LayoutParams rParams;
		
		// header
		headerText = new TextView(context);
		// RelativeLayout rules such as BELOW and RIGHT_OF find siblings by id, so each child gets
		// its id from AppConfig.nextCallCount before any rule refers to it.
		headerText.setId(AppConfig.nextCallCount());
		headerText.setTextColor(Color.RED);
		headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rParams.topMargin = padding;
		rParams.bottomMargin = padding;
		headerText.setLayoutParams(rParams);
		headerText.setBackgroundResource(R.drawable.bg9);
		rootLayout.addView(headerText);
		
		avatarView = new ImageView(context);
		avatarView.setId(AppConfig.nextCallCount());
		rParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
		rParams.leftMargin = DisplayHelper.dpToPx(2);
		rParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The avatar sits at the left under the header, nickname and comment stack to its right,
		// and the three images chain rightwards beneath the comment.
		rParams.addRule(RelativeLayout.BELOW, headerText.getId());
		avatarView.setLayoutParams(rParams);
		avatarView.setImageResource(R.drawable.liuliang2);
		rootLayout.addView(avatarView);
		
		nicknameView = new TextView(context);
		nicknameView.setId(AppConfig.nextCallCount());
		nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		nicknameView.setTextColor(Color.GRAY);
		rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.RIGHT_OF, avatarView.getId());
		rParams.addRule(RelativeLayout.BELOW, headerText.getId());
		rParams.leftMargin = DisplayHelper.dpToPx(10);
        nicknameView.setLayoutParams(rParams);
        rootLayout.addView(nicknameView);
        
        commentView = new TextView(context);
        commentView.setId(AppConfig.nextCallCount());
        commentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        commentView.setTextColor(Color.GRAY);
        rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.RIGHT_OF, avatarView.getId());
        rParams.addRule(RelativeLayout.BELOW, nicknameView.getId());
        rParams.leftMargin = DisplayHelper.dpToPx(10);
        rParams.topMargin = DisplayHelper.dpToPx(5);
        rParams.bottomMargin = DisplayHelper.dpToPx(5);
        commentView.setLayoutParams(rParams);
        rootLayout.addView(commentView);
        
        // image1
        imageView1 = new ImageView(context);
        imageView1.setId(AppConfig.nextCallCount());
		imageView1.setImageResource(R.drawable.flow_bg);
		// Each image is a quarter of the screen width, rounded; on a 1080px wide screen that is
		// 270px, so the three take 810px plus their margins beside the avatar.
		int imageSize = (int) Math.round(DisplayHelper.screenWidth * 0.25);
		rParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
		rParams.addRule(RelativeLayout.RIGHT_OF, avatarView.getId());
		rParams.addRule(RelativeLayout.BELOW, commentView.getId());
		imageView1.setScaleType(ScaleType.CENTER_CROP);
		rParams.leftMargin = DisplayHelper.dpToPx(10);
		imageView1.setLayoutParams(rParams);
		rootLayout.addView(imageView1);
		
		// image2
        imageView2 = new ImageView(context);
        imageView2.setId(AppConfig.nextCallCount());
		imageView2.setImageResource(R.drawable.flow_bg);
		rParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
		rParams.addRule(RelativeLayout.RIGHT_OF, imageView1.getId());
		rParams.addRule(RelativeLayout.BELOW, commentView.getId());
		imageView2.setScaleType(ScaleType.CENTER_CROP);
		rParams.leftMargin =  DisplayHelper.dpToPx(10);
		imageView2.setLayoutParams(rParams);
		rootLayout.addView(imageView2);
		
		// image3
        imageView3 = new ImageView(context);
        imageView3.setId(AppConfig.nextCallCount());
		imageView3.setImageResource(R.drawable.flow_bg);
		rParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
		rParams.addRule(RelativeLayout.RIGHT_OF, imageView2.getId());
		rParams.addRule(RelativeLayout.BELOW, commentView.getId());
		imageView3.setScaleType(ScaleType.CENTER_CROP);
		rParams.leftMargin = DisplayHelper.dpToPx(10);
		imageView3.setLayoutParams(rParams);
		rootLayout.addView(imageView3);
		
		// A click anywhere on the card goes to OneBuyClickListener, which is given this footer.
		rootLayout.setOnClickListener(new OneBuyClickListener(this));
		
		// The card starts hidden and bindData does not change that, so the caller must make it
		// visible.
		rootLayout.setVisibility(View.GONE);
		return rootLayout;
	}

	/**
	 * Expects the keys user (holding icon and nickname), comment and imgs (a list of maps holding
	 * httpPath); a missing user, nickname, comment or imgs throws when dereferenced.
	 */
	public void bindData(Map map) {
		
		Map user = (Map) map.get("user");
		// The default head goes in first, so it shows until the remote icon loads and stays when
		// icon is empty.
		avatarView.setImageResource(R.drawable.head_male);
		if(!ObjectUtil.isEmpty(user.get("icon"))) {
			ImageLoader.getInstance().displayImageSized(avatarView, user.get("icon").toString(), avatarSize, avatarSize, ImageLoader.TYPE_SMALL);
		}
		
		headerText.setText("来自一元购用户晒单");
		nicknameView.setText(user.get("nickname").toString());
		String comment = map.get("comment").toString();
		// Comments over 100 characters keep only their first 100, so a 150-character comment shows
		// characters 0 to 99.
		if(comment.length() > 100) {
			comment = comment.substring(0, 100);
		}
		commentView.setText(comment);
		
		List imgs = (List) map.get("imgs");
		int count = imgs.size();
		// Slot n reads imgs.get(n): it is hidden when the list is too short or that entry is
		// empty, otherwise shown with image_no until the loader replaces it.
		if(count < 1 || ObjectUtil.isEmpty(imgs.get(0))) {
			imageView1.setVisibility(View.GONE);
		} else {
			imageView1.setVisibility(View.VISIBLE);
			imageView1.setImageResource(R.drawable.image_no);
			ImageLoader.getInstance().displayImageSized(imageView1, ((Map) imgs.get(0)).get("httpPath").toString(), avatarSize, avatarSize, ImageLoader.TYPE_LARGE);
		}
		
		if(count < 2 || ObjectUtil.isEmpty(imgs.get(1))) {
			imageView2.setVisibility(View.GONE);
		} else {
			imageView2.setVisibility(View.VISIBLE);
			imageView2.setImageResource(R.drawable.image_no);
			ImageLoader.getInstance().displayImageSized(imageView2, ((Map) imgs.get(1)).get("httpPath").toString(), avatarSize, avatarSize, ImageLoader.TYPE_LARGE);
		}
		
		if(count < 3 || ObjectUtil.isEmpty(imgs.get(2))) {
			imageView3.setVisibility(View.GONE);
		} else {
			imageView3.setVisibility(View.VISIBLE);
			imageView3.setImageResource(R.drawable.image_no);
			ImageLoader.getInstance().displayImageSized(imageView3, ((Map) imgs.get(2)).get("httpPath").toString(), avatarSize, avatarSize, ImageLoader.TYPE_LARGE);
		}
	}
	
	/**
	 * With items already set only itemCount is refreshed; otherwise a LoadOrderThread is started
	 * for this footer, and each call made while items is still null starts another.
	 */
	public void reload() {
		if(items != null) {
	        itemCount = items.size();
	    } else {
	    	LoadOrderThread t = new LoadOrderThread(this);
			t.start();
	    }
	}
	
	/**
	 * The flag is set before the thread starts, so it is already true when the thread begins; each
	 * call starts a new PollingThread.
	 */
	public void startRefresh() {
		refreshing = true;
		PollingThread t = new PollingThread(this);
		t.start();
	}
	
	/**
	 * Only clears the flag; nothing here interrupts or joins a running thread.
	 */
	public void stopRefresh() {
		this.refreshing = false;
	}
}
