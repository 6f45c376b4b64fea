/*
 * Collects file helpers on a lazily created shared instance: reading a text asset, locating
 * mounted external storage, starting background downloads through DownloadThread, appending text
 * to a file and resolving a content Uri to a file path. Most failures are absorbed, with the
 * helper returning null or logging instead of throwing.
 */
package net.alvorix.welfare.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {

    private static FileUtil instance = null;

    private FileUtil(){}

    public static FileUtil getInstance(){
        if ( instance == null ){
            instance = new FileUtil();
        }
        return instance;
    }

    public String readAssetFile(Context ctx, String assetsFileName){
        String data = null;
        try {
            InputStream is = ctx.getResources().getAssets().open(assetsFileName);

            BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            String line = null;
            StringBuffer buffer = new StringBuffer();
            // readLine strips line terminators, so the lines are joined with no separator; an
            // IOException is logged and the method returns null.
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }

            data = buffer.toString();
        }catch (IOException ex){
            ErrorReporter.getInstance().logException(ex);
        }
        return data;
    }

    public File getExternalDirectory() {
        boolean externalStorageAvailable = Environment
                .getExternalStorageState().equals(
                        android.os.Environment.MEDIA_MOUNTED);

        // Returns null unless the storage state is exactly MEDIA_MOUNTED, so read-only media also
        // yield null.
        return externalStorageAvailable ? Environment
                .getExternalStorageDirectory() : null;
    }

    /**
     * Returns at once; the listener is called from the new thread, not the caller's.
     */
    public void downloadFile(String urlPath, String savePath, DownloadListener listener){
        (new DownloadThread(this, urlPath, listener, savePath)).start();
    }


    public static void appendText(String filePath, String textToAppend){
        try {
            // The second argument opens the file in append mode, creating it if absent.
            FileWriter fw = new FileWriter(filePath,true);
            fw.write(textToAppend);
            fw.close();
        } catch(IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public static String getFilePathFromUri(Context context, Uri uri){
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            // Asks the content resolver for the MediaStore DATA column and reads the first row. A
            // null cursor, a missing column or an empty result ends in the catch and returns null,
            // and the cursor is closed either way.
            cursor = context.getContentResolver().query(uri,  proj,  null,  null,  null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Callbacks arrive in order: onLengthKnown once, zero or more onProgress calls with running
     * totals, then onFinished after the file is closed.
     */
    public interface DownloadListener{
        public void onLengthKnown(int length);
        public void onProgress(int readLength);
        public void onFinished();
    }
}
