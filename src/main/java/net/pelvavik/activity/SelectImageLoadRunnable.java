/*
 * Scans the device's external image store for JPEG and PNG files, newest modified first. Each path
 * is grouped under its parent directory name in folderImages and also appended to allImages. The
 * activity's handler is then signalled to build the grid and folder list.
 */
package net.pelvavik.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class SelectImageLoadRunnable implements Runnable {

    final SelectImage activity;

    SelectImageLoadRunnable(SelectImage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = activity.context.getContentResolver();
        Cursor cursor = resolver.query(uri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String folderName = new File(path).getParentFile().getName();
                // Folder lists are created holding their first path, so every list in folderImages
                // has at least one entry.
                if (activity.folderImages.containsKey(folderName)) {
                    activity.folderImages.get(folderName).add(path);
                } else {
                    List<String> list = new ArrayList<>();
                    list.add(path);
                    activity.folderImages.put(folderName, list);
                }
                activity.allImages.add(path);
            }
            // The handler is signalled only when the query returned a cursor, after every row has
            // been read.
            activity.handler.sendEmptyMessage(0);
            cursor.close();
        }
    }

}
