/*
 * Adds nothing to QqShareListener, so complete, error and cancel all behave exactly as for QQ.
 */
package net.pelvavik.activity;

import android.app.Activity;

/**
 * Result of a share to Qzone, handled the same way as a share to QQ friends.
 */
class QzoneShareListener extends QqShareListener {

    QzoneShareListener(Activity activity) {
        super(activity);
    }
}
