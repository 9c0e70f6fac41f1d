/*
 * Tests analytics, the interstitial gate, the ad fallback index and the audio receiver. Analytics
 * is checked through the events recorded after a launch and two screens. The gate is checked
 * through a subclass whose state and readiness the test sets. The fallback index and the receiver
 * flags are static fields, read directly or by reflection.
 */
package com.mivorio.dev700274.app776555;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.flurry.android.a;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAdsTest {
	@Test
	public void launchAndPageViewsAreRecordedUntilTheRootScreenFinishes() throws Exception {
		ActivityController<? extends Activity> index = AppTestSupport.launch();
		AppTestSupport.cell(index.get(), 0).performClick();
		// Tapping the first cell queues the viewer's intent, and the viewer is built from it so
		// that both screens have started.
		ActivityController<Gallery142738_Content> viewer = Robolectric
				.buildActivity(Gallery142738_Content.class, shadowOf(index.get()).getNextStartedActivity()).setup();
		List<a.Event> events = a.events();
		// One launch event comes from application start, then one page view from each screen's
		// onStart, index first.
		assertEquals(List.of("app_launch", "page_view", "page_view"), events.stream().map(e -> e.name).collect(Collectors.toList()));
		assertEquals("com.mivorio.dev700274.app776555", events.get(0).params.get("package_name"));
		assertEquals("Photo Index", events.get(1).params.get("activity_type"));
		assertEquals("Photo", events.get(2).params.get("activity_type"));
		for (Activity screen : new Activity[] { index.get(), viewer.get() }) {
			assertEquals(0, ((ViewGroup) screen.findViewById(R.id.contentAdLayout)).getChildCount());
		}

		// Marking the viewer as not the task root means finishing it leaves the session running.
		// Only the index, as root, ends it. After that, a banner event is no longer recorded and
		// the count stays at three.
		shadowOf(viewer.get()).setIsTaskRoot(false);
		viewer.get().finish();
		viewer.pause().stop().destroy();
		assertTrue(AnalyticsTracker.isEnabled());
		index.get().finish();
		index.pause().stop().destroy();
		assertFalse(AnalyticsTracker.isEnabled());
		AnalyticsTracker.trackBannerAd();
		assertEquals(3, a.events().size());
	}

	/**
	 * Gate ties the abstract hooks to two fields, so each test step picks the state and whether an
	 * ad is ready.
	 */
	static class Gate extends InterstitialHelperBase {
		int state;
		boolean adReady;

		@Override
		protected boolean canShow() {
			return adReady;
		}

		@Override
		protected void loadAd() {
		}

		@Override
		protected boolean showAd(Activity parent) {
			return adReady;
		}

		@Override
		protected int getState() {
			return state;
		}

		@Override
		protected boolean isAdLoaded() {
			return adReady;
		}
	}

	@Test
	public void interstitialGateRunsEachActionOnce() {
		int[] runs = { 0 };
		Runnable action = () -> runs[0]++;
		Gate gate = new Gate();
		gate.state = AdState.IDLE;
		// In IDLE, show returns false and runs the action at once. FAILED also runs it at once,
		// even with an ad ready.
		assertFalse(gate.show(action));
		assertEquals(1, runs[0]);
		gate.state = AdState.FAILED;
		gate.adReady = true;
		gate.show(action);
		assertEquals(2, runs[0]);

		// -1 matches no AdState value. With an ad ready, show returns true and holds the action,
		// and callbacks while the state still reads -1 do not run it.
		gate.state = -1;
		assertTrue(gate.show(action));
		gate.onAdFinished();
		gate.onAdDismissed();
		assertEquals(2, runs[0]);
		gate.state = AdState.DISMISSED;
		gate.onAdDismissed();
		gate.state = AdState.FINISHED;
		gate.onAdFinished();
		// The held action runs once in all, by the time both the DISMISSED and FINISHED callbacks
		// have come.
		assertEquals(3, runs[0]);
		assertFalse(new MivorioActivity.ActivityDialogHelper().isEnabled(RuntimeEnvironment.getApplication(), "none"));
	}

	@Test
	public void fallbackIndexStepsWithAViewAndResets() throws Exception {
		// The index is a private static field, so it is read by reflection with a null instance.
		Field index = AdFallbackManager.class.getDeclaredField("currentFallbackIndex");
		index.setAccessible(true);
		AdFallbackManager manager = new AdFallbackManager();
		manager.resetFallbackIndex();
		Activity activity = AppTestSupport.startFromLauncher();
		// A null view leaves the index at 0; each call with a view advances it by one.
		manager.getNextFallbackNetwork(activity, null);
		assertEquals(0, index.getInt(null));
		manager.getNextFallbackNetwork(activity, activity.getWindow().getDecorView());
		manager.getNextFallbackNetwork(activity, activity.getWindow().getDecorView());
		assertEquals(2, index.getInt(null));
		manager.resetFallbackIndex();
		assertEquals(0, index.getInt(null));
	}

	@Test
	public void audioReceiverRecordsAPausedItemOnlyWhenAwaited() {
		AudioItem before = new AudioItem();
		InterstitialHelperBase.currentAudio = before;
		// With nothing awaited, a Paused broadcast leaves the recorded item unchanged.
		InterstitialHelperBase.awaitingAudio = false;
		InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
		Intent paused = new Intent("").putExtra("", "Paused");
		receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
		assertSame(before, InterstitialHelperBase.currentAudio);

		InterstitialHelperBase.awaitingAudio = true;
		// While awaiting, Playing changes nothing, and Paused both clears the flag and replaces
		// the item.
		receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
		assertTrue(InterstitialHelperBase.awaitingAudio);
		receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
		assertFalse(InterstitialHelperBase.awaitingAudio);
		// The item and the state share one (hidden) extra name, so the item recorded is what that extra holds as a Parcelable.
		assertNotSame(before, InterstitialHelperBase.currentAudio);
	}
}
