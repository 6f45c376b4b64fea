/*
 * Shows pictures full screen in a ViewPager with a circle indicator; the URLs come from the
 * "bigpic" string-list extra. onCreate finds the views and adds a pre-draw listener on the
 * container. It then attaches the page listener to the indicator, builds one ImageView per URL and
 * jumps to the starting page. The last element of the list is the starting page index rather than
 * a URL, so both the page loop and the index lookup treat it apart from the rest. fadeIn and
 * fadeOut animate the container's alpha.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.ImageLoader;

public class BigPictureActivity extends Activity {
    protected static final String TAG = null;
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    List<ImageView> pageViews;
    private ArrayList<String> imageUrls;
    RelativeLayout container;

    private View.OnClickListener clickListener = new BigPictureBackListener(this);

    private OnPageChangeListener pageChangeListener = new BigPicturePageListener(this);

    private PagerAdapter pagerAdapter = new BigPicturePagerAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        findViews();

        // Registered before loadPictures so the listener is in place when the container is first
        // drawn.
        container.getViewTreeObserver().addOnPreDrawListener(new BigPictureLayoutListener(this));

        setupListener();

        loadPictures();
    }

    final void fadeIn() {
        // Alpha is reset first so the 100 ms fade always starts from fully transparent; fadeOut
        // likewise starts at 1 and takes 200 ms.
        container.setAlpha(0);
        container.animate().alpha(1.0f).setDuration(100).setInterpolator(new AccelerateInterpolator()).start();
    }

    private void fadeOut() {
        container.setAlpha(1.0f);
        container.animate().alpha(0).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
    }

    private void setupListener() {
        // The listener goes on the indicator because, once setViewPager is called, the indicator
        // acts as the pager's page listener and forwards events to this one.
        indicator.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * 最后一项为初始显示的页码，其余为图片地址
     */
    private void loadPictures() {
        imageUrls = getIntent().getStringArrayListExtra("bigpic");
        // Page views must exist before the adapter is attached and the current item is chosen.
        createPageViews();
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        // For ["a.jpg", "b.jpg", "1"] there are two pages and the pager opens on the second. A
        // last element that is not an integer makes parseInt throw.
        viewPager.setCurrentItem(Integer.parseInt(imageUrls.get(imageUrls.size() - 1)));
    }

    protected void returnToMain() {
        Intent intent = new Intent(this, Main.class);
        startActivity(intent);
        BigPictureActivity.this.finish();
    }

    private void createPageViews() {
        pageViews = new ArrayList<ImageView>();
        // Stops before the last element, which holds the starting page index rather than an image
        // URL.
        for (int i = 0; i < imageUrls.size() -1; i ++) {
            ImageView imageView = new ImageView(this);
            ImageLoader.getInstance().displayImage(imageView, imageUrls.get(i));
            // FIT_XY stretches each picture to fill the page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            pageViews.add(imageView);
        }
    }

    private void findViews() {
        viewPager = (ViewPager) findViewById(R.id.vp);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        container = (RelativeLayout) findViewById(R.id.rl_pic);
    }
}
