/*
 * Shows a comma-separated item string as wrapped text in a dialog sized from the screen, with a
 * close button that dismisses it.
 */
package net.alvorix.welfare.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.DisplayHelper;

public class ItemListDialog extends Dialog {
	private Button closeButton;
	private TextView contentView;
	private String items;
	
	public ItemListDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public ItemListDialog(Context context, String items) {
		super(context, R.style.dialog_general);
		this.items = items;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_dialog);
		closeButton = (Button) findViewById(R.id.close);
		closeButton.setOnClickListener(new DismissClickListener(this));
		contentView = (TextView) findViewById(R.id.content);
		
		WindowManager.LayoutParams lParams = getWindow().getAttributes();
		// Sizes come from DisplayHelper's screen dimensions: on a 1080x1920 screen the window is
		// 972 pixels wide and 1152 high.
		lParams.height = (int) (DisplayHelper.screenHeight * 0.6);
		lParams.width = (int) (DisplayHelper.screenWidth * 0.9);
	    getWindow().setAttributes(lParams);
	    
	    // With the first constructor items stays null, and the split call in showItems throws
	    // here.
	    this.showItems(this.items);
	}
	
	/**
	 * Every token gets two trailing spaces and a line break follows each fifth token, so
	 * "a,b,c,d,e,f" gives five items on one line and f on the next; split drops trailing empty
	 * tokens.
	 */
	public void showItems(String itemCsv) {
		String[] items = itemCsv.split(",");
		StringBuffer buf = new StringBuffer();
		int i = 0;
		for(i = 0; i < items.length; i++) {
			buf.append(items[i]).append("  ");
			if((i+1) % 5 == 0) {
				buf.append('\n');
			}
		}
		contentView.setText(buf.toString());
	}
}
