/*
 * Serves the activity's prebuilt ImageViews as ViewPager pages. Each page object is the ImageView
 * itself, which is added to and removed from the container by its position in pageViews.
 */
package net.pelvavik.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Implementation of PagerAdapter that simply display ImageViews inside a ViewPager.
 */
class BigPicturePagerAdapter extends PagerAdapter {
    final BigPictureActivity activity;

    BigPicturePagerAdapter(BigPictureActivity a) {
        this.activity = a;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Comparing identity is enough because instantiateItem returns the very view it adds.
        return view == object;
    }

    @Override
    public int getCount() {
        return activity.pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = activity.pageViews.get(position);
        // Each time a page is built it gets a new listener, which finishes the activity when the
        // image is tapped.
        imageView.setOnClickListener(new BigPictureImageClickListener(this));
        container.addView(imageView);
        return imageView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(activity.pageViews.get(position));
    }
}
