package net.alvorix.welfare.util;

import javax.net.ssl.HttpsURLConnection;

public class NetworkSetup {

    /**
     * Puts the app's host name verifier on every HttpsURLConnection.
     */
    public static void setup() {
        HttpsURLConnection.setDefaultHostnameVerifier(new PlatformHostnameVerifier());
    }
}
