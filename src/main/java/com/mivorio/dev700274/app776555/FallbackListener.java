package com.mivorio.dev700274.app776555;

import android.app.Activity;
import android.view.View;

/**
 * Told when an ad network fails, so the next fallback network can be tried.
 */
interface FallbackListener {
	/**
	 * Puts the fallback position back at the first network.
	 */
	void resetFallbackIndex();

	void getNextFallbackNetwork(Activity activity, View view);
}
