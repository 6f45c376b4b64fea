/*
 * Opens the AddShowOrder screen when clicked, leaving ShowOrder beneath it on the back stack.
 */
package net.pelvavik.activity;

import android.content.Intent;
import android.view.View;

class ShowOrderAddListener implements View.OnClickListener {

    final ShowOrder activity;

    ShowOrderAddListener(ShowOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, AddShowOrder.class);
        activity.startActivity(intent);
    }

}
