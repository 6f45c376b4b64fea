/*
 * Application subclass whose onCreate only calls the superclass; it also exposes a static patch
 * manager field.
 */
package net.alvorix.welfare.manager;

import android.app.Application;

import com.alipay.euler.andfix.patch.PatchManager;

public class MyApplication extends Application {
	private static final String TAG = "MyApplication";
    public static PatchManager patchManager;
	@Override
	public void onCreate() {
		super.onCreate();
	}

}
