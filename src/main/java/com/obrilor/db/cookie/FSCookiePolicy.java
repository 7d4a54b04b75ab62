package com.obrilor.db.cookie;

import android.annotation.SuppressLint;

import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * Accepts a cookie only when the request host matches one of the configured patterns and the
 * cookie's domain matches that host.
 */
@SuppressLint("NewApi")
public final class FSCookiePolicy implements CookiePolicy{
	private List<String> acceptUris;

	public FSCookiePolicy(List<String> acceptUris) {
		this.acceptUris=acceptUris;
	}

	/**
	 * Each entry is treated as a regular expression against the whole host, not as a literal
	 * domain. For example, "video\\..*" matches "video.example.com".
	 */
	private boolean acceptUri(URI uri){
		boolean accept=false;
		try {
			if(acceptUris!=null&&acceptUris.size()!=0){
				for(String itemUrl:acceptUris){
					accept=uri.getHost().matches(itemUrl);
					if(accept){
						break;
					}
				}
			}else{
				accept=true;
			}
		} catch (Exception e) {
		}
		return accept;
	}

	@Override
	public boolean shouldAccept(URI uri, HttpCookie cookie) {
		boolean accept=false;
		try {
			// domainMatches also rejects cookies whose domain is null or does not cover the host.
			// Any exception counts as a rejection.
			accept= acceptUri(uri)?HttpCookie.domainMatches(cookie.getDomain(), uri.getHost()):false;
		} catch (Exception e) {
		}
		return accept;
	}
}
