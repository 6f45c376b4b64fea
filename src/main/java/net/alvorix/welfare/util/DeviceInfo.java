/*
 * Reads device facts straight from android.os.Build and the app's own version from the
 * PackageManager, through one lazily created instance. The version getters never throw for a
 * missing context or package; they fall back to 0 for the code and an empty string for the name.
 */
package net.alvorix.welfare.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public class DeviceInfo {

    private static DeviceInfo instance;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public String getOsVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 0 while no context is known (before MainService starts) or the package cannot be read.
     */
    public int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing package and a package without a versionName both give "", so callers never
        // receive null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private PackageInfo getPackageInfo(Context context) {
        try {
            // Any failure, the package not being found included, becomes null, which the two
            // version getters turn into their defaults.
            return context == null ? null : context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
