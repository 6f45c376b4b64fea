/*
 * Feeds a ViewPager from a list of fragments: getItem returns the fragment at the page position,
 * and getCount is the list size. The list reference is kept, not copied, so the caller owns it,
 * and its order is the page order.
 */
package net.alvorix.welfare.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager适配器
 */
public class FmtPagerAdapter
    extends FragmentPagerAdapter
{
    private List<Fragment> fragments; // 每个Fragment对应一个Page
    
    
    
    public FmtPagerAdapter(FragmentManager fm, List<Fragment> fragments)
    {
        super(fm);
        
        this.fragments = fragments;
    }
    
    
    
    /**
     * 每个Page对应的Fragment
     */
    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position); // 根据position返回相应的Fragment
    }
    
    
    
    @Override
    public int getCount()
    {
        return fragments.size();
    }
}
