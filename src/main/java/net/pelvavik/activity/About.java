/*
 * Shows the about layout with no title bar. requestWindowFeature comes before setContentView
 * because Android needs window features set before content is added.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import net.alvorix.welfare.R;

/**
 * About screen, opened from the user page; its back icon closes it.
 */
public class About extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		findViewById(R.id.backIcon).setOnClickListener(new AboutCloseListener(this));
	}
}
