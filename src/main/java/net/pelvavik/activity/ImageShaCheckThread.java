/*
 * Off the main thread, collects the SHA-1 digest, pixel size, cleaned name and extension of a
 * chosen image file. It posts them, with owner.currentIndex and the product id, to the image
 * checkShaAndSave service. Both the server reply and a local failure reach owner.uploadHandler as
 * message code 2, so the handler tells success from failure only by the JSON body.
 */
package net.pelvavik.activity;

import android.graphics.BitmapFactory;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.CryptoHelper;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class ImageShaCheckThread
    extends Thread
{
    final AddShowOrder owner;
    final File imageFile;
    
    
    
    ImageShaCheckThread(AddShowOrder addShowOrder, File file)
    {
        owner = addShowOrder;
        imageFile = file;
    }
    
    
    
    @Override
    public void run()
    {
        try
        {
            JSONObject params = new JSONObject();
            
            owner.imageSha = CryptoHelper.getInstance().digestFile(imageFile, CryptoHelper.SHA1);
            
            // 获取图片大小
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded, so no pixel memory is allocated. If the file cannot be
            // decoded, outWidth and outHeight are -1 and are sent that way.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
            
            params.put("width", options.outWidth);
            params.put("height", options.outHeight);
            
            // The JSON goes into the form body unencoded after params=, so an & in the name would
            // start a new form field. It is stripped from the name only.
            String name = imageFile.getName().replaceAll("&", "");
            params.put("oldName", name);
            
            // 获取图片格式
            String format = name.substring(name.lastIndexOf(".") + 1);
            params.put("format", format);
            params.put("type", 7);
            params.put("sha", "" + owner.imageSha);
            params.put("seq", owner.currentIndex);
            
            // uploadParams must hold "id". Otherwise the NullPointerException is caught, logged,
            // and nothing is posted; the handler gets a network-error refusal.
            params.put("productId", owner.uploadParams.get("id").toString());
            
            NetworkUtil network = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String result = network.postForm("http://server.example/imageService/checkShaAndSave", "params=" + params.toString());
            
            Message msg = owner.uploadHandler.obtainMessage(2, result);
            owner.uploadHandler.sendMessage(msg);
        }
        catch(Exception ex)
        {
            ErrorReporter.getInstance().logException(ex);
            owner.uploadHandler.sendMessage(owner.uploadHandler.obtainMessage(2, "{\"type\":\"fail\",\"message\":\"网络错误\"}"));
        }
    }
}
