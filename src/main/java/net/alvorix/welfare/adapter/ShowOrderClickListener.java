/*
 * Forwards a tap to onItemClick of PrizeShowOrderAdapter's listener field, passing the row holder
 * given at construction, and does nothing when that field is null.
 */
package net.alvorix.welfare.adapter;

import android.view.View;

class ShowOrderClickListener implements View.OnClickListener {
final PrizeShowOrderAdapter adapter;
final PrizeShowOrderAdapter.ViewHolder holder;

ShowOrderClickListener(PrizeShowOrderAdapter adapter, PrizeShowOrderAdapter.ViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

@Override
public void onClick(View view) {
        if (adapter.listener != null)
        adapter.listener.onItemClick(holder);
        }
        }
