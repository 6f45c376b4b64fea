/*
 * Restores Main's window alpha to 1f, fully opaque, whenever the popup it watches is dismissed.
 */
package net.pelvavik.activity;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final Main mainActivity;

    PopupDismissListener(Main activity) {
        mainActivity = activity;
    }

    @Override
    public void onDismiss() {
        mainActivity.setWindowAlpha(1f);
    }
}
