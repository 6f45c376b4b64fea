/*
 * Uploads the current image of an AddShowOrder on a background thread. It sends the image
 * dimensions, name, extension, sha, sequence index and product id as one JSON field next to the
 * file. It always answers the uploadHandler with what code 3: the server body on success, or a
 * fixed JSON with type "fail" on any exception.
 */
package net.pelvavik.activity;

import android.graphics.BitmapFactory;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.util.AppConfig;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class ImageUploadThread extends Thread {
    final AddShowOrder order;

    ImageUploadThread(AddShowOrder order) {
        super();
        this.order = order;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Decoding bounds only fills outWidth and outHeight without loading the pixels into
            // memory.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(this.order.currentFile.getAbsolutePath(), opts);
            params.put("width", opts.outWidth);
            params.put("height", opts.outHeight);
            // Every '&' is removed from the name before it is sent as oldName.
            String fileName = this.order.currentFile.getName().replaceAll("&", "");
            params.put("oldName", fileName);
            // The extension is the text after the last dot, so "a.b.jpg" gives "jpg"; a name with
            // no dot gives lastIndexOf -1 and the whole name.
            params.put("format", fileName.substring(fileName.lastIndexOf(".") + 1));
            params.put("type", 7);
            params.put("sha", String.valueOf(this.order.imageSha));
            params.put("seq", this.order.currentIndex);
            // A missing id key throws a NullPointerException, which is caught below and answered
            // with the fail reply.
            params.put("productId", this.order.uploadParams.get("id").toString());
            NetworkUtil networkUtil = NetworkUtil.getInstance();
            AppConfig.getInstance();
            String body = networkUtil.uploadFile(new StringBuilder("http://api.welfare.example").append("/imageService/uploadImage").toString(), "file", this.order.currentFile, "params", params.toString());
            Message msg = this.order.uploadHandler.obtainMessage(3, body);
            this.order.uploadHandler.sendMessage(msg);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
            // This fallback reply means the handler never waits forever for an upload result.
            this.order.uploadHandler.sendMessage(this.order.uploadHandler.obtainMessage(3, "{\"type\":\"fail\",\"message\":\"网络错误\"}"));
        }
    }
}
