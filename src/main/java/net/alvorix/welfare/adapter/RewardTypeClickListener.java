/*
 * Handles the task button on a reward row by reading the bound item's "type" when clicked and
 * calling the matching onTaskTypeNClicked callback for types 1 to 8. Because the type is read at
 * click time, a recycled row dispatches for whatever item it shows now.
 */
package net.alvorix.welfare.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class RewardTypeClickListener implements OnClickListener
{

    final RewardAdapter.RewardViewHolder holder;
    final RewardAdapter adapter;
    
    RewardTypeClickListener(RewardAdapter adapter, RewardAdapter.RewardViewHolder holder)
    {
        this.adapter = adapter;
        this.holder  = holder;
    }
    
    @Override
    public void onClick(View view)
    {
        // A missing or non-numeric type throws from onClick, as nothing here catches it; values
        // outside 1 to 8 match no case and do nothing.
        int type = Integer.parseInt(holder.data.get("type").toString());
        switch (type)
        {
        case 1:
            if (adapter.listener != null)
                adapter.listener.onTaskType1Clicked(holder);
            break;
        case 2:
            if (adapter.listener != null)
                adapter.listener.onTaskType2Clicked(holder);
            break;
        case 3:
            if (adapter.listener != null)
                adapter.listener.onTaskType3Clicked(holder);
            break;
        case 4:
            if (adapter.listener != null)
                adapter.listener.onTaskType4Clicked(holder);
            break;
        case 5:
            if (adapter.listener != null)
                adapter.listener.onTaskType5Clicked(holder);
            break;
        case 6:
            if (adapter.listener != null)
                adapter.listener.onTaskType6Clicked(holder);
            break;
        case 7:
            if (adapter.listener != null)
                adapter.listener.onTaskType7Clicked(holder);
            break;
        case 8:
            if (adapter.listener != null)
                adapter.listener.onTaskType8Clicked(holder);
            break;
        }
    }

}
