package net.pelvavik.activity;

import android.view.View;

class AddShowOrderClickListener2
    implements View.OnClickListener
{
    final AddShowOrder owner;



    AddShowOrderClickListener2(AddShowOrder addShowOrder)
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
