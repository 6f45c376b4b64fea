/*
 * Swipe-to-refresh listener that reloads the daily tasks through the activity's fetchTasks.
 */
package net.pelvavik.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class EverydayRefreshListener implements SwipeRefreshLayout.OnRefreshListener{

	 final EverydayTaskActivity activity;
	 
	EverydayRefreshListener(EverydayTaskActivity a) {
		this.activity = a;
	}

	@Override
	public void onRefresh() {
	   activity.fetchTasks();
		
		
		
	}
	
	

}
