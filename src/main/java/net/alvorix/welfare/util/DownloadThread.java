/*
 * Downloads one URL with an Apache HttpClient GET on its own thread and streams the body into
 * savePath. It reports through the optional listener: the announced length first, then the running
 * byte total, then completion. Any exception is passed to ErrorReporter, in which case onFinished
 * is not called.
 */
package net.alvorix.welfare.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadThread extends Thread {

    final FileUtil owner;
    final String url;
    final FileUtil.DownloadListener listener;
    final String savePath;

    DownloadThread(FileUtil owner,  String url, FileUtil.DownloadListener listener, String savePath) {
        this.owner = owner;
        this.url = url;
        this.listener = listener;
        this.savePath = savePath;
    }

    @Override
    public void run() {
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        try {
            HttpResponse response = client.execute(httpGet);
            HttpEntity entity = response.getEntity();

            // HttpEntity reports a negative length when the server gives none; that value is still
            // passed to onLengthKnown, and the progress calls are then skipped.
            long length = entity.getContentLength();

            int byteLength = (int) length;
            if (listener != null) {
                listener.onLengthKnown(byteLength);
            }
            InputStream is = entity.getContent();
            FileOutputStream fileOutputStream = null;
            if (is != null) {

                File file = new File(savePath);

                // An existing file at savePath is deleted first so the download replaces it.
                if( file.exists() ){
                    file.delete();
                }

                fileOutputStream = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int byteLen = 0;
                int totalRead = 0;
                while ((byteLen = is.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, byteLen);
                    totalRead += byteLen;
                    if (length > 0 && listener != null) {
                        // Reports the cumulative count, not the chunk size: a 2,500-byte body read
                        // in full 1024-byte chunks reports 1024, 2048 and 2500.
                        listener.onProgress(totalRead);
                    }
                }
            }
            fileOutputStream.flush();
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            if (listener != null) {
                listener.onFinished();
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }

}
