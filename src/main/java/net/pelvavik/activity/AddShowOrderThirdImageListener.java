/*
 * Click listener bound to one AddShowOrder; it reads image3 only at click time, so that field's
 * current value is used.
 */
package net.pelvavik.activity;

import android.view.View;

class AddShowOrderThirdImageListener
    implements View.OnClickListener
{
    final AddShowOrder owner;



    AddShowOrderThirdImageListener(AddShowOrder addShowOrder)
    {
        owner = addShowOrder;
    }



    /**
     * Starts image picking with owner.image3 as the target.
     */
    @Override
    public void onClick(View v)
    {
        owner.pickImage(owner.image3);
    }
}
