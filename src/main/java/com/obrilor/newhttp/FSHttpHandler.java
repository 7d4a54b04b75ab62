/*
 * Abstract receiver of request callbacks: subclasses must implement the error, retry, failure and
 * success handlers, may override the no-op onStart, and can read obj, the object given at
 * construction.
 */
package com.obrilor.newhttp;

public abstract class FSHttpHandler {

	protected Object obj = null;

	public FSHttpHandler() {

	}

	public FSHttpHandler(Object o) {
		this.obj = o;
	}

	public void onStart(FSHttpRequest request) {
	}

	public abstract void onError(FSHttpRequest request, String message);

	public abstract void onRetry(FSHttpRequest request, String message);

	public abstract void onFailed(FSHttpRequest request, FSHttpResponse response);

	public abstract void onSuccess(FSHttpRequest request, FSHttpResponse response);
}
