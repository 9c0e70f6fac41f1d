/*
 * Subclasses supply the abstract hooks, and setupActivity applies them in a fixed order. Each
 * lifecycle override runs the platform step before handing the event to AdFallbackManager. onStart
 * also records a page view under getScreenName. onDestroy ends the analytics session, but only
 * when the finishing screen is the task root.
 */
package com.mivorio.dev700274.app776555;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, layout, title and Up navigation from the hooks below, a page
 * view per start, and the lifecycle passed on to the ad networks.
 */
public abstract class MivorioActivity extends FragmentActivity {

	/**
	 * Tells whether the named dialog is to show; "none" names no dialog.
	 */
	public static class ActivityDialogHelper {
		public boolean isEnabled(Context context, String dialogName) {
			// Null and "none" both mean no dialog; any other name enables it.
			return dialogName != null && !"none".equals(dialogName);
		}
	}

	protected abstract boolean isNavigationEnabled();

	public abstract String[] getActivityClasses();

	protected abstract String getScreenName();

	protected abstract String getTitleText();

	protected abstract boolean isAdEnabled();

	protected abstract void setLayout();

	protected int getThemeStyle() {
		return ThemeProvider.getThemeId(this);
	}

	protected void setupActivity() {
		// The theme is applied before setLayout inflates views, because views take their styling
		// from the theme current when they are inflated.
		setTheme(getThemeStyle());
		setLayout();
		setTitle(getTitleText());
		if (isNavigationEnabled() && getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		if (isAdEnabled()) {
			// Requests an interstitial with no follow-up action to run.
			InterstitialLauncher.interstitial.show(null);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isNavigationEnabled()) {
			try {
				// Up goes to the first class named by getActivityClasses, and this screen
				// finishes. CLEAR_TOP brings back an existing instance of that class instead of
				// stacking a new one. An unknown class name is ignored, yet the tap still counts
				// as handled.
				Intent intent = new Intent(this, Class.forName(getActivityClasses()[0]));
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} catch (ClassNotFoundException e) {
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdFallbackManager.onCreate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AdFallbackManager.onStart();
		AnalyticsTracker.trackPageView(getScreenName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdFallbackManager.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AdFallbackManager.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AdFallbackManager.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdFallbackManager.onDestroy();
		// A rotation, or a finishing screen with others below it, leaves the session open.
		if (isFinishing() && isTaskRoot()) {
			AnalyticsTracker.endSession();
		}
	}
}
