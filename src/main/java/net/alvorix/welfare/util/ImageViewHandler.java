/*
 * Applies a decoded bitmap to its ImageView on the handler's thread.
 */
package net.alvorix.welfare.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.Map;

class ImageViewHandler extends Handler {
	
	final ImageLoader loader;
	final String url;
	
	ImageViewHandler(ImageLoader loader,String url){
		this.loader = loader;
		this.url = url;
	}
	
	@Override
	public void handleMessage(Message msg) {
		@SuppressWarnings("unchecked")
		Map map = (Map) msg.obj;
		ImageView iv = (ImageView)map.get("imageView");
		// The view's tag must still equal this request's url, so a view retagged for another url
		// does not receive this older image.
		if(iv.getTag().toString().equals(url)){
			iv.setImageBitmap((Bitmap)map.get("bmp"));
		}
	}
}
