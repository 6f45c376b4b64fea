/*
 * Feeds the tutorial ViewPager: each page is a fresh ImageView added to the container on demand
 * and removed again when the pager drops it.
 */
package net.pelvavik.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Guide pages: one ImageView per picture in the activity's guideImages. Built in a field
 * initializer of TutorialActivity, so the constructor touches no resources.
 */
class TutorialPagerAdapter extends PagerAdapter {
	final TutorialActivity activity;

	TutorialPagerAdapter(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.guideImages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so an identity match is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		// position runs from 0 to getCount() - 1, so it always indexes guideImages within bounds.
		imageView.setImageResource(activity.guideImages[position]);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
