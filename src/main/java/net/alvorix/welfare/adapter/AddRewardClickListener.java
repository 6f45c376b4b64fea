/*
 * Opens the task detail screen for one row of the add-reward list. On click it wraps that row's
 * map in a PayloadBean, stores it in the launch intent's extras under "addrewardDetail", and
 * starts the activity from the adapter's context.
 */
package net.alvorix.welfare.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.Map;

import net.alvorix.welfare.PayloadBean;
import net.pelvavik.activity.TaskDetailActivity;

class AddRewardClickListener implements View.OnClickListener {

	final NewAddRewardAdapter adapter;

	final int position;

	AddRewardClickListener(NewAddRewardAdapter newaddrewardadapter, int i) {
		adapter = newaddrewardadapter;
		position = i;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, TaskDetailActivity.class);
		PayloadBean bean = new PayloadBean();
		// The map is read when the row is tapped, so it is whatever sits at this index in the
		// adapter's list at that moment.
		Map<String, Object> data = adapter.items.get(position);
		bean.setData(data);
		Bundle bundle = new Bundle();
		bundle.putSerializable("addrewardDetail", bean);
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
	}

}
