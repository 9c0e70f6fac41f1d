package com.mivorio.dev700274.app776555;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as a launcher would and waits on its background loads. */
final class AppTestSupport {
	static ActivityController<? extends Activity> launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent resolves to the activity the manifest marks as the launcher, so tests
		// never name it.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(type, launch).setup();
	}

	static Activity startFromLauncher() throws Exception {
		return launch().get();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling the main looper delivers results that background loaders have posted.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// The short sleep lets background threads make progress between checks.
			Thread.sleep(10);
		}
	}

	/** The index's grid cell at position: the view that takes taps and long presses. */
	static View cell(Activity index, int position) {
		// Taps and long presses go to the thumbnail's parent, so the parent is returned.
		return (View) images(index.getWindow().getDecorView(), R.id.thumbnail).get(position).getParent();
	}

	static List<ImageView> images(View root, int id) {
		List<ImageView> found = new ArrayList<>();
		// Depth-first, so results follow view order; the cast fails if the id sits on a view that
		// is not an ImageView.
		if (root.getId() == id) {
			found.add((ImageView) root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(images(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return found;
	}
}
