package net.pelvavik.activity;

import android.graphics.Bitmap;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ImageLoader;

/**
 * Shows the loaded bitmap in targetImage, then passes it on with its cached file path.
 */
class ImageLoadedCallback
    implements ImageLoader.BitmapCallback
{
    final AddShowOrder owner;
    
    
    
    ImageLoadedCallback(AddShowOrder addShowOrder)
    {
        owner = addShowOrder;
    }
    
    
    
    @Override
    public void onBitmapLoaded(Bitmap bmp)
    {
        owner.targetImage.setImageBitmap(bmp);
        
        // The path is the app directory plus the ImageLoader cache key built from cameraPath and
        // TYPE_LARGE.
        String path = AppConfig.getInstance().getAppDirectory() + "/" + ImageLoader.getInstance().buildCacheKey(owner.cameraPath, ImageLoader.TYPE_LARGE);
        
        owner.showImage(bmp, path);
    }
}
