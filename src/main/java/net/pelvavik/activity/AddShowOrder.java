/*
 * Screen for posting a review with a comment and exactly three images. Tapping a slot records it
 * as targetImage and opens SelectImage. The result either starts the camera or names an image, and
 * the image ends up in showImage, which stores its file at the slot's index in imageFiles. submit
 * checks the comment and all three files, merges extraParams into formParams and starts
 * ProductShowAddThread. Images go out one at a time: uploadCurrent passes imageFiles[currentIndex]
 * to ImageShaCheckThread, and uploadNext advances the index, closing the screen after the third.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Date;
import java.util.Map;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.DateUtil;
import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ImageLoader;
import net.alvorix.welfare.util.ObjectUtil;

/**
 * 添加精彩晒单
 *
 */
public class AddShowOrder extends Activity {
	Context context;
	ImageView image1;
	ImageView image2;
	ImageView image3;
	ImageView targetImage;
	private TextView sendView;
	private TextView commentView;
	ProgressDialog progressDialog;
	String cameraPath;//拍照图片路径
	File currentFile;
	String imageSha;
	/**
	 * Static, so entries put here stay for every later instance and are merged into each submit.
	 */
	public static JSONObject extraParams = new JSONObject();//提交额外参数
	private ImageView backButton;
	JSONObject uploadParams;
	Map formParams = new JSONObject();
	private File [] imageFiles = new File[3];
	/**
	 * Index into imageFiles of the image being uploaded; it starts at 0 and only uploadNext
	 * advances it.
	 */
	int currentIndex = 0;
	
	Handler uploadHandler = new AddShowOrderHandler(this);
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_show_order);	
		context = this;
		initViews();
	}
	private void initViews(){
		
		backButton = (ImageView)findViewById(R.id.backIcon);
		image1 = (ImageView)findViewById(R.id.img1);
		image2 = (ImageView)findViewById(R.id.img2);
		image3 = (ImageView)findViewById(R.id.img3);
		sendView = (TextView)findViewById(R.id.send);
		
		// Three square slots share the screen width less 60 dp: on a 1080-pixel screen where 60 dp
		// is 180 px, each slot is (1080 − 180) / 3 = 300 px.
		int width = (DisplayHelper.screenWidth-DisplayHelper.dpToPx(60.0F))/3;
		LinearLayout.LayoutParams img1Params = (LinearLayout.LayoutParams)image1.getLayoutParams();
		img1Params.width = width;
		img1Params.height = width;
		
		LinearLayout.LayoutParams img2Params = (LinearLayout.LayoutParams)image2.getLayoutParams();
		img2Params.width = width;
		img2Params.height = width;
		
		LinearLayout.LayoutParams img3Params = (LinearLayout.LayoutParams)image3.getLayoutParams();
		img3Params.width = width;
		img3Params.height = width;
		
		commentView = (TextView)findViewById(R.id.comment);
		
		
		backButton.setOnClickListener(new AddShowOrderFinishListener(this));
		sendView.setOnClickListener(new AddShowOrderSendListener(this));
		
		
		image1.setOnClickListener(new AddShowOrderFirstImageListener(this));
		image2.setOnClickListener(new AddShowOrderSecondImageListener(this));
		image3.setOnClickListener(new AddShowOrderThirdImageListener(this));
	}
	
	
	void pickImage(ImageView imageView){
		this.targetImage = imageView;
		// Request code 1 marks a SelectImage result in onActivityResult; code 2 marks a camera
		// result.
		startActivityForResult(new Intent(this, SelectImage.class), 1);
	}
	
	final void submit(){
		String comment = commentView.getText().toString().trim();
		if(ObjectUtil.isEmpty(comment)){
			DisplayHelper.showToast(context, Gravity.CENTER, "内容不能为空");
			return;
		}
		// An empty slot blocks submission, because a slot's file is recorded only when showImage
		// runs for it.
		if(imageFiles[0] == null || imageFiles[1] == null || imageFiles[2] == null){
			DisplayHelper.showToast(context, Gravity.CENTER, "请添加三张图片");
			return;
		}
		
		formParams.put("comment", comment);
		// Merged after the comment, so an extraParams entry named comment replaces the typed text.
		formParams.putAll(extraParams);
		progressDialog = DisplayHelper.showProgressDialog(context, progressDialog,"正在上传中。。。");
		new ProductShowAddThread(this).start();
		
	}
	
	
	
	
	@Override
	protected void onDestroy() {
	    if (progressDialog != null) {
	        progressDialog.dismiss();
	    }
	    super.onDestroy();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if(data!=null && !ObjectUtil.isEmpty(data.getStringExtra("json"))){
				String json = data.getStringExtra("json");

				//当用户点击其中的照相机时
				if(json.equals("2130838039")){
					takePhoto();
				}else{//正常情况
					//获得图片的缓存路径
					String cacheKey = ImageLoader.getInstance().buildCacheKey(json,ImageLoader.TYPE_LARGE);
					// The image is looked for in the app directory under its large-size cache key.
					// If the file is missing, it is loaded first, and UploadImageCallback receives
					// that same path.
					File imageFile = new File(AppConfig.getInstance().getAppDirectory(),cacheKey);		
					String pendingPath = AppConfig.getInstance().getAppDirectory()+"/"+cacheKey;
					//如果图片不存在,先下载到本地
					if(!imageFile.exists()){
						ImageLoader.getInstance().loadBitmapWithCallback(json, new UploadImageCallback(this,pendingPath),ImageLoader.TYPE_LARGE);	
					}else{
						showImage(null,AppConfig.getInstance().getAppDirectory()+"/"+cacheKey);   //显示图片
					}
				}
			}			
		}else{
			try{
				if (requestCode == 2) {	
					// Only an existing file at cameraPath leads on; a null cameraPath makes new
					// File throw, and the catch below absorbs it.
					if(new File(cameraPath).exists()){
						String path = cameraPath;
						ImageLoader.getInstance().loadBitmapWithCallback(path, new ImageLoadedCallback(this),ImageLoader.TYPE_LARGE);			
					}
				}	
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	final void showImage(Bitmap imageBitmap,String imagePath){
		// With no bitmap given, the image is loaded from the path into the slot. Either way the
		// slot's file is recorded below, and a target that is none of the three slots records
		// nothing.
		if(imageBitmap==null){
			ImageLoader.getInstance().displayImageSized(targetImage, imagePath, -1, -1, ImageLoader.TYPE_LARGE);
		}else{
			targetImage.setImageBitmap(imageBitmap);
		}
		
		File imageFile = new File(imagePath);
		if(targetImage==image1){
			imageFiles[0] = imageFile;
		}else if(targetImage == image2){
			imageFiles[1] = imageFile;
		}else if (targetImage == image3) {
			imageFiles[2] = imageFile;
		}
	}
	
	
	
	private void takePhoto(){
		try{
			Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String fname = DateUtil.getInstance().formatAlternate(new Date())+".jpg";
			// Photos go to a camera folder inside the app directory, named after the formatted
			// current time.
			cameraPath = AppConfig.getInstance().getAppDirectory() + "/camera/";
			File d = new File(cameraPath);
			if(!d.exists()){
				d.mkdirs();
			}
			cameraPath = cameraPath + fname;
			File f = new File(cameraPath);
			// EXTRA_OUTPUT makes the camera app write the full-size image to this file; cameraPath
			// keeps the path for onActivityResult.
			imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			startActivityForResult(imageCaptureIntent, 2);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	

	final void uploadCurrent(){
		currentFile = imageFiles[currentIndex];
		uploadFile(currentFile);
	}
	
	private void uploadFile(File file){
		new ImageShaCheckThread(this,file).start();
	}
	
	final void uploadAll(){
		new ImageUploadThread(this).start();
	}
	
	final void uploadNext(){
		// After the third image currentIndex becomes 3, which fails the bound, so the success
		// toast shows and the screen closes.
		currentIndex++;
		if(currentIndex < imageFiles.length){
			uploadCurrent();
		}else{
			DisplayHelper.showToast(context, Gravity.CENTER, "添加成功,审核通过后在精彩晒单内可查看");
			finish();
		}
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
