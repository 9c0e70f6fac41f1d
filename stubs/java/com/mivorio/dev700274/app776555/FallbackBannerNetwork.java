package com.mivorio.dev700274.app776555;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the fallback banner network: it never has an ad, so loading leaves its slot empty.
 */
final class FallbackBannerNetwork extends FallbackNetwork implements AdNetworkStandIn {
	@Override
	int getViewId() {
		return R.id.contentAdLayout;
	}

	@Override
	void load(Activity activity, View view) {
	}
}
