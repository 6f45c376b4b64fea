/*
 * Lets the user pick one image, browsing by folder. onCreate shows a progress dialog and starts
 * SelectImageLoadRunnable on a new thread with this activity. The package-private fields
 * (folderImages, allImages, folderItems, folderAdapter, progressDialog) are open to the helper
 * classes that receive this activity. Tapping a folder row in the popup swaps the grid's adapter
 * to that folder's paths. Tapping an image returns its path to the caller and finishes the screen.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.alvorix.welfare.R;
import net.alvorix.welfare.adapter.ImageGridAdapter;
import net.alvorix.welfare.adapter.SelectableItemAdapter;

public class SelectImage extends Activity implements SelectableItemAdapter.OnItemClickListener,ImageGridAdapter.OnImageClickListener{
	TextView cancelButton;
	Context context;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no picker screen is alive.
	 */
	public static SelectImage instance;
	ImageGridAdapter imageAdapter;
	PopupWindow folderPopup;
	/**
	 * Maps a folder name to its image paths. A folder row whose name is not a key here shows
	 * allImages instead.
	 */
	Map<String, List<String>> folderImages = new HashMap<>();
	List<String> allImages = new ArrayList<String>();
	SelectableItemAdapter folderAdapter;
	RelativeLayout folderLayout = null;
	private TextView folderName = null;
	TextView imageNum = null;
	GridView gridView = null;
	ProgressDialog progressDialog;
	ListView folderList;
	List folderItems = new ArrayList();
	/**
	 * Created during construction on the main thread, so the handler is bound to the main looper
	 * and its messages run there.
	 */
	Handler handler = new SelectImageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_image);
		instance = this;
		context = this;
		initViews();
		bindListeners();
		loadImages();
	}

	private void initViews() {
		cancelButton = (TextView) findViewById(R.id.cancel);
		folderLayout = (RelativeLayout) findViewById(R.id.folderLayout);
		folderName = (TextView) findViewById(R.id.folderName);
		imageNum = (TextView) findViewById(R.id.imageNum);
		gridView = (GridView) findViewById(R.id.gridView);

		folderList = new ListView(context);
		// The last argument makes the popup focusable, so it takes key input such as back while it
		// is shown.
		folderPopup = new PopupWindow(folderList, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		
		TextView title = (TextView) findViewById(R.id.title);
	}

	private void bindListeners() {
		cancelButton.setOnClickListener(new SelectImageCloseListener(this));
		folderLayout.setOnClickListener(new SelectImageShowPopupListener(this));
	}

	private void loadImages() {
		// Shown before the loader thread starts so the user sees progress from the start.
		progressDialog = ProgressDialog.show(SelectImage.this, null, "正在加载...");
		new Thread(new SelectImageLoadRunnable(this)).start();
	}

	@Override
	protected void onDestroy() {
		// The load may still be running when the screen closes, so the dialog is dismissed here to
		// keep it from outliving the activity's window.
		if (progressDialog != null)
			progressDialog.dismiss();
		super.onDestroy();
		instance = null;
	}
	
	@Override
	public void onItemClick(ImageGridAdapter.ImageViewHolder holder) {
		Intent intent = new Intent();
		// The path goes back under the "json" extra with result code 998. UpLoadActivity reads
		// that extra for its request code 1.
		intent.putExtra("json", holder.path);
		setResult(998,intent);
		finish();
	}
	
	@Override
	public void onItemClick(SelectableItemAdapter.ItemViewHolder holder) {
		String key = holder.item.get("name").toString();
		List listFolderImages;
		if (folderImages.containsKey(key)) {
			listFolderImages = folderImages.get(key);
		} else {
			listFolderImages = allImages;
		}

		List folderList = folderAdapter.getItems();
		// Clears the check flag on every row before marking the tapped one, so at most one row
		// reads "true". Flags are stored as the strings "true" and "false". Each item must have a
		// "check" entry, or toString throws a NullPointerException.
		for (int i = 0; i < folderList.size(); i++) {
			Map folder = (Map) folderList.get(i);
			if (folder.get("check").toString().equals("true")) {
				folder.put("check", "false");
			}
		}
		holder.item.put("check", "true");
		folderAdapter.notifyDataSetChanged();

		// A new adapter is built for each folder instead of changing the old one's data.
		imageAdapter = new ImageGridAdapter(SelectImage.this, listFolderImages);
		gridView.setAdapter(imageAdapter);
		folderName.setText(key);
		// Shows the count with the "张" suffix: a folder of 12 paths shows "12张".
		imageNum.setText(listFolderImages.size() + "张");
		folderPopup.dismiss();
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
