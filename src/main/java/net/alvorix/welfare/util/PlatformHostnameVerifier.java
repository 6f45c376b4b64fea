/*
 * Wraps whatever hostname verifier is the default when it is constructed; NetworkSetup builds it
 * before installing it, so it captures and calls the previous default.
 */
package net.alvorix.welfare.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class PlatformHostnameVerifier implements HostnameVerifier {

	private final HostnameVerifier platform = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return platform.verify(hostname, session);
	}

}
