/*
 * Pages through a list of views that are already built. instantiateItem adds the view at a
 * position to the container and returns the view itself as the page key, which isViewFromObject
 * matches by identity. setViews swaps the list and calls notifyDataSetChanged; after that,
 * getItemPosition keeps the pages still in the list and lets the others be dropped. An optional
 * background color is applied to the container each time a page is instantiated.
 */
package net.alvorix.welfare.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter
    extends PagerAdapter
{
    private List<View> views;
    
    /**
     * -1 means no color. As an ARGB int, -1 is opaque white, so setBackgroundColor(Color.WHITE)
     * leaves the container untouched.
     */
    private int backgroundColor = -1;
    
    
    
    public ViewPagerAdapter (List<View> views)
    {
        this.views = views;
    }
    
    
    
    @Override
    public int getCount()
    {
        return views == null ? 0 : views.size();
    }
    
    
    
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
    
    
    
    @Override
    public int getItemPosition(Object object)
    {
        // After setViews a page whose view is no longer in the list is removed.
        return views != null && views.contains(object) ? views.indexOf(object) : POSITION_NONE;
    }
    
    
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Removes the page's own view, which setViews may have dropped from the list.
        container.removeView((View) object);
    }
    

    
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // addView throws IllegalStateException if the view already has a parent, so a view in this
        // list must not also sit in another container.
        View view = views.get(position);
        container.addView(view);
        
        
        if(backgroundColor != -1)
        {
            container.setBackgroundColor(backgroundColor);
        }
        
        return view;
    }



    public void setBackgroundColor(int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }
    
    
    
    public List<View> getViews()
    {
        return views;
    }

    
    
    public void setViews(List<View> views)
    {
        this.views = views;
        
        notifyDataSetChanged();
    }
}
