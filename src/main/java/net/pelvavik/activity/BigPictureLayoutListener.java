/*
 * Runs the picture activity's fade-in once, just before the container is first drawn.
 */
package net.pelvavik.activity;

import android.view.ViewTreeObserver;

class BigPictureLayoutListener
        implements ViewTreeObserver.OnPreDrawListener {
    final BigPictureActivity activity;

    BigPictureLayoutListener(BigPictureActivity activity) {
        this.activity = activity;
    }

    public boolean onPreDraw() {
        // Removing itself first keeps later pre-draw passes from starting the fade again, and
        // returning true lets this frame draw.
        activity.container.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.fadeIn();
        return true;
    }
}
