/*
 * A click removes the picture at the stored index from UploadPicAdapter's list and refreshes the
 * grid, so later pictures move up one slot.
 */
package net.alvorix.welfare.adapter;

import android.view.View;

class PictureDeleteListener implements View.OnClickListener{
    final UploadPicAdapter adapter;
    final int position;

    PictureDeleteListener( UploadPicAdapter adapter, int position ){
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.pictures.remove(position);
        adapter.notifyDataSetChanged();
    }
}
