/*
 * Supplies one Apache HttpClient SSLSocketFactory per process, made on first request under the
 * class lock, whose host names are checked by StandardHostnameVerifier.
 */
package net.alvorix.welfare.util;

import java.security.KeyStore;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SslClientFactory extends SSLSocketFactory {

    private static SSLSocketFactory instance;

    private SslClientFactory(KeyStore trustStore) throws Exception {
        super(trustStore);
        setHostnameVerifier(new StandardHostnameVerifier(this));
    }

    /**
     * One factory for the process, trusting the platform's default certificates (no trust store of its own).
     */
    public static synchronized SSLSocketFactory getSocketFactory() {
        if (instance == null) {
            try {
                instance = new SslClientFactory(null);
            } catch (Exception e) {
                // When building fails, the library's default factory is cached in its place and
                // every later call returns that one.
                instance = SSLSocketFactory.getSocketFactory();
            }
        }
        return instance;
    }
}
