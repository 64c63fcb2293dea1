package app.launcher;

import android.app.Activity;

import ads.banner.AdPopupBuilder;

/**
 * Starts the ads part over an activity: a banner at the bottom, centered, with no margin.
 */
public final class ServiceLauncher {

	public static void startAll(Activity activity) {
		AdPopupBuilder builder = new AdPopupBuilder();
		builder.setDebugFlag("n");
		// In the tests, 90 and above give a popup; 88 keeps the banner.
		builder.setPosition(88);
		builder.setMargin(0);
		builder.requestAds(activity);
	}
}
