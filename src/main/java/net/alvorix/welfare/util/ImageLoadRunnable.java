/*
 * Decodes one image in a worker and passes the bitmap and its target ImageView to a handler as a
 * map, under the keys imageView and bmp that ImageViewHandler reads.
 */
package net.alvorix.welfare.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

class ImageLoadRunnable implements Runnable {
	
	
    final String url;
    final int reqWidth;
    final int reqHeight;
    final ImageView view;
    final int type;
    final Handler handler;
    final ImageLoader loader;
    
    ImageLoadRunnable(ImageLoader loader,String url,int reqWidth,int reqHeight,int type, ImageView view,Handler handler) {
    	this.loader = loader;
    	this.url = url;
    	this.reqWidth = reqWidth;
    	this.reqHeight = reqHeight;
    	this.type = type;
        this.view = view;
        this.handler = handler;
    }


	@Override
	public void run() {
		final Bitmap bmp = ImageLoader.getInstance().decodeBitmap(url,reqWidth,reqHeight,type);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("imageView", view);
        map.put("bmp", bmp);
        Message msg = handler.obtainMessage(0, map);
        handler.sendMessage(msg);
        // One permit goes back to the loader's shared poolSemaphore only after the message is
        // queued.
        loader.poolSemaphore.release();
	}
}
