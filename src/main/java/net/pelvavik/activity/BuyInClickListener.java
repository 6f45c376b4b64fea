/*
 * Click listener that starts the BuyIn screen from OneBuy, using an explicit intent that carries
 * no extras.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

class BuyInClickListener implements View.OnClickListener {

    final OneBuy activity;

    BuyInClickListener(OneBuy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, BuyIn.class);
        this.activity.startActivity(intent);
    }

}
