/*
 * When a popup closes, sets Main's window alpha back to 1f, which is full opacity.
 */
package net.pelvavik.activity;

import android.widget.PopupWindow;

class PopupDismissAlphaListener implements PopupWindow.OnDismissListener {
    final Main mainActivity;

    PopupDismissAlphaListener(Main activity) {
        mainActivity = activity;
    }

    @Override
    public void onDismiss() {
        mainActivity.setWindowAlpha(1f);
    }
}
