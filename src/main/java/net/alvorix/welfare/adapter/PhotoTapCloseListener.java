/*
 * Closes the image pager when the photo is tapped, scaling it from full size to zero over 300 ms
 * with deceleration and pivoting on the thumbnail the page came from; ViewHideAnimatorListener is
 * attached to the animation.
 */
package net.alvorix.welfare.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import net.alvorix.welfare.util.DisplayHelper;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapCloseListener implements PhotoViewAttacher.OnPhotoTapListener {
	final PagerImageLoadCallback callback;

	PhotoTapCloseListener(PagerImageLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onPhotoTap(View photoView, float x, float y) {
		// shrink the pager back into the thumbnail it was opened from
		Rect rect = new Rect();
		callback.view.getGlobalVisibleRect(rect);
		// The pivot is the thumbnail's centre: its left edge plus half its height, since cells are
		// square, and its top shifted up by DisplayHelper.statusBarTop.
		callback.adapter.pager.setPivotX(rect.left + callback.view.getHeight() / 2);
		callback.adapter.pager.setPivotY((rect.top - DisplayHelper.statusBarTop)
				+ callback.view.getHeight() / 2);
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator anim1 = ObjectAnimator
				.ofFloat(callback.adapter.pager, "scaleX", 1, 0);
		ObjectAnimator anim2 = ObjectAnimator
				.ofFloat(callback.adapter.pager, "scaleY", 1, 0);
		set.play(anim1).with(anim2);
		set.setDuration(300);
		set.setInterpolator(new DecelerateInterpolator());
		set.addListener(new ViewHideAnimatorListener(this));
		set.start();
	}
}
