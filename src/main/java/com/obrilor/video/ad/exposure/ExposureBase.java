/*
 * Base for a screen that runs inside FSExposureActivity. The activity passes its lifecycle,
 * configuration, key and login callbacks on to a subclass. The subclass builds its UI through
 * setContentView and then onCreate, and it reaches views, receivers and launch extras through the
 * stored activity.
 */
package com.obrilor.video.ad.exposure;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;

import com.obrilor.video.activity.FSExposureActivity;

public abstract class ExposureBase {

	public final String BUNDLE_URL = "com.obrilor.ad.url";
	public final String BUNDLE_TITLE = "com.obrilor.ad.title";

	protected final String TAG = getClass().getSimpleName();

	protected FSExposureActivity activity;

	public ExposureBase(final FSExposureActivity activity) {
		this.activity = activity;
	}

	public Intent registerReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {
		return activity.registerReceiver(receiver, filter);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		activity.unregisterReceiver(receiver);
	}

	public View findViewById(int id) {
		return activity.findViewById(id);
	}

	/**
	 * Returns the named string extra from the launching intent. It returns an empty string when
	 * the activity has no intent, and whatever getStringExtra gives for a missing key, which is
	 * null.
	 */
	protected String getBundle(String name) {

		Intent intent = activity.getIntent();
		if (intent == null)
			return "";

		return intent.getStringExtra(name);
	}

	public abstract void setContentView();

	public abstract void onCreate();

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {

	}

	public void onConfigurationChanged(Configuration newConfig) {

	}

	/**
	 * Returning false means the event was not consumed; subclasses return true when they have
	 * handled it.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		return false;
	}

	public void onLoginSuccess() {

	}

	public void onLoginFail() {

	}
}
