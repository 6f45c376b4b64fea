/*
 * Click listener on the footer that opens the OneBuy activity from the footer's context, using a
 * plain intent with no extra data.
 */
package net.alvorix.welfare.widget;

import android.content.Intent;
import android.view.View;

import net.pelvavik.activity.OneBuy;

class OneBuyClickListener implements View.OnClickListener {
    final RobWelfareFooter footer;

    OneBuyClickListener(final RobWelfareFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent(this.footer.context, OneBuy.class);
        this.footer.context.startActivity(intent);
    }
}
