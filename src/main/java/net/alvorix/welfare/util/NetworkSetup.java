/*
 * Installs PlatformHostnameVerifier as the process-wide default; the instanceof test keeps
 * repeated calls from wrapping one wrapper inside another.
 */
package net.alvorix.welfare.util;

import javax.net.ssl.HttpsURLConnection;

public class NetworkSetup {

    /**
     * Puts the app's host name verifier, which hands the check to the platform's, on every HttpsURLConnection.
     */
    public static void setup() {
        if (!(HttpsURLConnection.getDefaultHostnameVerifier() instanceof PlatformHostnameVerifier))
            HttpsURLConnection.setDefaultHostnameVerifier(new PlatformHostnameVerifier());
    }
}
