/*
 * Configures the tracker and starts it for an Application. The constructor stores the application
 * and passes it to SessionTracker as the context. setAppKey and setChannel forward to DeviceInfo,
 * drop any failure, and return this so calls can be chained before start.
 */
package cn.com.welvinor.android.imobiletracker.core;

import android.app.Application;

import org.jetbrains.annotations.NotNull;

public final class IMTSDK {

	private final Application application;

	public IMTSDK(@NotNull Application application) {
		this.application = application;
		SessionTracker.setContext(application);
	}

	@NotNull
	public final IMTSDK setAppKey(@NotNull String appKey) {
		try {
			DeviceInfo.setAppKey(appKey);
		} catch (Throwable ignored) {
		}

		return this;
	}

	@NotNull
	public final IMTSDK setChannel(@NotNull String channel) {
		try {
			DeviceInfo.setChannelId(channel);
		} catch (Throwable ignored) {
		}

		return this;
	}

	public final void start() {
		TrackerStarter.start(this.application);
	}

	public final void agreeToPrivacyAgreement(boolean agreed) {
		// Logs the consent at level 0 under "pa" as "true" or "false".
		TrackLogger.logWithLevel(0, "pa", String.valueOf(agreed));
	}

	@NotNull
	public final String getInnerVersion() {
		return "1";
	}

	@NotNull
	public final String getPrivacyAgreementURL() {
		return "https://privacy.example/terms/index.html";
	}

	@NotNull
	public final String getSDKVersion() {
		return "1.0.7.1";
	}
}
