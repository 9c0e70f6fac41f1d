package com.mivorio.dev700274.app776555;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has none at hand, and starts the analytics session.
 */
public class MivorioApplication extends Application {
	private static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, because static helpers read it without a context of their own.
		appContext = getApplicationContext();
		com.flurry.android.a.startSession(new AppLaunchListener());
	}
}
