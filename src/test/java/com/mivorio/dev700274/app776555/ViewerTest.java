/*
 * Drives the viewer as a user would. openFromIndex taps an index cell and builds the viewer from
 * the intent that tap queues. page reaches a position's live page through the adapter's fragment
 * references. The tests cover paging with Up navigation, decoding within the limits the viewer's
 * layout records, and caption toggling across pages and recreation.
 */
package com.mivorio.dev700274.app776555;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
	/** Taps the index's thumbnail at position and starts the viewer from the intent it sends. */
	static ActivityController<Gallery142738_Content> openFromIndex(int position) throws Exception {
		Activity index = AppTestSupport.startFromLauncher();
		AppTestSupport.cell(index, position).performClick();
		Intent intent = shadowOf(index).getNextStartedActivity();
		return Robolectric.buildActivity(Gallery142738_Content.class, intent).setup();
	}

	static View page(Gallery142738_Content viewer, int position) {
		return viewer.adapter.fragmentRefs.get(position).get().getView();
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void tapOpensViewerAtThatPhotoThenPagesAndGoesUp() throws Exception {
		Gallery142738_Content viewer = openFromIndex(1).get();
		String[] titles = viewer.getResources().getStringArray(R.array.Gallery142738_photo_titles);
		String[] captions = viewer.getResources().getStringArray(R.array.Gallery142738_photo_captions);
		// The viewer opens at the tapped position, and the title and caption arrays are indexed by
		// that same position.
		assertEquals(1, viewer.viewPager.getCurrentItem());
		assertEquals(titles[1], text(page(viewer, 1), R.id.title));
		assertEquals(captions[1], text(page(viewer, 1), R.id.caption));
		View photo = page(viewer, 1).findViewById(R.id.photo);
		AppTestSupport.await(() -> ((android.widget.ImageView) photo).getDrawable() != null);

		viewer.viewPager.setCurrentItem(2, false);
		assertEquals(titles[2], text(page(viewer, 2), R.id.title));
		assertEquals(captions[2], text(page(viewer, 2), R.id.caption));
		int last = viewer.adapter.getCount() - 1;
		viewer.viewPager.setCurrentItem(last, false);
		// The last position equals the last title index, so there is one page per title.
		assertEquals(titles.length - 1, last);
		assertEquals(titles[last], text(page(viewer, last), R.id.title));

		// Up starts the gallery index and finishes the viewer.
		viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertEquals(Gallery142738.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void photosDecodeWithinTheMaximumTheViewerRecorded() throws Exception {
		Gallery142738_Content viewer = openFromIndex(0).get();
		String path = IndexTest.FOLDER + "photo_01.jpg";
		// With both limits at 0, the first decode is unsampled.
		BitmapDecoder.maxWidth = 0;
		BitmapDecoder.maxHeight = 0;
		Bitmap whole;
		try (InputStream in = viewer.getAssets().open(path)) {
			whole = BitmapDecoder.decode(in);
		}
		((MaxTextureSizeLinearLayout) viewer.viewPager.getParent()).onDraw(new Canvas() {
			// Reporting hardware acceleration and a 179 by 640 limit lets the pager parent's
			// onDraw record those limits for BitmapDecoder.
			@Override
			public boolean isHardwareAccelerated() {
				return true;
			}

			@Override
			public int getMaximumBitmapWidth() {
				return 179;
			}

			@Override
			public int getMaximumBitmapHeight() {
				return 640;
			}
		});
		Bitmap fitted;
		try (InputStream in = viewer.getAssets().open(path)) {
			fitted = BitmapDecoder.decode(in);
		} finally {
			// The limits are static, so they are reset here so that later tests do not decode
			// small.
			BitmapDecoder.maxWidth = 0;
			BitmapDecoder.maxHeight = 0;
		}
		assertEquals(360, whole.getWidth());
		assertEquals(640, whole.getHeight());
		// 179 is one short of half of 360, so a sample of 2 still leaves 180, and 4 is needed: 90
		// by 160.
		assertEquals(90, fitted.getWidth());
		assertEquals(160, fitted.getHeight());
	}

	@Test
	public void captionsToggleOnEveryLivePageAndSurviveRecreation() throws Exception {
		ActivityController<Gallery142738_Content> controller = openFromIndex(2);
		Gallery142738_Content viewer = controller.get();
		// Hiding from position 2 reaches both live pages: 2 and its created neighbour 3.
		assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
		for (int position : new int[] { 2, 3 }) {
			assertEquals(View.INVISIBLE, page(viewer, position).findViewById(R.id.title).getVisibility());
			assertEquals(View.INVISIBLE, page(viewer, position).findViewById(R.id.caption).getVisibility());
		}
		// The current page fades (the fade ends at once here, so it is looked for task by task); the others switch at once.
		View title = page(viewer, 2).findViewById(R.id.title);
		// Gives up after 50 tasks, so a fade that never starts fails the assertion below.
		for (int i = 0; i < 50 && title.getAnimation() == null; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertTrue(title.getAnimation() instanceof AlphaAnimation);
		assertEquals(null, page(viewer, 3).findViewById(R.id.title).getAnimation());

		// After recreation the restored pages 1 to 3 keep their captions hidden, and page 5, first
		// built afterwards, starts hidden too.
		viewer = controller.recreate().get();
		for (int position : new int[] { 1, 2, 3 }) {
			assertEquals(View.INVISIBLE, page(viewer, position).findViewById(R.id.caption).getVisibility());
		}
		viewer.viewPager.setCurrentItem(5, false);
		assertEquals(View.INVISIBLE, page(viewer, 5).findViewById(R.id.caption).getVisibility());

		// Toggling again shows the captions on the current page.
		assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
		assertEquals(View.VISIBLE, page(viewer, 5).findViewById(R.id.caption).getVisibility());
	}
}
