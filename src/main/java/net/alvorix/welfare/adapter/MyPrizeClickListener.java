/*
 * Forwards a tap on a MyPrizeAdapter row button to the adapter's ItemClickListener with that row's
 * holder, and does nothing when no listener is set.
 */
package net.alvorix.welfare.adapter;

import android.view.View;

class MyPrizeClickListener implements View.OnClickListener {
final MyPrizeAdapter adapter;
final MyPrizeAdapter.ViewHolder holder;

MyPrizeClickListener(MyPrizeAdapter adapter, MyPrizeAdapter.ViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

@Override
public void onClick(View view) {
        if (adapter.listener != null)
        adapter.listener.onItemClick(holder);
        }
        }
