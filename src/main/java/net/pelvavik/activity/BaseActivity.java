/*
 * Hides the title bar and then runs a fixed chain of setup hooks from onCreate: two view hooks,
 * four listener hooks, then three data hooks. Each hook is a no-op unless a subclass overrides it.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Screens without a title that set themselves up in steps: views first, then listeners, then
 * data. Each step is empty here; a screen overrides the ones it has.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any hook adds content, because Android rejects a window feature
        // requested after the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        initViews();
        initListener();
        initListeners();
        bindListeners();
        setupListeners();
        initData();
        loadData();
        loadPage();
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void bindListeners() {
    }

    public void setupListeners() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    public void loadPage() {
    }
}
