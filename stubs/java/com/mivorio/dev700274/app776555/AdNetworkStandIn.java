package com.mivorio.dev700274.app776555;

import android.app.Activity;

/**
 * Shared base of the ad stand-ins: no ad service is reached here, so an ad network has nothing to
 * do when its activity is created, resumed or paused.
 */
interface AdNetworkStandIn {
	default void onCreate(Activity activity) {
	}

	default void onResume(Activity activity) {
	}

	default void onPause(Activity activity) {
	}
}
