/*
 * Builds one row per item showing an icon, a nickname, a line of five step buttons, a progress bar
 * and a money amount, all laid out in code. A row is built once, stored with a TaskViewHolder tag
 * and rebound on reuse. Binding reads four flags from the item. Each flag equal to "1" colors its
 * button with highlightColor and raises both progress and amount, while the others turn gray. The
 * percentage is written into a caption with the number in red, and binding errors are logged
 * through ErrorReporter.
 */
package net.alvorix.welfare.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.ImageLoader;
import net.alvorix.welfare.util.ObjectUtil;
import net.alvorix.welfare.util.RandomUtils;
import net.alvorix.welfare.widget.SimpleButton;

public class TaskListAdapter extends BaseAdapter
{
  /**
   * Elements are Maps read for "icon", "nickname", "bindLogin", "robPackage", "doTask" and
   * "seriesLogin".
   */
  private List           items;
  private Context        context;
  
  /**
   * Background of completed step buttons and, on every bind, of the invite-code button.
   */
  private int highlightColor = Color.RED;
  
  public TaskListAdapter(Context context, List items) 
  {
      this.context  = context;
      this.items    = items;
  }

  @Override
  public int getCount() 
  {
    return this.items.size();
  }

  @Override
  public Object getItem(int index) 
  {
    return this.items.get(index);
  }

  @Override
  public long getItemId(int index) 
  {
      return index;
  }
  
  /**
   * Replaces the list wholesale and notifies the view so visible rows rebind.
   */
  public void setItems(List items)
  {
      this.items = items;
      this.notifyDataSetChanged();
  }

  @Override
  public View getView(int index, View view, ViewGroup viewGroup)
  {
      try
      {
          Map item = (Map)this.items.get(index);
          TaskViewHolder holder = null;
          
          // Image requests use the 60 dp icon size plus 5 px.
          int iconLoadLength = DisplayHelper.dpToPx(60);
          iconLoadLength += 5;
          
          // Only a null view leads to building; a recycled view reuses its children through the
          // tag, so the layout code runs once per row object.
          if (view==null)
          {
              holder = new TaskViewHolder();
              holder.data = item;
              
              holder.rootLayout = new RelativeLayout(context);
              // Each child gets an id from AppConfig.nextCallCount() because the RIGHT_OF, BELOW,
              // ABOVE and LEFT_OF rules below name siblings by id.
              holder.rootLayout.setId(AppConfig.nextCallCount());
              
              int padding = DisplayHelper.dpToPx(10);
              AbsListView.LayoutParams rootParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
              holder.rootLayout.setLayoutParams(rootParams);
              int verticalPadding = DisplayHelper.dpToPx(5);
              holder.rootLayout.setPadding(padding, verticalPadding, padding, verticalPadding);
              holder.rootLayout.setBackgroundColor(Color.WHITE);
              
              holder.iconView = new ImageView(context);
              holder.iconView.setId(AppConfig.nextCallCount());
              RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DisplayHelper.dpToPx(60), DisplayHelper.dpToPx(60));
              iconParams.rightMargin = padding;
              holder.iconView.setLayoutParams(iconParams);
              holder.rootLayout.addView(holder.iconView);
              
              holder.nicknameView = new TextView(context);
              holder.nicknameView.setId(AppConfig.nextCallCount());
              
              int margin5 = DisplayHelper.dpToPx(5);
              int button1Width = DisplayHelper.dpToPx(62);
              int button1Height = DisplayHelper.dpToPx(20);
              // Gap between five buttons across the full screen width minus the row's side
              // padding, split into four gaps: with a 1080 px screen, 186 px buttons and 30 px
              // padding this is (1080 - 930 - 60) / 4 = 22 px. A narrow screen gives a negative
              // margin, and the list's own width is not considered.
              int horizMargins = (DisplayHelper.screenWidth - button1Width*5 - padding*2) / 4;
            
              RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
              textParams.addRule(RelativeLayout.RIGHT_OF, holder.iconView.getId());
              holder.nicknameView.setLayoutParams(textParams);
              holder.nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
              holder.rootLayout.addView(holder.nicknameView);
              
              holder.inviteCodeButton = new SimpleButton(context);
              holder.inviteCodeButton.setId(AppConfig.nextCallCount());
              holder.inviteCodeButton.setTextColori(Color.WHITE);
              holder.inviteCodeButton.setTextSize(13);
              holder.inviteCodeButton.setFillet(true);
              holder.inviteCodeButton.setRadius(5f);
              holder.inviteCodeButton.setText("邀请码");
              
              // Buttons chain left to right under the icon: each later one is RIGHT_OF the
              // previous, and all but the last carry horizMargins as their right margin.
              RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(button1Width, button1Height);
              btnParams.addRule(RelativeLayout.BELOW, holder.iconView.getId());
              btnParams.rightMargin = horizMargins;
              btnParams.topMargin = margin5;
              holder.inviteCodeButton.setLayoutParams(btnParams);

              holder.rootLayout.addView(holder.inviteCodeButton);
              
              
              holder.firstLoginButton = new SimpleButton(context);
              holder.firstLoginButton.setId(AppConfig.nextCallCount());
              holder.firstLoginButton.setTextColori(Color.WHITE);
              holder.firstLoginButton.setTextSize(13);
              holder.firstLoginButton.setFillet(true);
              holder.firstLoginButton.setRadius(5f);
              holder.firstLoginButton.setText("首次登陆");
              
              btnParams = new RelativeLayout.LayoutParams(button1Width, button1Height);
              btnParams.addRule(RelativeLayout.RIGHT_OF, holder.inviteCodeButton.getId());
              btnParams.addRule(RelativeLayout.BELOW, holder.iconView.getId());
              btnParams.rightMargin = horizMargins;
              btnParams.topMargin = margin5;
              holder.firstLoginButton.setLayoutParams(btnParams);

              holder.rootLayout.addView(holder.firstLoginButton);
              
              
              holder.robPackageButton = new SimpleButton(context);
              holder.robPackageButton.setId(AppConfig.nextCallCount());
              holder.robPackageButton.setTextColori(Color.WHITE);
              holder.robPackageButton.setTextSize(13);
              holder.robPackageButton.setFillet(true);
              holder.robPackageButton.setRadius(5f);
              holder.robPackageButton.setText("抢到红包");
              
              btnParams = new RelativeLayout.LayoutParams(button1Width, button1Height);
              btnParams.addRule(RelativeLayout.RIGHT_OF, holder.firstLoginButton.getId());
              btnParams.addRule(RelativeLayout.BELOW, holder.iconView.getId());
              btnParams.rightMargin = horizMargins;
              btnParams.topMargin = margin5;
              holder.robPackageButton.setLayoutParams(btnParams);

              holder.rootLayout.addView(holder.robPackageButton);
              
              
              holder.taskButton = new SimpleButton(context);
              holder.taskButton.setId(AppConfig.nextCallCount());
              holder.taskButton.setTextColori(Color.WHITE);
              holder.taskButton.setTextSize(13);
              holder.taskButton.setFillet(true);
              holder.taskButton.setRadius(5f);
              holder.taskButton.setText("2个任务");
              
              btnParams = new RelativeLayout.LayoutParams(button1Width, button1Height);
              btnParams.addRule(RelativeLayout.RIGHT_OF, holder.robPackageButton.getId());
              btnParams.addRule(RelativeLayout.BELOW, holder.iconView.getId());
              btnParams.rightMargin = horizMargins;
              btnParams.topMargin = margin5;
              holder.taskButton.setLayoutParams(btnParams);

              holder.rootLayout.addView(holder.taskButton);
              
              holder.seriesLoginButton = new SimpleButton(context);
              holder.seriesLoginButton.setId(AppConfig.nextCallCount());
              holder.seriesLoginButton.setTextColori(Color.WHITE);
              holder.seriesLoginButton.setTextSize(13);
              holder.seriesLoginButton.setFillet(true);
              holder.seriesLoginButton.setRadius(5f);
              holder.seriesLoginButton.setText("3天登陆");
              
              btnParams = new RelativeLayout.LayoutParams(button1Width, button1Height);
              btnParams.addRule(RelativeLayout.RIGHT_OF, holder.taskButton.getId());
              btnParams.addRule(RelativeLayout.BELOW, holder.iconView.getId());
              btnParams.topMargin = margin5;
              // The last button has no right margin, so five widths and four gaps fill the width
              // used for the gap calculation.
              holder.seriesLoginButton.setLayoutParams(btnParams);

              holder.rootLayout.addView(holder.seriesLoginButton);
              
              
              // Created in a ContextThemeWrapper over R.style.progress_style_horizontal; its
              // progress drawable is set explicitly below.
              holder.progressBar = new ProgressBar(new ContextThemeWrapper(context, R.style.progress_style_horizontal), null, 0);
              holder.progressBar.setId(AppConfig.nextCallCount());
              RelativeLayout.LayoutParams progParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
              progParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
              // Placed under the button line and also aligned to the parent's bottom.
              progParams.addRule(RelativeLayout.BELOW, holder.inviteCodeButton.getId());
              progParams.topMargin = margin5;
              holder.progressBar.setLayoutParams(progParams);
              holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_horizontal));
              holder.rootLayout.addView(holder.progressBar);
              
              holder.yuanView = new TextView(context);
              holder.yuanView.setId(AppConfig.nextCallCount());
              RelativeLayout.LayoutParams amountYuanParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
              amountYuanParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
              // The currency text is pinned right and centered vertically; amountView sits left of
              // it, and the progress caption fills the space between the icon and amountView.
              amountYuanParams.addRule(RelativeLayout.CENTER_VERTICAL);
              holder.yuanView.setLayoutParams(amountYuanParams);
              holder.yuanView.setTextColor(Color.BLACK);
              holder.yuanView.setTextSize(18f);
              holder.yuanView.setText("元");
              holder.rootLayout.addView(holder.yuanView);
              
              holder.amountView = new TextView(context);
              holder.amountView.setId(AppConfig.nextCallCount());
              RelativeLayout.LayoutParams amountParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
              amountParams.addRule(RelativeLayout.LEFT_OF, holder.yuanView.getId());
              amountParams.rightMargin = DisplayHelper.dpToPx(1);
              amountParams.addRule(RelativeLayout.CENTER_VERTICAL);
              holder.amountView.setLayoutParams(amountParams);
              holder.amountView.setTextColor(Color.RED);
              holder.amountView.setTextSize(24);
              holder.rootLayout.addView(holder.amountView);
              
              holder.progressTextView = new TextView(context);
              holder.progressTextView.setId(AppConfig.nextCallCount());
              holder.progressTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
              holder.progressTextView.setTextColor(Color.GRAY);
              RelativeLayout.LayoutParams progTextParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
              // Above the button line and bounded by the icon on the left and the amount on the
              // right.
              progTextParams.addRule(RelativeLayout.ABOVE, holder.inviteCodeButton.getId());
              progTextParams.addRule(RelativeLayout.LEFT_OF, holder.amountView.getId());
              progTextParams.addRule(RelativeLayout.RIGHT_OF, holder.iconView.getId());
              progTextParams.topMargin = DisplayHelper.dpToPx(8);
              holder.progressTextView.setLayoutParams(progTextParams);
              holder.progressTextView.setText("收徒完成进度");
              holder.progressTextView.setGravity(Gravity.LEFT);
              holder.rootLayout.addView(holder.progressTextView);


              view = holder.rootLayout;
              view.setTag(holder);
          }
          else
              holder = (TaskViewHolder)view.getTag();
          
          // Rebound on every call because a recycled holder still carries the previous item.
          holder.data = item;
          
          // Placeholder first, so a row whose item has no icon does not keep an earlier item's
          // image.
          holder.iconView.setImageResource(R.drawable.zhuan2);
          
          // 加载图片
          if (!ObjectUtil.isEmpty(item.get("icon")))
              ImageLoader.getInstance().displayImageSized(
                  holder.iconView, 
                  item.get("icon").toString(), 
                  iconLoadLength, iconLoadLength,
                  1
                  );
          
          // A missing nickname shows blank.
          holder.nicknameView.setText(ObjectUtil.isEmpty(item.get("nickname")) ? "" : item.get("nickname").toString());
          
          
          // Progress starts at 20 and the amount at 0.3, next to the invite-code button, which is
          // highlighted unconditionally. The other four flags add 20 each to progress and 0.3,
          // 0.3, 0.5 and 0.6 to the amount, so totals run from 20 and 0.3 up to 100 and about 2.0.
          // For example, bindLogin and doTask set gives 60 and 1.1.
          int progress = 20;
          float money = 0.3f;
          
          holder.inviteCodeButton.setBackColor(highlightColor);
          // A flag counts only when present and its string form is exactly "1"; any other value
          // leaves the button gray. Both branches set a color, so a recycled row does not keep the
          // previous item's state.
          if (ObjectUtil.isEmpty(item.get("bindLogin")) || !item.get("bindLogin").toString().equals("1"))
              holder.firstLoginButton.setBackColor(Color.GRAY);
          else
          {
              progress += 20;
              money += 0.3f;
              holder.firstLoginButton.setBackColor(highlightColor);
          }
          if (ObjectUtil.isEmpty(item.get("robPackage")) || !item.get("robPackage").toString().equals("1"))
              holder.robPackageButton.setBackColor(Color.GRAY);
          else
          {
              progress += 20;
              money += 0.3f;
              holder.robPackageButton.setBackColor(highlightColor);
          }
          if (ObjectUtil.isEmpty(item.get("doTask")) || !item.get("doTask").toString().equals("1"))
              holder.taskButton.setBackColor(Color.GRAY);
          else
          {
              money += 0.5f;
              progress += 20;
              holder.taskButton.setBackColor(highlightColor);
          }
          if (ObjectUtil.isEmpty(item.get("seriesLogin")) || !item.get("seriesLogin").toString().equals("1"))
              holder.seriesLoginButton.setBackColor(Color.GRAY);
          else
          {
              money += 0.6f;
              progress += 20;
              holder.seriesLoginButton.setBackColor(highlightColor);
          }
          
          // ProgressBar's default maximum is 100 and is not changed here, so the value reads
          // directly as a percentage.
          holder.progressBar.setProgress(progress);
          
          String progressTxt = "收徒完成进度:" + progress + "%  奖励金额";
          SpannableString msp = new SpannableString(progressTxt);
          // The span starts right after the seven-character prefix ending in the colon and stops
          // before index 11, so for 20 it colors "20% " and for 100 it colors "100%".
          msp.setSpan(new ForegroundColorSpan(Color.RED), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
          
          holder.progressTextView.setText(msp);
          
          holder.amountView.setText("" + RandomUtils.roundWithMode(money, 1, 2));
      }
      catch (Exception e)
      {
          // Logged, not rethrown; a recycled row may be left partly rebound, and a new row that
          // failed to build comes back null.
          ErrorReporter.getInstance().logException(e);
      }

      return view;
  }

  /**
   * VIEW STRUCTURE:
   * 
   * RelativeLayout - list item root
   *    ImageView   - icon
   *    TextView    - nickname
   *    SimpleButton x5 - task steps
   *    ProgressBar - completion progress
   *    TextView    - progress text, amount, currency
   */
  public class TaskViewHolder
  {
      /**
       * Item currently bound; replaced on every getView before any field is read.
       */
      public Map             data;
      
      public RelativeLayout  rootLayout;
      public ImageView       iconView;
      public TextView        nicknameView;
      public SimpleButton    inviteCodeButton;
      public SimpleButton    firstLoginButton;
      public SimpleButton    seriesLoginButton;
      public SimpleButton    robPackageButton;
      public SimpleButton    taskButton;
      
      /**
       * Holds 20 to 100 as computed at bind time.
       */
      public ProgressBar     progressBar;
	  public TextView        progressTextView;
	  public TextView        yuanView;
	  /**
	   * Red amount drawn left of yuanView.
	   */
	  public TextView        amountView;
      
  }
  
}
