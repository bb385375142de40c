/*
 * Stand-in for the Flurry analytics client (an outside service that is not rebuilt here).
 * It keeps the calls the app makes and sends nothing anywhere.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void setUserId(String userId) {
	}

	public static void logEvent(String event) {
	}

	public static void logEvent(String event, boolean timed) {
	}

	public static void endTimedEvent(String event) {
	}
}
