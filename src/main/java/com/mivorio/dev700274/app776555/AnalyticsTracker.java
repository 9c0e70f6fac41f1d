/*
 * Builds event parameter maps tagged with the app's package name and passes them to
 * com.flurry.android.a. Each method returns early when the no-argument a() returns false.
 */
package com.mivorio.dev700274.app776555;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTracker {
    public static void trackPageView(String name) {
        if (!com.flurry.android.a.a()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("package_name", "com.mivorio.dev700274.app776555");
        // A null or empty name leaves activity_type out, so the page_view event carries only
        // package_name.
        if (name != null && !name.equals("")) {
            params.put("activity_type", name);
        }
        com.flurry.android.a.a("page_view", params);
    }

    public static boolean isEnabled() {
        return com.flurry.android.a.a();
    }

    public static void endSession() {
        if (!com.flurry.android.a.a()) {
            return;
        }
        com.flurry.android.a.b();
    }

    public static void trackBannerAd() {
        if (!com.flurry.android.a.a()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("package_name", "com.mivorio.dev700274.app776555");
        com.flurry.android.a.a("banner_ad", params);
    }
}
