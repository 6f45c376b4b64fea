/*
 * Adds one package-visible Context field to Activity; it stays null until something assigns it.
 */
package net.pelvavik.activity;

import android.app.Activity;
import android.content.Context;

/**
 * A screen whose context ShowToastTask shows the server's message in.
 */
abstract class MessageHostActivity extends Activity {
    Context context;
}
