/*
 * Delivers a decoded bitmap, carried as the message object, to a BitmapCallback on the thread
 * whose looper this handler belongs to; with a null callback the result is dropped.
 */
package net.alvorix.welfare.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class BitmapCallbackHandler extends Handler {
	
	final ImageLoader loader;
	final ImageLoader.BitmapCallback callback;
	
	BitmapCallbackHandler(ImageLoader loader,ImageLoader.BitmapCallback callback){
		this.loader = loader;
		this.callback = callback;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Bitmap bmp = (Bitmap)msg.obj;
		if(callback!=null){
			callback.onBitmapLoaded(bmp);
		}
	}
}
