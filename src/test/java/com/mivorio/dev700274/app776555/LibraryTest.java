/*
 * Checks ColorMatrixImageTarget with Glide, and the colour and bit helpers. painted samples the
 * centre of a drawable drawn at 90 by 160, so a colour filter shows in that pixel. The Glide test
 * loads an asset by file URI into the target, first with a greyscale matrix and then with a
 * channel scale.
 */
package com.mivorio.dev700274.app776555;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest {
	/** The colour the drawable paints at its centre. */
	static int painted(Drawable drawable) {
		Bitmap canvas = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, 90, 160);
		drawable.draw(new Canvas(canvas));
		return canvas.getPixel(45, 80);
	}

	@Test
	public void colorMatrixTargetFiltersWhatGlideLoads() throws Exception {
		Activity activity = AppTestSupport.startFromLauncher();
		ImageView view = new ImageView(activity);
		// The view gets the same 90 by 160 size that painted draws at.
		view.setLayoutParams(new ViewGroup.LayoutParams(90, 160));
		ColorMatrix grey = new ColorMatrix();
		grey.setSaturation(0);
		Uri uri = Uri.parse("file:///android_asset/" + IndexTest.FOLDER + "photo_03.jpg");
		ColorMatrixImageTarget target = new ColorMatrixImageTarget(view, grey);
		Glide.with(activity).load(uri).into(target);
		AppTestSupport.await(() -> view.getDrawable() instanceof GlideBitmapDrawable);

		Drawable shown = view.getDrawable();
		int blue = 0xFF1565C0;
		// Zero saturation makes the three channels agree, to within 2.
		assertEquals(Color.red(painted(shown)), Color.blue(painted(shown)), 2);
		assertEquals(Color.green(painted(shown)), Color.blue(painted(shown)), 2);
		// GlideConfiguration, registered in the manifest, asks for full colour depth.
		assertEquals(Bitmap.Config.ARGB_8888, ((GlideBitmapDrawable) shown).getBitmap().getConfig());

		ColorMatrix sepia = new ColorMatrix();
		sepia.setScale(1f, 0.9f, 0.7f, 1f);
		target.setColorMatrix(sepia);
		// The new matrix applies to the drawable already shown; that drawable is not replaced.
		assertSame(shown, view.getDrawable());
		// The scale keeps blue at 0.7 and green at 0.9 of the expected centre colour. Its blue
		// 0xC0 = 192 gives about 134, and its green 0x65 = 101 gives about 91.
		assertEquals(Color.blue(blue) * 0.7, Color.blue(painted(shown)), 3);
		assertEquals(Color.green(blue) * 0.9, Color.green(painted(shown)), 3);
	}

	@Test
	public void colorRules() {
		// Both darken cases fit a 0.8 scale per channel: 255 goes to 204 and 200 to 160.
		assertEquals(Color.rgb(204, 204, 204), ColorUtils.darken(Color.WHITE));
		assertEquals(Color.rgb(0, 0, 160), ColorUtils.darken(Color.rgb(0, 0, 200)));
		// The grey threshold lies between 129 and 130; pure green at 180 counts as light, while
		// pure red at 255 counts as dark.
		assertTrue(ColorUtils.isDark(Color.rgb(129, 129, 129)));
		assertFalse(ColorUtils.isDark(Color.rgb(130, 130, 130)));
		assertFalse(ColorUtils.isDark(Color.rgb(0, 180, 0)));
		assertTrue(ColorUtils.isDark(Color.rgb(255, 0, 0)));

		double[] lab = { 50.0, 2.6772, -79.7751 };
		assertEquals(0.0, ColorUtils.colorDifference(lab, lab), 0.0);
		// Sharma, Wu and Dalal's CIEDE2000 test data, pair 1.
		assertEquals(2.0425, ColorUtils.colorDifference(lab, new double[] { 50.0, 0.0, -82.7485 }), 0.00005);

		// All four cases turn on bit 0x8: it is set in 0x8 and 0xF, and clear in 0x7 and 0x10.
		assertTrue(BitFlags.hasFlag(0x8));
		assertTrue(BitFlags.hasFlag(0xF));
		assertFalse(BitFlags.hasFlag(0x7));
		assertFalse(BitFlags.hasFlag(0x10));
	}
}
