/*
 * Hostname check that hands every call to whatever verifier is installed as the HttpsURLConnection
 * default at the moment of that call.
 */
package com.obrilor.newhttp.https;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class FSHostnameVerifier implements HostnameVerifier {

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}

}
