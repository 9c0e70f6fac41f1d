package com.mivorio.dev700274.app776555;

import android.app.Activity;

/**
 * Stand-in for the interstitial ad network: no ad is ever loaded, so none can show and the gate
 * lets its action through at once.
 */
final class InterstitialAdNetwork extends InterstitialHelperBase implements AdNetworkStandIn {
	@Override
	protected boolean canShow() {
		return false;
	}

	@Override
	protected void loadAd() {
	}

	@Override
	protected boolean showAd(Activity parent) {
		return false;
	}

	@Override
	protected int getState() {
		return AdState.IDLE;
	}

	@Override
	protected boolean isAdLoaded() {
		return false;
	}
}
