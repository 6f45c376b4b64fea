/*
 * Item-click listener for the deep-task list that keeps a reference to its activity. A click
 * triggers no action.
 */
package net.pelvavik.activity;

import android.view.View;
import android.widget.AdapterView;

class DeepTaskItemClickListener implements AdapterView.OnItemClickListener {
    final DeepTaskActivity activity;
    DeepTaskItemClickListener(DeepTaskActivity a) {
        this.activity=a;
    }
    public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
    }
}
