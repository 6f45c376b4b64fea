/*
 * Ties a WebView's progress callbacks to the progress bar of WebViewTaskAvtivity.
 */
package net.pelvavik.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's load progress in the screen's progress bar and hides the bar when done.
 */
class WebTaskChromeClient extends WebChromeClient {

    final WebViewTaskAvtivity activity;

    WebTaskChromeClient(WebViewTaskAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // 100 means the page has finished, so the bar disappears; any lower value makes it visible
        // again, which also covers a new page starting after a finished one.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
