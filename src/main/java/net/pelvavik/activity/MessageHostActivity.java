package net.pelvavik.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * A screen whose context ShowToastTask shows the server's message in.
 */
abstract class MessageHostActivity extends Activity {
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }
}
