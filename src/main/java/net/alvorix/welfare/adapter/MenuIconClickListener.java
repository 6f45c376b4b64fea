/*
 * Forwards a tap on a menu icon to the adapter's MenuItemListener together with the holder it was
 * created for, without checking the listener for null.
 */
package net.alvorix.welfare.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class MenuIconClickListener implements OnClickListener
{

    final MenuAdapter.MenuViewHolder holder;
    final MenuAdapter adapter;
    
    MenuIconClickListener(MenuAdapter adapter, MenuAdapter.MenuViewHolder holder)
    {
        this.adapter = adapter;
        this.holder  = holder;
    }
    
    @Override
    public void onClick(View view)
    {
        adapter.listener.onMenuItemClick(this.holder);
    }

}
