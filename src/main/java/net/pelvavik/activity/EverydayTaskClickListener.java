/*
 * Click listener that opens EverydayTaskActivity from NewMakeMoneyActivity with a plain explicit
 * intent and passes no data to the new screen.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

class EverydayTaskClickListener implements View.OnClickListener {

    final NewMakeMoneyActivity activity;

    EverydayTaskClickListener(NewMakeMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, EverydayTaskActivity.class);
        this.activity.startActivity(intent);
    }

}
