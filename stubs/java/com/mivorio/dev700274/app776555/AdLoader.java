package com.mivorio.dev700274.app776555;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad loader: no ad service is reached here, so no ad is requested and the ad
 * slots stay empty.
 */
final class AdLoader {
	static void loadAds(Activity activity, LinearLayout slot) {
	}

	static void loadBanner(Activity activity, LinearLayout slot, ViewFinder.Anchor anchor) {
	}

	static void load() {
	}
}
