package com.mivorio.dev700274.app776555;

import android.content.Context;

/**
 * The theme that the manifest gives the application.
 */
final class ThemeProvider {
	static int getThemeId(Context context) {
		// Zero when the manifest gives the application no theme.
		return context.getApplicationInfo().theme;
	}
}
