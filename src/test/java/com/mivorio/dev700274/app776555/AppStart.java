/*
 * Launches the app and waits until every thumbnail has a drawable. It then renders the window's
 * decor view into an ARGB_8888 bitmap, writes it as a PNG, and prints the title and thumbnail
 * count. NATIVE graphics mode makes the drawing produce real pixels.
 */
package com.mivorio.dev700274.app776555;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: run with mvn -q test -Dtest=AppStart. Robolectric starts the launcher activity
 * that the manifest names; the screen is saved to target/screen-index.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Activity activity = AppTestSupport.startFromLauncher();
		List<ImageView> thumbnails = AppTestSupport.images(activity.getWindow().getDecorView(), R.id.thumbnail);
		// Thumbnails arrive from background loads, so the picture is taken only once each has one;
		// after ten seconds the test fails.
		AppTestSupport.await(() -> thumbnails.stream().allMatch(view -> view.getDrawable() != null));

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screen-index.png");
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 is ignored. The target directory must already
			// exist, or the stream cannot be opened.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + activity.getTitle() + ", " + thumbnails.size() + " thumbnails shown; saved "
				+ file.getAbsolutePath());
	}
}
