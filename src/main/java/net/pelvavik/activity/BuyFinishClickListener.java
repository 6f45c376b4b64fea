/*
 * Click listener that ends the OneBuy screen by calling its finish method.
 */
package net.pelvavik.activity;

import android.view.View;

class BuyFinishClickListener implements View.OnClickListener {

    final OneBuy activity;

    BuyFinishClickListener(OneBuy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
