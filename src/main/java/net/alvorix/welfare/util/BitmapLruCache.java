/*
 * An LRU bitmap cache whose entries are weighed in bytes, so the size given to the constructor
 * caps total pixel memory.
 */
package net.alvorix.welfare.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache{
	
	final ImageLoader loader;
	
	BitmapLruCache(ImageLoader loader,int size){
		super(size);
		this.loader = loader;
	}
	
	@Override
	protected int sizeOf(Object k, Object v) {
		return bitmapSize((String)k,(Bitmap)v);
	}
	
	
	protected int bitmapSize(String key,Bitmap bitmap){
		// Row bytes times height: a 100x100 ARGB_8888 bitmap counts 400 × 100 = 40,000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
	
}
