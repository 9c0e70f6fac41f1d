/*
 * Keeps process-wide ad network objects in static fields, passes activity lifecycle calls on to
 * them, and walks numbered fallback slots for a given view. onCreate, onResume and onPause hand
 * the activity to the observer first and then to each network in one fixed order, skipping fields
 * that are still null. onStart, onStop and onDestroy do nothing. resetFallbackIndex and
 * getNextFallbackNetwork share the static currentFallbackIndex, so every instance moves the same
 * cursor, and a fresh sequence begins at slot 1 only after a reset.
 */
package com.mivorio.dev700274.app776555;

import android.app.Activity;
import android.view.View;

public final class AdFallbackManager
        implements FallbackListener
{
    /**
     * Cursor shared by every instance. 0 means no slot has been tried, and getNextFallbackNetwork
     * increments it before scanning, so after a reset the next scan starts at slot 1.
     */
    private static int currentFallbackIndex = 0;

    private static final boolean debug = false;
    private static final boolean verbose = false;

    /**
     * Receives each lifecycle call before any of the networks below.
     */
    private static ActivityObserver activityObserver = null;

    /**
     * Each network starts null, and every lifecycle method skips a null field, so a network gets
     * lifecycle calls only after its field is set.
     */
    private static InterstitialAdNetwork interstitialNetwork = null;
    private static BannerAdNetwork bannerNetwork = null;
    private static NativeAdNetwork nativeNetwork = null;
    private static VideoAdNetwork videoNetwork = null;
    private static FallbackBannerNetwork fallbackBannerNetwork = null;
    private static RewardedAdNetwork rewardedNetwork = null;
    private static PopupAdNetwork popupNetwork = null;
    private static SplashAdNetwork splashNetwork = null;
    private static ExitAdNetwork exitNetwork = null;
    private static OfferWallAdNetwork offerWallNetwork = null;

    private static int slotC = -1;
    private static int slotD = -1;

    private static int slotE = -1;
    private static int slotF = -1;
    private static int slotG = -1;
    private static int slotH = 0;
    private static int slotI = -1;
    private static int slotJ = -1;
    private static int slotK = -1;
    private static int slotL = -1;
    private static int slotM = -1;
    private static int slotN = -1;
    private static int slotO = -1;
    private static int slotP = -1;
    private static int slotQ = -1;
    private static int slotR = -1;
    private static int slotS = -1;
    private static int slotT = -1;
    private static int slotU = -1;
    private static int slotV = -1;
    private static int slotW = -1;
    private static int slotX = -1;
    private static boolean slotY = false;

    /**
     * With debug false this is Math.max(0, 9) = 9, the highest slot the scan in
     * getNextFallbackNetwork visits.
     */
    private static final int maxFallbacks = Math.max(debug ? 1 : 0, 9);

    /**
     * Calls the observer first, then the networks in declaration order, the same order onResume
     * and onPause use.
     */
    static void onCreate(Activity act) {
        if (activityObserver != null) {
            activityObserver.onCreate(act);
        }

        if (interstitialNetwork != null) {
            interstitialNetwork.onCreate(act);
        }
        if (bannerNetwork != null) {
            bannerNetwork.onCreate(act);
        }
        if (nativeNetwork != null) {
            nativeNetwork.onCreate(act);
        }
        if (videoNetwork != null) {
            videoNetwork.onCreate(act);
        }
        if (fallbackBannerNetwork != null) {
            fallbackBannerNetwork.onCreate(act);
        }
        if (rewardedNetwork != null) {
            rewardedNetwork.onCreate(act);
        }
        if (popupNetwork != null) {
            popupNetwork.onCreate(act);
        }
        if (splashNetwork != null) {
            splashNetwork.onCreate(act);
        }
        if (exitNetwork != null) {
            exitNetwork.onCreate(act);
        }
        if (offerWallNetwork != null) {
            offerWallNetwork.onCreate(act);
        }
    }

    /**
     * Empty, so start, stop and destroy reach no network, unlike create, resume and pause.
     */
    static void onStart() {
    }

    /**
     * Gives every set network the resumed activity, observer first, in the same order as onCreate.
     */
    static void onResume(Activity act) {
        if (activityObserver != null) {
            activityObserver.onResume(act);
        }

        if (interstitialNetwork != null) {
            interstitialNetwork.onResume(act);
        }
        if (bannerNetwork != null) {
            bannerNetwork.onResume(act);
        }
        if (nativeNetwork != null) {
            nativeNetwork.onResume(act);
        }
        if (videoNetwork != null) {
            videoNetwork.onResume(act);
        }
        if (fallbackBannerNetwork != null) {
            fallbackBannerNetwork.onResume(act);
        }
        if (rewardedNetwork != null) {
            rewardedNetwork.onResume(act);
        }
        if (popupNetwork != null) {
            popupNetwork.onResume(act);
        }
        if (splashNetwork != null) {
            splashNetwork.onResume(act);
        }
        if (exitNetwork != null) {
            exitNetwork.onResume(act);
        }
        if (offerWallNetwork != null) {
            offerWallNetwork.onResume(act);
        }
    }

    static void onStop() {
    }

    /**
     * Pauses in the same order as resume rather than in reverse, observer first.
     */
    static void onPause(Activity act) {
        if (activityObserver != null) {
            activityObserver.onPause(act);
        }

        if (interstitialNetwork != null) {
            interstitialNetwork.onPause(act);
        }
        if (bannerNetwork != null) {
            bannerNetwork.onPause(act);
        }
        if (nativeNetwork != null) {
            nativeNetwork.onPause(act);
        }
        if (videoNetwork != null) {
            videoNetwork.onPause(act);
        }
        if (fallbackBannerNetwork != null) {
            fallbackBannerNetwork.onPause(act);
        }
        if (rewardedNetwork != null) {
            rewardedNetwork.onPause(act);
        }
        if (popupNetwork != null) {
            popupNetwork.onPause(act);
        }
        if (splashNetwork != null) {
            splashNetwork.onPause(act);
        }
        if (exitNetwork != null) {
            exitNetwork.onPause(act);
        }
        if (offerWallNetwork != null) {
            offerWallNetwork.onPause(act);
        }
    }

    static void onDestroy() {
    }

    /**
     * Rewinds the shared cursor so the next getNextFallbackNetwork call scans again from slot 1.
     * The field is static, so this affects all instances.
     */
    @Override
    public final void resetFallbackIndex() {
        new StringBuilder("resetting mCurrentFallbackIndex from ").append(currentFallbackIndex).append(" to 0");
        currentFallbackIndex = 0;
    }

    /**
     * Advances the shared cursor one slot and scans from there up to maxFallbacks for a network to
     * try. A chosen network is wired to this listener, enabled, and loaded into the child of view
     * that matches its view id.
     */
    @Override
    public final void getNextFallbackNetwork(Activity activity, View view) {
        // A null view returns before the cursor moves, so the next call still scans from the same
        // slot.
        if (view == null) {
            return;
        }
        new StringBuilder("getNextFallbackNetwork - mCurrentFallbackIndex is: ").append(currentFallbackIndex);
        new StringBuilder("getNextFallbackNetwork starting from: ").append(currentFallbackIndex + 1);
        // The cursor is incremented even when no network ends up loading, so repeated calls walk
        // forward. From 0 the scan starts at 1, and once the cursor is incremented to 10 the loop
        // no longer runs at all.
        currentFallbackIndex++;
        FallbackNetwork fallbackNetwork = null;
        // The matching branch stores its slot as the cursor, creates the shared banner fallback on
        // first use, and ends the scan.
        for (int i = currentFallbackIndex; i <= maxFallbacks; i++) {
            if (debug && i == -1) {
                currentFallbackIndex = i;
                if (fallbackBannerNetwork == null) {
                    fallbackBannerNetwork = new FallbackBannerNetwork();
                }
                fallbackNetwork = fallbackBannerNetwork;
                break;
            }
        }
        // The listener and enabled flag are set before load, so the network is wired to this
        // manager when loading begins.
        if (fallbackNetwork != null) {
            fallbackNetwork.listener = this;
            fallbackNetwork.enabled = true;
        }
        if (fallbackNetwork != null) {
            // Searches inside the given view for the network's view id. If none is found nothing
            // loads, though the cursor has already advanced.
            View fallbackView = ViewFinder.findView(view, fallbackNetwork.getViewId());

            if (fallbackView != null) {
                fallbackNetwork.load(activity, fallbackView);
            }
        }
    }
}
