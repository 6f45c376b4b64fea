/*
 * Forwards a tap on a whole reward row to the adapter's TaskActionListener, passing the holder so
 * the receiver sees the row's current item; with no listener set the tap does nothing.
 */
package net.alvorix.welfare.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class RewardRowClickListener implements OnClickListener
{

    final RewardAdapter.RewardViewHolder holder;
    final RewardAdapter adapter;
    
    RewardRowClickListener(RewardAdapter adapter, RewardAdapter.RewardViewHolder holder)
    {
        this.adapter = adapter;
        this.holder  = holder;
    }
    
    @Override
    public void onClick(View view)
    {
        if (adapter.listener != null)
            adapter.listener.onRowClicked(holder);
    }

}
