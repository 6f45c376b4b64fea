/*
 * Writes debug log lines tagged with the caller's simple class name, but only while the static
 * debugEnabled flag is true.
 */
package net.alvorix.welfare.manager;

import android.util.Log;

/***
 * 
 * LogUtil 打印Log.
 * 
 * 
 */
public class LogUtil {
	public static boolean debugEnabled = false;

	// 控制日志
	public static void log(Class<?> caller, String msg) {
		if (debugEnabled) {
			// Concatenating with "" turns a null message into "null".
			Log.d(caller.getSimpleName(), "" + msg);
		}
	}

}
