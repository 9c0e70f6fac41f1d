package com.mivorio.dev700274.app776555;

import android.app.Activity;
import android.view.View;

/**
 * An ad network that can stand in when another fails; it reports to its listener.
 */
abstract class FallbackNetwork {
	FallbackListener listener;
	boolean enabled;

	abstract int getViewId();

	/**
	 * The outcome goes to listener, as the class comment states.
	 */
	abstract void load(Activity activity, View view);
}
