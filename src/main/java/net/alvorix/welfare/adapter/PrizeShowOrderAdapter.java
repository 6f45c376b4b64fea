/*
 * Builds each row's view tree in code on first use, keeps its children in a ViewHolder stored as
 * the view's tag, and on every getView rebinds that holder's texts and images from one map in data
 * plus the shared user map in AppConfig.settings. All sizes derive from DisplayHelper.screenWidth:
 * the prize image takes about half the width, the avatar about a quarter. The share button gets a
 * new listener on each bind, built from this adapter and the holder.
 */
package net.alvorix.welfare.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;
import java.util.Map;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DateUtil;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.ImageLoader;
import net.alvorix.welfare.util.ObjectUtil;
import net.alvorix.welfare.widget.SimpleButton;

/**
 * List adapter for rows with a share button, built in code rather than inflated. Each element of
 * data must be a Map with keys issueNum, name, icon, luckNum, times and openPrizeTime.
 */
public class PrizeShowOrderAdapter extends BaseAdapter {

    /**
     * Receives the holder of the row whose share button was tapped. The holder's item is that
     * row's current data.
     */
    public interface ItemClickListener{
        public void onItemClick(ViewHolder holder);
    }

    /**
     * Caches a row's child views so a recycled row can be rebound without lookups. item is
     * replaced on every bind, so it always matches the row the view currently shows.
     */
    public class ViewHolder{

        /**
         * The view handed to the list and tagged with this holder; a grey frame around content.
         */
        public RelativeLayout root;
        /**
         * White card holding every other view of the row.
         */
        public RelativeLayout content;
        public TextView titleText;
        public View divider;
        public ImageView prizeImage;

        public TextView winnerNameText;
        public ImageView avatarImage;
        public TextView timesText;
        public TextView luckNumText;
        public TextView openTimeText;

        /**
         * Share button; its click listener is replaced on every bind.
         */
        public SimpleButton actionButton;

        public Map item;
    }

    private int textColor = 0;
    private List data;
    private Context context;
    /**
     * Package-private, so same-package classes given this adapter can reach the callback.
     */
    ItemClickListener listener;

    /**
     * d must not be null, because getCount and getView read it without a check. The list is kept
     * by reference, not copied.
     */
    public PrizeShowOrderAdapter(Context c, ItemClickListener listener, List d){
        this.listener = listener;
        context = c;
        textColor = c.getResources().getColor(R.color.fontColor);
        this.data = d;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        // position must lie in 0..getCount()-1, or the list throws IndexOutOfBoundsException.
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setData or changes to the list.
        return position;
    }

    /**
     * Replacing the list redraws every visible row. A caller that changes the same list in place
     * must call notifyDataSetChanged itself.
     */
    public void setData(List d) {
        this.data = d;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder cell;
        View view = convertView;
        // The try covers both building and binding, so one malformed item leaves its row partly
        // filled instead of ending the list.
        try{

            // A non-Map element throws ClassCastException here, before anything is rebound, so a
            // recycled row keeps showing its previous item.
            Map item = (Map) this.data.get(position);

            // Example: screenWidth 1080 and commonPadding 39 px give commonWidth 540 - 39 - 19 =
            // 482, commonHeight round(482 * 0.6) = 289 and commonSquareWidth 270 - 39 = 231.
            int commonPadding = DisplayHelper.dpToPx(13);
            int commonWidth = DisplayHelper.screenWidth/2 - commonPadding - commonPadding/2;
            int commonSquareWidth = DisplayHelper.screenWidth/4 - commonPadding;
            // Rounded to the nearest pixel, this gives the prize box a 5:3 width to height ratio.
            int commonHeight = (int) Math.round(commonWidth*0.6);

            // A recycled view is expected to carry the ViewHolder set as its tag below.
            if (view != null){	// 复用
                cell = (ViewHolder)view.getTag();
            }else{
                cell = new ViewHolder();
                cell.item = item;

                cell.root = new RelativeLayout(context);
                // RelativeLayout rules below refer to sibling views by ID, so each child gets an
                // ID before any rule points at it.
                cell.root.setId(AppConfig.nextCallCount());
                // The root is a direct child of the list, so it takes AbsListView params; inner
                // views take RelativeLayout params.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                cell.root.setLayoutParams(params);
                // Bottom padding over the grey background leaves a gap between the white cards.
                cell.root.setPadding(0, 0, 0, commonPadding);
                cell.root.setBackgroundColor(Color.parseColor("#F0F0F0"));

                // content fills root's width and wraps its height; every other child is placed
                // inside it by rules.
                cell.content = new RelativeLayout(context);
                cell.content.setId(AppConfig.nextCallCount());
                RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                cell.content.setLayoutParams(contentParams);
                cell.content.setPadding(commonPadding, commonPadding, commonPadding, commonPadding);
                cell.content.setBackgroundColor(Color.WHITE);
                cell.root.addView(cell.content);

                // No rule is added, so the image sits at content's top-left, inside its padding.
                cell.prizeImage = new ImageView(context);
                cell.prizeImage.setId(AppConfig.nextCallCount());
                RelativeLayout.LayoutParams prizeImageParams = new RelativeLayout.LayoutParams(commonWidth, commonHeight);
                cell.prizeImage.setLayoutParams(prizeImageParams);
                cell.content.addView(cell.prizeImage);

                // Shared with the nickname's top margin, so the avatar and the first text line
                // start level.
                int avatarTopMargin = commonPadding/2;

                cell.titleText = new TextView(context);
                cell.titleText.setId(AppConfig.nextCallCount());
                // Sized in sp, so the title follows the user's font scale while the boxes around
                // it stay in pixels.
                cell.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                // The title box matches the image's size and sits to its right, so long names wrap
                // within the image's height.
                RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(commonWidth, commonHeight);
                titleTextParams.addRule(RelativeLayout.RIGHT_OF, cell.prizeImage.getId());
                titleTextParams.leftMargin = commonPadding;
                cell.titleText.setLayoutParams(titleTextParams);
                cell.content.addView(cell.titleText);

                cell.divider = new View(context);
                cell.divider.setId(AppConfig.nextCallCount());
                // Full width and 1 px high, a hairline across the card.
                RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 1);
                // The divider follows the image. The title has the same height, so both end level.
                dividerParams.addRule(RelativeLayout.BELOW, cell.prizeImage.getId());
                // Leaves commonPadding of space between the image and the divider.
                dividerParams.topMargin = commonPadding;
                cell.divider.setLayoutParams(dividerParams);
                cell.divider.setBackgroundColor(Color.GRAY);
                cell.content.addView(cell.divider);

                cell.avatarImage = new ImageView(context);
                cell.avatarImage.setId(AppConfig.nextCallCount());
                // The avatar column is a quarter of the screen width minus padding. The text lines
                // stack to its right.
                RelativeLayout.LayoutParams avatarImageParams = new RelativeLayout.LayoutParams(commonSquareWidth, commonSquareWidth);
                avatarImageParams.addRule(RelativeLayout.BELOW, cell.divider.getId());
                avatarImageParams.topMargin = avatarTopMargin;
                // 5 is raw pixels, not dp.
                avatarImageParams.leftMargin = 5;
                cell.avatarImage.setLayoutParams(avatarImageParams);
                cell.content.addView(cell.avatarImage);

                cell.winnerNameText = new TextView(context);
                cell.winnerNameText.setId(AppConfig.nextCallCount());
                RelativeLayout.LayoutParams nicknameTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                nicknameTextParams.addRule(RelativeLayout.BELOW, cell.divider.getId());
                nicknameTextParams.addRule(RelativeLayout.RIGHT_OF, cell.avatarImage.getId());
                nicknameTextParams.topMargin = commonPadding/2;
                nicknameTextParams.leftMargin = commonPadding;
                cell.winnerNameText.setLayoutParams(nicknameTextParams);
                cell.content.addView(cell.winnerNameText);

                cell.timesText = new TextView(context);
                cell.timesText.setId(AppConfig.nextCallCount());
                RelativeLayout.LayoutParams timesTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Each text line chains BELOW the previous one, so the column reads name, times,
                // luck number, open time, whatever order the texts are set in later.
                timesTextParams.addRule(RelativeLayout.BELOW,  cell.winnerNameText.getId());
                timesTextParams.addRule(RelativeLayout.RIGHT_OF, cell.avatarImage.getId());
                timesTextParams.leftMargin = commonPadding;
                cell.timesText.setLayoutParams(timesTextParams);
                cell.content.addView(cell.timesText);

                cell.luckNumText = new TextView(context);
                cell.luckNumText.setId(AppConfig.nextCallCount());
                RelativeLayout.LayoutParams luckNumTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                luckNumTextParams.addRule(RelativeLayout.BELOW, cell.timesText.getId());
                luckNumTextParams.addRule(RelativeLayout.RIGHT_OF, cell.avatarImage.getId());
                luckNumTextParams.leftMargin = commonPadding;
                cell.luckNumText.setLayoutParams(luckNumTextParams);
                cell.content.addView(cell.luckNumText);

                cell.openTimeText = new TextView(context);
                cell.openTimeText.setId(AppConfig.nextCallCount());
                RelativeLayout.LayoutParams openTimeTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                openTimeTextParams.addRule(RelativeLayout.BELOW, cell.luckNumText.getId());
                openTimeTextParams.addRule(RelativeLayout.RIGHT_OF, cell.avatarImage.getId());
                openTimeTextParams.leftMargin = commonPadding;
                cell.openTimeText.setLayoutParams(openTimeTextParams);
                cell.content.addView(cell.openTimeText);

                cell.actionButton = new SimpleButton(context);
                cell.actionButton.setId(AppConfig.nextCallCount());
                cell.actionButton.setTextColori(Color.WHITE);
                cell.actionButton.setTextSize(18);
                cell.actionButton.setFillet(true);
                cell.actionButton.setRadius(8);
                // Normal and selected colours are the same, so a press does not change the fill.
                cell.actionButton.setBackColor(Color.parseColor("#FF6129"));
                cell.actionButton.setBackColorSelected(Color.parseColor("#FF6129"));
                cell.actionButton.setText("我要晒单");
                // Spans content's full width at 40 dp high.
                RelativeLayout.LayoutParams actionButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, DisplayHelper.dpToPx(40));
                // The button hangs below the avatar, so the text lines beside it do not push it
                // down.
                actionButtonParams.addRule(RelativeLayout.BELOW, cell.avatarImage.getId());
                actionButtonParams.topMargin = commonPadding;
                cell.actionButton.setLayoutParams(actionButtonParams);
                cell.content.addView(cell.actionButton);

                // root becomes the row's view; the tag lets a later convertView lead back to this
                // holder.
                view = cell.root;
                view.setTag(cell);

            }

            // Everything below rewrites each field of the row, since a recycled view still shows
            // the previous item.
            cell.item = item;
            // Every row takes its avatar and nickname from the same AppConfig.settings map, not
            // from the item. That map must hold nickname.
            Map user = AppConfig.settings;

            // The issue number goes in brackets before the name. A missing issueNum or name gives
            // null, whose toString throws NullPointerException, caught below.
            cell.titleText.setText("[第" + item.get("issueNum").toString() + "期] " + item.get("name").toString());

            // The placeholder goes in first so a recycled row does not flash the previous prize
            // while the new image loads.
            cell.prizeImage.setImageResource(R.drawable.loading_temp);
            // Requested at the prize box size, commonWidth by commonHeight. icon is required;
            // without it the avatar and texts are not rebound.
            ImageLoader.getInstance().displayImageSized(cell.prizeImage, cell.item.get("icon").toString(), commonWidth, commonHeight, ImageLoader.TYPE_SMALL);
            // The default avatar is set before the optional load, so an empty icon leaves the
            // placeholder.
            cell.avatarImage.setImageResource(R.drawable.head_male);
            if(!ObjectUtil.isEmpty(user.get("icon")))
                ImageLoader.getInstance().displayImageSized(cell.avatarImage, user.get("icon").toString(), commonSquareWidth, commonSquareWidth, ImageLoader.TYPE_SMALL);
            cell.winnerNameText.setText("中奖用户: " + user.get("nickname").toString());
            // luckNum and times are shown as they arrive, unformatted, and each is required.
            cell.luckNumText.setText("中奖号码: " + item.get("luckNum").toString());
            cell.timesText.setText("抽奖次数: " + item.get("times").toString());

            // openPrizeTime must be the decimal text of epoch milliseconds. Anything else throws
            // NumberFormatException, which is caught below.
            cell.openTimeText.setText("开奖时间: " + DateUtil.getInstance().formatDateTime(new Date(Long.valueOf(item.get("openPrizeTime").toString()))));

            // A new listener is attached on each bind. It holds the shared holder, whose item was
            // just updated.
            cell.actionButton.setOnClickListener(new ShowOrderClickListener(PrizeShowOrderAdapter.this, cell));
        }catch (Exception e){
            // Only logged: the user sees no error, and the view built or reused so far is still
            // returned.
            ErrorReporter.getInstance().logException(e);
        }

        return view;
    }
}
