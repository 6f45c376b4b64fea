/*
 * Holds the one WebViewTaskAvtivity it was made with and finishes it on any click of its view.
 */
package net.pelvavik.activity;

import android.view.View;

/**
 * The back icon closes the web task screen.
 */
class BackIconClickListener implements View.OnClickListener {

    final WebViewTaskAvtivity activity;

    BackIconClickListener(WebViewTaskAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
