/*
 * Shows a list of deep tasks through a DeepTaskAdapter. Item clicks are handled by a
 * DeepTaskItemClickListener built with this activity. onCreate finds the list and attaches the
 * click listener. It then creates the adapter over the rewards field and refreshes it once.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.alvorix.welfare.R;
import net.alvorix.welfare.adapter.DeepTaskAdapter;

public class DeepTaskActivity extends Activity {
	private static final String TAG = "DeepTaskActivity";
	private RelativeLayout firstLayout, secondLayout;
	private TextView firstTab, secondTab, titleView;
	private ListView listView;
	private DeepTaskAdapter adapter;
	private List rewards;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_reward);

		listView = (ListView) findViewById(R.id.lv_addreward);

		setupListeners();
		setupAdapter();
	}

	private void setupListeners() {
		listView.setOnItemClickListener(new DeepTaskItemClickListener(this));
	}

	private void setupAdapter() {
		adapter = new DeepTaskAdapter(this, rewards);
		listView.setAdapter(adapter);
		refresh();
	}

	/**
	 * Only asks the adapter to redraw from its current data; nothing is reloaded.
	 */
	private void refresh() {
		adapter.notifyDataSetChanged();
	}

}
