/*
 * Navigation hook for the task screen's WebView.
 */
package net.pelvavik.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link of the task page inside the screen's WebView.
 */
class WebTaskViewClient extends WebViewClient {

    final WebViewTaskAvtivity activity;

    WebTaskViewClient(WebViewTaskAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true tells WebView the app has handled it, so no
        // outside browser is asked to open the link.
        view.loadUrl(url);
        return true;
    }
}
