package com.mivorio.dev700274.app776555;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts an activity once the interstitial gate lets it through.
 */
final class InterstitialLauncher {
	static final InterstitialHelperBase interstitial = new InterstitialAdNetwork();

	static void launch(final Activity activity, final Intent intent) {
		// The activity starts only from the gate's callback, whether or not an ad shows first.
		interstitial.show(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
