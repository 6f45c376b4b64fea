/*
 * Collects a phone number and a set of pictures, then uploads the pictures one after another.
 * initData reads the PayloadBean under the "upLoad" extra and sets picLimit from its type.
 * Pictures arrive through onActivityResult: request 1 is the image picker, request 2 is the camera
 * that openCamera starts. submit checks the input, then uploads picPaths in order, starting at
 * currentIndex. Each file goes to an UploadFileThread, and nextUpload moves on to the next file.
 * After the last file, nextUpload runs UploadFinishThread and closes the screen. The helper
 * threads, UploadHandler and the grid's click listener all get this activity and share its
 * package-private state.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.alvorix.welfare.PayloadBean;
import net.alvorix.welfare.R;
import net.alvorix.welfare.adapter.UploadPicAdapter;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DateUtil;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ObjectUtil;
import net.alvorix.welfare.widget.Dialog;

/**
 * 图片上传界面
 */
public class UpLoadActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "UpLoadActivity";
	private TextView submitButton;
	private ImageView backIcon;
	private GridView picGrid;
	/**
	 * Holds picture paths as strings and backs the grid adapter, so each change is followed by
	 * notifyDataSetChanged.
	 */
	List picPaths = new ArrayList();
	private UploadPicAdapter picAdapter;
	private Map extraParams = new JSONObject();
	/**
	 * Static, so every instance of this screen shares the same object.
	 */
	public static JSONObject uploadParams = new JSONObject();
	static int sequence = 1;
	ProgressDialog progressDialog;
	private String imagePath;
	Dialog exitDialog;
	EditText phoneEdit;
	String phoneNumber;
	/**
	 * Set from the payload type in initData.
	 */
	int picLimit;
	private String reserved1;
	private String reserved2;
	Map<String, Object> uploadData;
	private JSONObject json;
	StringBuffer resultBuffer = new StringBuffer();
	Handler handler = new UploadHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload);
		findViews();
		bindListeners();
		initData();
	}	
	
	//----------------------------------------------------------初始化-----------------------------------------------
	private void findViews() {
		submitButton = (TextView) findViewById(R.id.bt_upload);		
		backIcon = (ImageView) findViewById(R.id.iv_upload_backIcon);
		picGrid = (GridView) findViewById(R.id.gl_uploadpic);
		phoneEdit = (EditText) findViewById(R.id.et_upload);
		RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
	}	
	
	private void bindListeners() {
		submitButton.setOnClickListener(this);		
		backIcon.setOnClickListener(this);
		picGrid.setOnItemClickListener(new UploadItemClick(this));
	}
	
	private void initData() {
		// Needs a "upLoad" extra holding a PayloadBean. If the intent has no extras at all,
		// getExtras returns null and this throws.
		uploadData = ((PayloadBean) getIntent().getExtras().get("upLoad")).getData();
		picAdapter = new UploadPicAdapter(this, picPaths);
		picGrid.setAdapter(picAdapter);
		picLimit = 0;
		
		// The type is parsed from its string form, and a non-numeric type throws
		// NumberFormatException. For example, type 6 allows 5 pictures, and an unlisted type such
		// as 9 falls back to 2.
		switch (Integer.parseInt(uploadData.get("type").toString())) {
		case 1:
			picLimit = 2;
			break;
		case 2:
			picLimit = 4;
			break;
		case 3:
			picLimit = 4;
			break;
		case 4:
			picLimit = 4;
			break;
		case 5:
			picLimit = 3;
			break;
		case 6:
			picLimit = 5;
			break;
		case 7:
			picLimit = 4;
			break;
		case 13:
			picLimit = 2;
			break;
		case 14:
			picLimit = 4;
			break;
		case 15:
			picLimit = 3;
			break;
		case 16:
			picLimit = 5;
			break;
		default:
			picLimit = 2;
			break;
		}
	}
	//----------------------------------------------------------------------------------------------------------
	private void placeholder(){
		
	}

	@Override
	public void onClick(View v) {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Only the back icon and the submit button are handled. Other views do nothing here.
		switch (v.getId()) {		
		case R.id.iv_upload_backIcon:
			onBackPressed();
			break;
		case R.id.bt_upload:
			submit();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Index in picPaths of the file being uploaded.
	 */
	int currentIndex = 0;
	
	private void uploadCurrent(){
		// The path's string form becomes the File, which is kept in currentFile for the helper
		// threads.
		currentFile = new File(picPaths.get(currentIndex).toString());
		uploadFile(currentFile);		
	}

	private void submit() {
		// The phone text is trimmed, so input of only spaces counts as empty.
		if (phoneEdit.getText().toString().trim().equals("") || picPaths.size() == 0) {
			DisplayHelper.showToast(UpLoadActivity.this, Gravity.CENTER, "号码和图片不能为空");
		} else {
			// The dialog opens before the first upload and is dismissed in onDestroy.
			progressDialog = DisplayHelper.showProgressDialog(UpLoadActivity.this, progressDialog, "正在上传中。。。");
			uploadCurrent();			
		}
	}

	File currentFile ;
	private void uploadFile(File file) {
		new UploadFileThread(this,file).start();
	}
	
	final void startUploadRequest(){
		new UploadRequestThread(this).start();
	}
	
	/**
	 * With 3 paths, calls made after indexes 0 and 1 upload the next file. The call after index 2
	 * sets the index to 3, starts the finish thread and closes the screen. The thread is started
	 * before finish, so it runs on after the activity goes away.
	 */
	final void nextUpload(){
		currentIndex++;
		if (currentIndex<picPaths.size()) {
			uploadCurrent();
		} else {
			new Thread(new UploadFinishThread(this)).start();
			finish();
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		if(requestCode==1){
			if (data!=null && !ObjectUtil.isEmpty(data.getStringExtra("json"))) {
				String result = data.getStringExtra("json");
				// A returned value equal to this fixed string opens the camera instead of adding a
				// path.
				if(result.equals("2130838039")){
					openCamera();
				}else{
					// Once the list holds more than 5 paths, the oldest is dropped before the new
					// one is added. A list of 5 grows to 6 and then stays at 6.
					if(picPaths.size()>5){
						picPaths.remove(0);
						picPaths.add(result);
					}else{
						picPaths.add(result);
					}	
					picAdapter.notifyDataSetChanged();
				}				
			}
		}else{
			try {						
				if(requestCode==2){
					// The path comes from openCamera, and it is added only if the file exists, so
					// a capture that wrote nothing adds nothing. If imagePath is still null, new
					// File throws a NullPointerException, which the catch below swallows.
					if(new File(imagePath).exists()){	
						if(picPaths.size()>5){
							picPaths.remove(0);
							picPaths.add(imagePath);
						}else{
							picPaths.add(imagePath);
						}	
						picAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void openCamera() {
		try {
			Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			// Pictures are saved as a date-formatted name plus ".jpg" under the app directory's
			// "camera" folder, which is created if it is missing.
			String fileName = DateUtil.getInstance().formatAlternate(new Date()) + ".jpg";
			imagePath = AppConfig.getInstance().getAppDirectory() + "/camera/";
			File file = new File(imagePath);
			if (!file.exists())
				file.mkdirs();
			imagePath = imagePath + fileName;
			// EXTRA_OUTPUT tells the camera app to write the full image to imagePath, which the
			// request-2 branch then checks.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
			startActivityForResult(cameraIntent, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// The exit prompt appears only when pictures have been picked. An empty list closes the
		// screen at once.
		if(picPaths.size()>0){
			exitDialog = createExitDialog(this);
			exitDialog.show();
		}else{
			finish();
		}
	}
	
	public Dialog createExitDialog(Context context){
		// Any earlier prompt is dismissed before a new one is built, so at most one is shown.
		if(exitDialog!=null)
			exitDialog.dismiss();
		Dialog.Builder builder = new Dialog.Builder(context); 
        builder.setTitle("操作提示"); 
        builder.setPositiveButton("确定", new ExitConfirmClick(this))
        .setNegativeButton("取消", new ExitCancelClick(this));
        builder.setMessage("图片尚未提交，确认退出吗？");
        exitDialog = builder.create(); 
        exitDialog.setCanceledOnTouchOutside(false);
		return exitDialog;
	}
	
	
	@Override
	protected void onDestroy() {
		// Both dialogs are dismissed here so neither outlives the activity's window.
		if (progressDialog != null){
			progressDialog.dismiss();
		}
		if (exitDialog != null){
			exitDialog.dismiss();
		}
		super.onDestroy();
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
