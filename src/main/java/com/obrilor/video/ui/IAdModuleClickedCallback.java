/*
 * Single callback signalling that an ad module was clicked.
 */
package com.obrilor.video.ui;

public interface  IAdModuleClickedCallback {
	void onAdModuleClicked();
}
