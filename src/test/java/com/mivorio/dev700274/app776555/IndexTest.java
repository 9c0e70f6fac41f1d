/*
 * Checks the index screen against its resources, and the bitmap loader under a timing race. The
 * first test expects one thumbnail per name in the index file array and compares each shown bitmap
 * with its asset's own bounds. The second queues a second load just as the loader drains its
 * first.
 */
package com.mivorio.dev700274.app776555;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {
	/**
	 * Asset folder of the gallery's photos, also used by the other tests.
	 */
	static final String FOLDER = "Gallery142738/gallery_776555_700274_142738/";

	@Test
	public void launcherEntryShowsOneThumbnailPerIndexFile() throws Exception {
		Activity index = AppTestSupport.startFromLauncher();
		String[] files = index.getResources().getStringArray(R.array.Gallery142738_photo_index_files);
		List<ImageView> cells = AppTestSupport.images(index.getWindow().getDecorView(), R.id.thumbnail);
		assertEquals(files.length, cells.size());
		AppTestSupport.await(() -> cells.stream().allMatch(cell -> cell.getDrawable() != null));
		for (int i = 0; i < files.length; i++) {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			try (InputStream in = index.getAssets().open(FOLDER + files[i])) {
				BitmapFactory.decodeStream(in, null, bounds);
			}
			Bitmap shown = ((BitmapDrawable) cells.get(i).getDrawable()).getBitmap();
			// Equal sizes mean thumbnails are shown at their asset's own size, without sampling.
			assertEquals(bounds.outWidth, shown.getWidth());
			assertEquals(bounds.outHeight, shown.getHeight());
		}
	}

	@Test
	public void aLoadQueuedAsTheLoaderRunsOutOfWorkIsStillDelivered() throws Exception {
		int[] delivered = { 0 };
		int rounds = 200;
		for (int round = 0; round < rounds; round++) {
			// Draining the looper first means only this round's result can make it busy below.
			shadowOf(Looper.getMainLooper()).idle();
			BitmapLoader loader = BitmapLoader.create(RuntimeEnvironment.getApplication());
			loader.load(FOLDER + "photo_01.jpg", drawable -> delivered[0]++);
			// The first result is posted just before the loader finds its queue empty; the second
			// load follows after 0 to 18 microseconds, so that some rounds meet its thread ending.
			long end = System.currentTimeMillis() + 1000;
			// Spins until the first result is posted to the main looper, or until one second
			// passes.
			while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
				Thread.onSpinWait();
			}
			// Extra delay of round % 10 times 2000 ns; for example, round 23 waits 6000 ns.
			long lag = System.nanoTime() + round % 10 * 2000L;
			while (System.nanoTime() < lag) {
				Thread.onSpinWait();
			}
			loader.load(FOLDER + "photo_02.jpg", drawable -> delivered[0]++);
		}
		// Every one of the 400 loads must call back, or await fails after ten seconds.
		AppTestSupport.await(() -> delivered[0] == 2 * rounds);
	}
}
