package com.obrilor.db.cookie;

import com.obrilor.db.db.FSDbCookieEntity;
import com.obrilor.db.local.FSLocal;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * The process cookie store: cookies in memory, the persistent ones (with a max age) also kept in
 * fs_cookie through FSLocal and read back on first use.
 */
public class FSCookieStore implements CookieStore {

	private final List<HttpCookie> cookies = new ArrayList<HttpCookie>();
	private final List<URI> uris = new ArrayList<URI>();
	private boolean loaded = false;

	@Override
	public synchronized void add(URI uri, HttpCookie cookie) {
		load();
		if (cookie.getDomain() == null && uri != null) {
			cookie.setDomain(uri.getHost());
		}
		if (cookie.getPath() == null) {
			cookie.setPath("/");
		}
		int index = indexOf(cookie);
		if (index >= 0) {
			cookies.remove(index);
			URI stored = uris.remove(index);
			if (cookie.getMaxAge() <= 0 || cookie.hasExpired()) {
				// written back as expired, so the next load clears it
				FSDbCookieEntity entity = toEntity(stored, cookie);
				entity.setExpires(0);
				FSLocal.getInstance().addCookie(entity);
			}
		}
		if (cookie.hasExpired()) {
			return;
		}
		cookies.add(cookie);
		uris.add(uri);
		if (cookie.getMaxAge() > 0) {
			FSLocal.getInstance().addCookie(toEntity(uri, cookie));
		}
	}

	@Override
	public synchronized List<HttpCookie> get(URI uri) {
		load();
		List<HttpCookie> result = new ArrayList<HttpCookie>();
		String host = uri.getHost();
		String path = uri.getPath() == null || uri.getPath().length() == 0 ? "/" : uri.getPath();
		for (int i = cookies.size() - 1; i >= 0; i--) {
			HttpCookie cookie = cookies.get(i);
			if (cookie.hasExpired()) {
				cookies.remove(i);
				uris.remove(i);
				continue;
			}
			if (host != null && HttpCookie.domainMatches(cookie.getDomain(), host) && path.startsWith(cookie.getPath())
					&& (!cookie.getSecure() || "https".equalsIgnoreCase(uri.getScheme()))) {
				result.add(cookie);
			}
		}
		return result;
	}

	@Override
	public synchronized List<HttpCookie> getCookies() {
		load();
		List<HttpCookie> result = new ArrayList<HttpCookie>();
		for (HttpCookie cookie : cookies) {
			if (!cookie.hasExpired()) {
				result.add(cookie);
			}
		}
		return result;
	}

	@Override
	public synchronized List<URI> getURIs() {
		load();
		List<URI> result = new ArrayList<URI>();
		for (URI uri : uris) {
			if (uri != null && !result.contains(uri)) {
				result.add(uri);
			}
		}
		return result;
	}

	@Override
	public synchronized boolean remove(URI uri, HttpCookie cookie) {
		load();
		int index = indexOf(cookie);
		if (index < 0) {
			return false;
		}
		URI stored = uris.remove(index);
		cookies.remove(index);
		// written back as expired, so the next load clears it
		FSDbCookieEntity entity = toEntity(stored, cookie);
		entity.setExpires(0);
		FSLocal.getInstance().addCookie(entity);
		return true;
	}

	@Override
	public synchronized boolean removeAll() {
		load();
		boolean changed = !cookies.isEmpty();
		cookies.clear();
		uris.clear();
		FSLocal.getInstance().clearCookies(Long.MAX_VALUE);
		return changed;
	}

	private int indexOf(HttpCookie cookie) {
		for (int i = 0; i < cookies.size(); i++) {
			if (cookies.get(i).equals(cookie)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Reads the stored cookies once, dropping the expired ones.
	 */
	private void load() {
		if (loaded) {
			return;
		}
		loaded = true;
		long now = System.currentTimeMillis();
		FSLocal.getInstance().clearCookies(now);
		List<FSDbCookieEntity> entities = FSLocal.getInstance().getCookies();
		if (entities == null) {
			return;
		}
		for (FSDbCookieEntity entity : entities) {
			HttpCookie cookie = new HttpCookie(entity.getName(), entity.getValue());
			cookie.setDomain(entity.getDomain());
			cookie.setPath(entity.getPath());
			cookie.setMaxAge((entity.getExpires() - now) / 1000);
			cookie.setDiscard(entity.isDiscard());
			cookie.setSecure(entity.isSecure());
			cookie.setVersion(entity.getVersion());
			cookie.setComment(entity.getComment());
			cookie.setCommentURL(entity.getCommentURL());
			cookie.setHttpOnly(entity.isHttpOnly());
			cookie.setPortlist(entity.getPortlist());
			URI uri = null;
			try {
				uri = new URI(entity.getUri());
			} catch (Exception e) {
			}
			cookies.add(cookie);
			uris.add(uri);
		}
	}

	/**
	 * expires is the absolute time (ms) the cookie runs out.
	 */
	private static FSDbCookieEntity toEntity(URI uri, HttpCookie cookie) {
		long now = System.currentTimeMillis();
		FSDbCookieEntity entity = new FSDbCookieEntity();
		entity.setUri(uri == null ? "" : uri.toString());
		entity.setDomain(cookie.getDomain());
		entity.setName(cookie.getName());
		entity.setValue(cookie.getValue());
		entity.setPath(cookie.getPath());
		entity.setExpires(now + cookie.getMaxAge() * 1000);
		entity.setDiscard(cookie.getDiscard());
		entity.setSecure(cookie.getSecure());
		entity.setVersion(cookie.getVersion());
		entity.setComment(cookie.getComment());
		entity.setCommentURL(cookie.getCommentURL());
		entity.setHttpOnly(cookie.isHttpOnly());
		entity.setPortlist(cookie.getPortlist());
		entity.setCreateTM(now);
		return entity;
	}
}
