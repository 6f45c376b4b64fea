/*
 * Implements every X509HostnameVerifier overload by handing it unchanged to a single
 * BrowserCompatHostnameVerifier, so all four entry points apply the same matching;
 * SslClientFactory installs it in its own constructor.
 */
package net.alvorix.welfare.util;

import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

class StandardHostnameVerifier implements X509HostnameVerifier {

    final SslClientFactory factory;

    // host names are checked against the certificate by the standard verifier
    private final X509HostnameVerifier delegate = new BrowserCompatHostnameVerifier();

    StandardHostnameVerifier(SslClientFactory factory) {
        super();

        this.factory = factory;
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        // This form reports a mismatch by returning false; the three void forms below throw
        // SSLException instead.
        return delegate.verify(host, session);
    }

    @Override
    public void verify(String host, X509Certificate cert) throws SSLException {
        delegate.verify(host, cert);
    }

    @Override
    public void verify(String host, String[] cns, String[] subjectAlts)
            throws SSLException {
        delegate.verify(host, cns, subjectAlts);
    }

    @Override
    public void verify(String host, SSLSocket ssl) throws IOException {
        delegate.verify(host, ssl);
    }

}
