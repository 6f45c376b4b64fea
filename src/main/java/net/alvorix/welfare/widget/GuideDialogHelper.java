/*
 * Builds the guide dialog from the dialog_guide layout: an icon, a title, content text, a confirm
 * button and a close icon. The constructor leaves every view field null, so createDialog has to be
 * called before any setter. The confirm button reports to the GuideCallback without closing
 * anything. The close icon hides the dialog on its own, so the callback never hears about a close.
 */
package net.alvorix.welfare.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.alvorix.welfare.R;

public class GuideDialogHelper
{
    public Button confirmButton;
    public TextView contentView;
    public ImageView icon;
    public ImageView closeButton;
    public TextView titleView;

    public GuideDialogHelper() {
        this.icon = null;
        this.closeButton = null;
        this.titleView = null;
        this.contentView = null;
        this.confirmButton = null;
    }

    public void setContent(final String text) {
        this.contentView.setText(text);
    }

    public void setTitle(final String text) {
        this.titleView.setText(text);
    }

    public void setConfirmText(final String text) {
        this.confirmButton.setText(text);
    }

    public void setIconResource(final int imageResource) {
        this.icon.setImageResource(imageResource);
    }

    /**
     * Each call inflates a new layout and repoints all five fields to it, so the setters no longer
     * reach earlier dialogs.
     */
    public android.app.Dialog createDialog(final Context context, final GuideCallback guideCallback) {
        final android.app.Dialog dialog = new android.app.Dialog(context, R.style.dialog);
        final RelativeLayout relativeLayout = (RelativeLayout)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_guide, null);
        this.icon = (ImageView)relativeLayout.findViewById(R.id.icon);
        this.closeButton = (ImageView)relativeLayout.findViewById(R.id.close);
        this.titleView = (TextView)relativeLayout.findViewById(R.id.title);
        this.confirmButton = (Button)relativeLayout.findViewById(R.id.confirm);
        this.contentView = (TextView)relativeLayout.findViewById(R.id.content);
        this.confirmButton.setOnClickListener(new GuideConfirmListener(this, guideCallback));
        // Unlike the confirm listener, the close listener is given the dialog itself and not the
        // callback.
        this.closeButton.setOnClickListener(new GuideCloseListener(this, dialog));
        dialog.setContentView(relativeLayout);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public interface GuideCallback
    {
        void onConfirm();
    }
}
