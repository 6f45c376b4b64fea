package net.alvorix.welfare.adapter;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Animator callbacks that hide bottom bars on the host reached through the owning
 * PhotoTapCloseListener.
 */
class ViewHideAnimatorListener extends AnimatorListenerAdapter{
    final PhotoTapCloseListener owner;

    ViewHideAnimatorListener( PhotoTapCloseListener listener ){
        this.owner = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.callback.host.toolbar.bottomBar.setVisibility(View.GONE);
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        owner.callback.host.bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel hides the same bar as end, so it ends up GONE even when the animation is
        // interrupted.
        owner.callback.host.bottomBar.setVisibility(View.GONE);
    }
}
