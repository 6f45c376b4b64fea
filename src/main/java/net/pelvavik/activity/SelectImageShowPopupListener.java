/*
 * Shows the folder chooser popup at the bottom of the screen, but only once allImages holds at
 * least one entry.
 */
package net.pelvavik.activity;

import android.view.Gravity;
import android.view.View;

import net.alvorix.welfare.R;

class SelectImageShowPopupListener implements View.OnClickListener {

    final SelectImage activity;

    SelectImageShowPopupListener(SelectImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.allImages.size() > 0) {
            activity.folderPopup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg1));
            // The y offset is the folder bar's height minus 3 pixels, which lifts the popup from
            // the bottom edge above that bar.
            activity.folderPopup.showAtLocation(activity.cancelButton.getRootView(), Gravity.BOTTOM, 0, activity.folderLayout.getHeight() - 3);
        }
    }

}
