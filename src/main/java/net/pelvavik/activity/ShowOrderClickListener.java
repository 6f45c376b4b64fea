/*
 * Click listener that opens the ShowOrder screen from OneBuy with an explicit intent and no
 * extras.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

class ShowOrderClickListener implements View.OnClickListener {

    final OneBuy activity;

    ShowOrderClickListener(OneBuy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ShowOrder.class);
        this.activity.startActivity(intent);
    }

}
