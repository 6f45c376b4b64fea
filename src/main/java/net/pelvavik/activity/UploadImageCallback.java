/*
 * Passes a loaded bitmap to owner.showImage together with the path fixed at construction, so the
 * shown image stays paired with the file it came from.
 */
package net.pelvavik.activity;

import android.graphics.Bitmap;

import net.alvorix.welfare.util.ImageLoader;

class UploadImageCallback
    implements ImageLoader.BitmapCallback
{
    final AddShowOrder owner;
    final String imagePath;
    
    
    
    UploadImageCallback(AddShowOrder addShowOrder, String path)
    {
        owner = addShowOrder;
        imagePath = path;
    }
    
    
    
    @Override
    public void onBitmapLoaded(Bitmap bmp)
    {
        owner.showImage(bmp, imagePath);
    }
}
