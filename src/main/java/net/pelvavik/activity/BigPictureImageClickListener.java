package net.pelvavik.activity;

import android.view.View;

/**
 * Clicking on the image closes the picture viewer.
 */
class BigPictureImageClickListener implements View.OnClickListener {
    final BigPicturePagerAdapter adapter;

    BigPictureImageClickListener(BigPicturePagerAdapter a) {
        this.adapter = a;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.finish();
    }
}
