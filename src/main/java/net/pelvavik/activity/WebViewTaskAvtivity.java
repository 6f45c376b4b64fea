package net.pelvavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;

import net.alvorix.welfare.PayloadBean;
import net.alvorix.welfare.R;
import net.alvorix.welfare.manager.LogUtil;
import net.pelvavik.service.RecordWebTimeService;

/**
 * Shows a task web page and restarts a page-time recording service for it. The page address and
 * extra data come from the PayloadBean in the launching intent, and the same map is handed to
 * RecordWebTimeService. The static resumed flag is true from onResume until onStop.
 */
public class WebViewTaskAvtivity extends BaseActivity {
    private static final String TAG = "WebViewTaskAvtivity";
    public static boolean resumed = false;
    private WebView webView;
    ProgressBar progressBar;
    private ImageView backIcon;
    private Map<String, Object> params;
    @Override
    public void initListeners() {
        // webView and backIcon are assigned in initViews, so initViews must run before this
        // method.
        webView.setWebViewClient(new WebTaskViewClient(this));
        webView.setWebChromeClient(new WebTaskChromeClient(this));
        backIcon.setOnClickListener(new BackIconClickListener(this));
        WebSettings webSettings = webView.getSettings();
        // JavaScript, zoom and the built-in zoom controls are enabled for every page loaded here.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
    }

    @Override
    public void loadPage() {
        // The launching intent must carry extras holding a PayloadBean whose map includes url.
        params = ((PayloadBean) getIntent().getExtras().get("")).getData();

        webView.loadUrl(params.get("url").toString());
        LogUtil.log(WebViewTaskAvtivity.class, webView.toString());
        // Any recorder that is still running is told to stop before a new one is started with this
        // page's params.
        if (RecordWebTimeService.instance != null)
            RecordWebTimeService.instance.stopSelf();
        Intent rd = new Intent(WebViewTaskAvtivity.this, RecordWebTimeService.class);
        PayloadBean payload = new PayloadBean();
        payload.setData(params);
        Bundle ex = new Bundle();
        // The params are wrapped in a new PayloadBean and placed under the webservice key.
        ex.putSerializable("webservice", payload);
        rd.putExtras(ex);
        startService(rd);

    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_webview_task);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.pb_webview);
        backIcon = (ImageView) findViewById(R.id.backIcon);
        TextView title = (TextView) findViewById(R.id.tv_webview_title);


    }

    /**
     * The Back key first walks back through the WebView history.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; otherwise the normal activity
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

}
