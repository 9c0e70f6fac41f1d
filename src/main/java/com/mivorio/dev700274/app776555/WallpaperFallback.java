package com.mivorio.dev700274.app776555;

import android.app.Activity;
import android.content.Intent;

/**
 * The system wallpaper picker, for when no app takes an ATTACH_DATA chooser.
 */
final class WallpaperFallback {
	/**
	 * Below API 9 the wallpaper actions go through the ATTACH_DATA chooser only where an app
	 * answers it.
	 */
	static boolean isChooserSupported() {
		return answers(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	static boolean canHandle() {
		// This only checks that some activity answers; handle() throws when none does.
		return answers(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	static void handle(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static boolean answers(Intent intent) {
		// With flags 0, activities without the default category count too.
		return !MivorioApplication.getAppContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
