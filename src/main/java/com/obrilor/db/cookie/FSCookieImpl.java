package com.obrilor.db.cookie;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.List;

public class FSCookieImpl extends FSCookie {

	@Override
	public void init(List<String> acceptUris) {
		try {
			// If the custom store or policy cannot be built, the code falls back to the JDK
			// CookieManager with its default store and policy.
			CookieHandler.setDefault(new CookieManager(new FSCookieStore(),
					new FSCookiePolicy(acceptUris)));
		} catch (Exception e) {
			CookieHandler.setDefault(new CookieManager());
		}
	}

	@Override
	public void destroy() {

	}
}
