/*
 * Opens NewAddRewardActivity and passes the activity's cached task details to it, wrapped in a
 * PayloadBean inside the intent extras.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;

import net.alvorix.welfare.PayloadBean;

class AddRewardClickListener implements View.OnClickListener {

    final NewMakeMoneyActivity activity;

    AddRewardClickListener(NewMakeMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, NewAddRewardActivity.class);
        PayloadBean payload = new PayloadBean();
        // The cast needs cachedTasks to be an ArrayList at runtime, or onClick throws
        // ClassCastException.
        payload.setItems((ArrayList<Map>) this.activity.cachedTasks);
        Bundle bundle = new Bundle();
        // The receiving screen must read the bundle under this same key.
        bundle.putSerializable("addrewardDetail", payload);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }

}
