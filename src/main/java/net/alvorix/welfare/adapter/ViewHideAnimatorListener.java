package net.alvorix.welfare.adapter;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Animator callbacks of the pager's shrink: the page dots go at the start, the pager itself at the
 * end.
 */
class ViewHideAnimatorListener extends AnimatorListenerAdapter{
    final PhotoTapCloseListener owner;

    ViewHideAnimatorListener( PhotoTapCloseListener listener ){
        this.owner = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.callback.adapter.activity.pointLayout.setVisibility(View.GONE);
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        owner.callback.adapter.pager.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel hides the pager as end does, so it ends up GONE even when the animation is
        // interrupted.
        owner.callback.adapter.pager.setVisibility(View.GONE);
    }
}
