/*
 * Shows issues as list rows built entirely in code: a cover image with the issue title beside it,
 * a divider, a progress bar of taken versus total places, three number columns with labels under
 * them, and a join button. getView builds the view tree once per new row and keeps the views in an
 * IssueViewHolder on the row's tag. Every call then rebinds that holder from the Map at the
 * requested position. Clicks on the button go through IssueJoinClickListener to the
 * IssueJoinListener given to the constructor, carrying the holder whose data is the bound item.
 * updateIssues swaps the list and triggers a redraw.
 */
package net.alvorix.welfare.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import net.alvorix.welfare.widget.SimpleButton;

public class IssueListAdapter extends BaseAdapter {
	private Context context;
    /**
     * Raw list whose elements getView casts to Map; the keys read are issueNum, name, icon, num
     * and payNum.
     */
    private List issues;
    private int textColor = 0;
    /**
     * Callback for the join button; it receives the holder, so the caller can read holder.data for
     * the clicked row.
     */
    public interface IssueJoinListener{
        void onJoinClick(IssueViewHolder holder);
    }

    /**
     * Package-visible so IssueJoinClickListener can read it at click time; it may be null, and
     * then clicks are ignored.
     */
    IssueJoinListener listener;
	public IssueListAdapter(Context context, IssueJoinListener listener, List issues) {
        this.listener = listener;
		this.context = context;
        textColor = context.getResources().getColor(R.color.fontColor);
		this.issues = issues;
	}
	@Override
	public int getCount() {
		return issues.size();
	}

	@Override
	public Object getItem(int pos) {
		return issues.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
    /**
     * Keeps the given list reference without copying it, and notifyDataSetChanged makes the list
     * call getView again for the visible rows.
     */
    public void updateIssues(List issues){
        this.issues = issues;
        this.notifyDataSetChanged();
    }

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
        View row = view;
        IssueViewHolder rvh = null;
        Map dataItem = null;
        try {
            dataItem = (Map) issues.get(pos);
            // Worked example with a 1080px screen and dpToPx(13) returning 26: maxWidth = 540 - 26
            // - 13 = 501, and maxHeight = round(501 * 0.6) = 301. These sizes are recomputed on
            // every call because the image request further down needs them, not only the first
            // build.
            int margin = DisplayHelper.dpToPx(13);
            int maxWidth = (DisplayHelper.screenWidth / 2 - margin  - margin/2);
            int maxHeight = (int)Math.round(maxWidth * 0.6);
            // Only a null convertView builds the tree; otherwise the holder stored in the row's
            // tag supplies the existing children.
            if (row == null) {
                rvh = new IssueViewHolder();
                rvh.data = dataItem;

                rvh.root = new RelativeLayout(context);
                // Each child gets an id from AppConfig.nextCallCount because the RIGHT_OF and
                // BELOW rules below find siblings by id; the ids must differ within the row.
                rvh.root.setId(AppConfig.nextCallCount());
                AbsListView.LayoutParams absp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
                rvh.root.setLayoutParams(absp);
                // Bottom padding over the grey background leaves a grey gap between the white
                // cards.
                rvh.root.setPadding(0, 0, 0, margin);
                rvh.root.setBackgroundColor(Color.parseColor("#F0F0F0"));

                rvh.contentLayout = new RelativeLayout(context);
                rvh.contentLayout.setId(AppConfig.nextCallCount());
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rvh.contentLayout.setLayoutParams(rp);
                rvh.contentLayout.setPadding(margin, margin, margin, margin);
                rvh.contentLayout.setBackgroundColor(Color.WHITE);
                rvh.root.addView(rvh.contentLayout);

                rvh.coverImage = new ImageView(context);
                rvh.coverImage.setId(AppConfig.nextCallCount());
                // Cover and title share the same maxWidth x maxHeight box, sitting side by side at
                // about half the screen width each.
                rp = new RelativeLayout.LayoutParams(maxWidth, maxHeight);
                rvh.coverImage.setLayoutParams(rp);
                rvh.contentLayout.addView(rvh.coverImage);

                rvh.titleView = new TextView(context);
                rvh.titleView.setId(AppConfig.nextCallCount());
                rvh.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                rp = new RelativeLayout.LayoutParams( maxWidth, maxHeight);
                rp.addRule(RelativeLayout.RIGHT_OF, rvh.coverImage.getId());
                rp.leftMargin = margin;
                rvh.titleView.setLayoutParams(rp);
                rvh.contentLayout.addView(rvh.titleView);

                rvh.divider = new View(context);
                rvh.divider.setId(AppConfig.nextCallCount());
                rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        1);
                // The divider anchors below the cover; the title has the same fixed height, so
                // both end on the same line.
                rp.addRule(RelativeLayout.BELOW, rvh.coverImage.getId());
                rp.topMargin = margin;
                rvh.divider.setLayoutParams(rp);
                rvh.divider.setBackgroundColor(Color.GRAY);
                rvh.contentLayout.addView(rvh.divider);


                // The horizontal style is supplied through the ContextThemeWrapper because a
                // ProgressBar takes its style at construction; the drawable set next replaces its
                // progress look.
                rvh.progressBar = new ProgressBar(new ContextThemeWrapper(context, R.style.progress_style_horizontal), null, 0);
                rvh.progressBar.setId(AppConfig.nextCallCount());
                rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rp.addRule(RelativeLayout.BELOW, rvh.divider.getId());
                rp.topMargin = margin;
                rvh.progressBar.setLayoutParams(rp);
                Drawable drawableProcess = context.getResources().getDrawable(R.drawable.progressbar_horizontal);
                rvh.progressBar.setProgressDrawable(drawableProcess);
                rvh.contentLayout.addView(rvh.progressBar);

                // Three equal columns across the padded card width, e.g. (1080 - 52) / 3 = 342px
                // with the numbers used above.
                int colWidth = (DisplayHelper.screenWidth - margin*2) /3;
                rvh.soldView = new TextView(context);
                rvh.soldView.setId(AppConfig.nextCallCount());
                rvh.soldView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                rp = new RelativeLayout.LayoutParams(colWidth,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Number row: each column sits BELOW the progress bar and RIGHT_OF the previous
                // one, and gravity gives left, centre and right alignment.
                rp.addRule(RelativeLayout.BELOW, rvh.progressBar.getId());
                rvh.soldView.setLayoutParams(rp);
                rvh.soldView.setText("111");
                rvh.soldView.setGravity(Gravity.LEFT);
                rvh.soldView.setTextColor(Color.RED);
                rvh.contentLayout.addView(rvh.soldView);

                rvh.totalView = new TextView(context);
                rvh.totalView.setId(AppConfig.nextCallCount());
                rvh.totalView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                rp = new RelativeLayout.LayoutParams( colWidth,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rp.addRule(RelativeLayout.BELOW, rvh.progressBar.getId());
                rp.addRule(RelativeLayout.RIGHT_OF, rvh.soldView.getId());
                rvh.totalView.setLayoutParams(rp);
                rvh.totalView.setText("222");
                rvh.totalView.setGravity(Gravity.CENTER);
                rvh.totalView.setTextColor(Color.BLACK);
                rvh.contentLayout.addView(rvh.totalView);

                rvh.remainingView = new TextView(context);
                rvh.remainingView.setId(AppConfig.nextCallCount());
                rvh.remainingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                rp = new RelativeLayout.LayoutParams(colWidth,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rp.addRule(RelativeLayout.BELOW, rvh.progressBar.getId());
                rp.addRule(RelativeLayout.RIGHT_OF, rvh.totalView.getId());
                rvh.remainingView.setLayoutParams(rp);
                rvh.remainingView.setText("333");
                rvh.remainingView.setGravity(Gravity.RIGHT);
                rvh.remainingView.setTextColor(Color.RED);
                rvh.contentLayout.addView(rvh.remainingView);

                rvh.soldLabel = new TextView(context);
                rvh.soldLabel.setId(AppConfig.nextCallCount());
                rvh.soldLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                rp = new RelativeLayout.LayoutParams(colWidth,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The labels sit BELOW remainingView, so the whole label row follows the number
                // row; all three labels share that anchor.
                rp.addRule(RelativeLayout.BELOW, rvh.remainingView.getId());
                rvh.soldLabel.setLayoutParams(rp);
                rvh.soldLabel.setText("参与人数");
                rvh.soldLabel.setGravity(Gravity.LEFT);
                rvh.soldLabel.setTextColor(Color.GRAY);
                rvh.contentLayout.addView(rvh.soldLabel);

                rvh.totalLabel = new TextView(context);
                rvh.totalLabel.setId(AppConfig.nextCallCount());
                rvh.totalLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                rp = new RelativeLayout.LayoutParams(colWidth,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rp.addRule(RelativeLayout.BELOW, rvh.remainingView.getId());
                rp.addRule(RelativeLayout.RIGHT_OF, rvh.soldLabel.getId());
                rvh.totalLabel.setLayoutParams(rp);
                rvh.totalLabel.setText("总需人数");
                rvh.totalLabel.setGravity(Gravity.CENTER);
                rvh.totalLabel.setTextColor(Color.GRAY);
                rvh.contentLayout.addView(rvh.totalLabel);

                rvh.remainingLabel = new TextView(context);
                rvh.remainingLabel.setId(AppConfig.nextCallCount());
                rvh.remainingLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                rp = new RelativeLayout.LayoutParams(colWidth,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rp.addRule(RelativeLayout.BELOW, rvh.remainingView.getId());
                rp.addRule(RelativeLayout.RIGHT_OF, rvh.totalLabel.getId());
                rvh.remainingLabel.setLayoutParams(rp);
                rvh.remainingLabel.setText("剩余人数");
                rvh.remainingLabel.setGravity(Gravity.RIGHT);
                rvh.remainingLabel.setTextColor(Color.GRAY);
                rvh.contentLayout.addView(rvh.remainingLabel);

                rvh.joinButton = new SimpleButton(context);
                rvh.joinButton.setId(AppConfig.nextCallCount());
                rvh.joinButton.setTextColori(Color.WHITE);
                rvh.joinButton.setTextSize(18);
                rvh.joinButton.setFillet(true);
                rvh.joinButton.setRadius(8);
                rvh.joinButton.setBackColor(Color.parseColor("#FF6129"));
                rvh.joinButton.setBackColorSelected(Color.parseColor("#FF6129"));
                rvh.joinButton.setText("我的抽奖号码");
                // Full-width 40dp button under the labels; its click listener is attached on each
                // bind further down, not here.
                rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        DisplayHelper.dpToPx(40));
                rp.addRule(RelativeLayout.BELOW, rvh.remainingLabel.getId());
                rp.topMargin = margin;
                rvh.joinButton.setLayoutParams(rp);
                rvh.contentLayout.addView(rvh.joinButton);

                row = rvh.root;
                row.setTag(rvh);

            } else {
                // Recycled row: the holder set with setTag above still points to every child view.
                rvh = (IssueViewHolder) row.getTag();
            }
            // Holder data is replaced on each bind so the click listener, which passes this
            // holder, reports the row's current item.
            rvh.data = dataItem;
            // For example, issueNum 12 and name X give the title [第12期] X; a missing key makes
            // toString throw, and the catch logs it.
            rvh.titleView.setText("[第"+ dataItem.get("issueNum").toString() + "期] " + dataItem.get("name").toString());
            // The placeholder is set first on every bind; displayImageSized then gets the same
            // maxWidth x maxHeight the view was sized to.
            rvh.coverImage.setImageResource(R.drawable.loading_temp);
            ImageLoader.getInstance().displayImageSized(rvh.coverImage, rvh.data.get("icon").toString(), maxWidth, maxHeight, ImageLoader.TYPE_SMALL);

            int totalNum = Integer.parseInt(dataItem.get("num").toString());
            int soldNum = 0;
            // A payNum that is empty or the string 0 leaves soldNum at 0; any other value must
            // parse as an int. Example: num 100 and payNum 37 show 37, 100 and 63 in the three
            // columns.
            if(!ObjectUtil.isEmpty(dataItem.get("payNum")) && !dataItem.get("payNum").toString().equals("0"))
                soldNum = Integer.parseInt(dataItem.get("payNum").toString());
            int remainingNum = totalNum - soldNum;
            rvh.soldView.setText(soldNum + "");
            rvh.totalView.setText(totalNum + "");
            rvh.remainingView.setText(remainingNum + "");

            // Max is set before progress so the bar scales to the total; with 37 of 100 it fills
            // 37 percent.
            rvh.progressBar.setMax(totalNum);
            rvh.progressBar.setProgress(soldNum);

            // A new listener is created on each bind; it holds this holder, whose data was just
            // set, so recycled rows report the right item.
            rvh.joinButton.setOnClickListener(new IssueJoinClickListener(this, rvh));
        }
        catch (Exception ex){
            ErrorReporter.getInstance().logException(ex);
        }
		return row;
	}

    /**
     * Inner, non-static class that holds every child view of one row plus the Map it currently
     * shows.
     */
    public class IssueViewHolder {
        public RelativeLayout root;
        public RelativeLayout contentLayout;
        public TextView titleView;
        public View divider;
        public ImageView coverImage;
        public ProgressBar progressBar;
        public TextView soldView;
        public TextView totalView;
        public TextView remainingView;
        public TextView soldLabel;
        public TextView totalLabel;
        public TextView remainingLabel;
        public SimpleButton joinButton;
        public Map data;
    }


}
