/*
 * Its callback a() passes the package name to com.flurry.android.a as a key and value, then an
 * app_launch event carrying the same pair in a map.
 */
package com.mivorio.dev700274.app776555;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchListener implements com.flurry.android.b {
    @Override
    public final void a() {
        com.flurry.android.a.a("package_name", "com.mivorio.dev700274.app776555");
        Map<String, String> params = new HashMap<>();
        params.put("package_name", "com.mivorio.dev700274.app776555");
        com.flurry.android.a.a("app_launch", params);
    }
}
