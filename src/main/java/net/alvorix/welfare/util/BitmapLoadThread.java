/*
 * Decodes a bitmap away from the calling thread and posts it to a handler, such as
 * BitmapCallbackHandler, which reads it back from Message.obj.
 */
package net.alvorix.welfare.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class BitmapLoadThread extends Thread {
	
	final ImageLoader loader;
	final String url;
	final int reqWidth;
    final int reqHeight;
    final int type;
    final Handler handler;
	
	BitmapLoadThread(ImageLoader loader,String url,int reqWidth,int reqHeight,int type,Handler handler){
		this.loader = loader;
		this.url = url;
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
		this.type = type;
		this.handler = handler;
	}
	
	@Override
	public void run(){
		Bitmap bitmap = ImageLoader.getInstance().decodeBitmap(url,reqWidth,reqHeight,type);
        // The message has what 0 and obj set to the bitmap; obtainMessage takes a pooled Message
        // already bound to this handler.
        Message msg = handler.obtainMessage(0, bitmap);
        handler.sendMessage(msg);
	}
	
}
