/*
 * Stand-in for the Google Analytics for Android tracker, which no registry serves: the calls the
 * app makes, which only log that a session starts or stops. Nothing is sent anywhere.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public final class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void startNewSession(String accountId, Context context) {
		Log.i(TAG, "session start: " + context.getClass().getSimpleName());
	}

	public void stopSession() {
		Log.i(TAG, "session stop");
	}
}
