/*
 * Back-button click handler that passes control to the picture activity's returnToMain.
 */
package net.pelvavik.activity;

import android.view.View;

class BigPictureBackListener implements View.OnClickListener {
    final BigPictureActivity activity;


    BigPictureBackListener(BigPictureActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.returnToMain();
    }
}
