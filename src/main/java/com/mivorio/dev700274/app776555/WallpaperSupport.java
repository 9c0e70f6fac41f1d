package com.mivorio.dev700274.app776555;

import android.app.WallpaperManager;
import android.os.Build;

final class WallpaperSupport {
	/**
	 * True where the device neither supports nor allows setting a wallpaper.
	 */
	static boolean isDisabled() {
		WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
		// Below API 24 these checks do not exist, so wallpapers are taken as allowed.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				&& (!manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed());
	}
}
