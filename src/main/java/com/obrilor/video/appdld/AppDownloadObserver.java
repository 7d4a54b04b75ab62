/*
 * Callback invoked when a notified change matches the registered mask.
 */
package com.obrilor.video.appdld;

public interface AppDownloadObserver {
	void onAppInfoChange();
}
