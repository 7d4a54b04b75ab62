package com.obrilor.db.cookie;

import java.util.List;

/**
 * Lazily created singleton. The null check is not synchronized.
 */
public abstract class FSCookie {
	private static FSCookie instance;

	public static FSCookie getInstance() {
		if (instance == null) {
			instance = new FSCookieImpl();
		}
		return instance;
	}

	/**
	 * Installs the process-wide default cookie handler. A null or empty list accepts every host.
	 */
	public abstract void init(List<String> acceptUris);

	public abstract void destroy();
}
