/*
 * Base for interstitial ad helpers: subclasses supply loading, showing and state, and this class
 * holds one action to run once the ad is out of the way. show stores the action and runs it at
 * once if the state is IDLE or FAILED or canShow is false, each time requesting another ad.
 * Otherwise it waits for onAdDismissed or onAdFinished, which run it only in the matching states.
 * Static fields are shared with AudioServiceReceiver, which stores the parcelable extra when a
 * Paused state arrives while awaitingAudio is set.
 */
package com.mivorio.dev700274.app776555;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
	boolean ready = true;
	private Runnable pendingAction;

	static AudioServiceReceiver audioReceiver;
	static boolean awaitingAudio;
	static AudioItem currentAudio;
	static Context appContext;
	
	abstract protected boolean canShow();
	abstract protected void loadAd();
	abstract protected boolean showAd(Activity parent);
	abstract protected int getState();
	abstract protected boolean isAdLoaded();
	
	protected void onAdClosed() {
	}
	
	public final boolean show(Runnable onAdFinishedAction) {
		pendingAction = onAdFinishedAction;
	
		// When IDLE, the action runs before canShow is consulted, and the later runPendingAction
		// call then finds nothing left to run.
		if (getState() == AdState.IDLE) {
			runPendingAction();
			AdLoader.load();
		}
			
		boolean canShow = canShow();

		// If no ad can be shown, immediately fire the action and request another ad
		if (!canShow || getState() == AdState.FAILED) {
			runPendingAction();
			AdLoader.load();
		}

		return canShow;
	}
	
	protected final void onAdDismissed() {
		//if ad has been dismissed or finished, run the action if pending
		if(getState() == AdState.DISMISSED ||
			getState() == AdState.FINISHED) {
			runPendingAction();
		}
		
		// A new ad is requested on every dismissal, even when the state matched neither case
		// above.
		AdLoader.load();
	}
	
	protected final void onAdFinished() {
		//if ad has been finished, run the pending action
		if(getState() == AdState.FINISHED) {
			runPendingAction();
		}
		
		AdLoader.load();
	}

	private void runPendingAction() {
		if(pendingAction != null) {
			pendingAction.run();
			// Cleared after running, so each stored action runs at most once, whichever callback
			// reaches it first.
			pendingAction = null;
		}
	}

	public static class AudioServiceReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent != null) {
					if("".equals(intent.getAction())) {
						String state = intent.getStringExtra("");

						switch(PlaybackControl.PlaybackState.valueOf(state)) {
							case Paused:
								if(awaitingAudio) {
									currentAudio = intent.getParcelableExtra("");
									awaitingAudio = false;
								}
								
								break;

							default:
								break;
						}
					}
				}
			}
			
		}
}
