/*
 * Reads the whole stream into memory and then decodes it. Once maxWidth and maxHeight both hold
 * canvas limits, a bounds-only pass runs first. The power-of-two sample size is then doubled until
 * both sampled sides fit.
 */
package com.mivorio.dev700274.app776555;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps within the largest size the canvas can draw, once MaxTextureSizeLinearLayout has
 * recorded it; 0 means not known yet.
 */
final class BitmapDecoder {
	static int maxWidth = 0;
	static int maxHeight = 0;

	static Bitmap decode(InputStream stream) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int read;
		while ((read = stream.read(chunk)) != -1) {
			buffer.write(chunk, 0, read);
		}
		byte[] data = buffer.toByteArray();

		BitmapFactory.Options options = new BitmapFactory.Options();
		if (maxWidth > 0 && maxHeight > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			// Ceiling division counts a partial sample as a whole pixel: 359 wide at sample 2
			// needs 180. Starting inSampleSize at 1 matters, because the default 0 would divide by
			// zero here.
			while (ceilDiv(options.outWidth, options.inSampleSize) > maxWidth
					|| ceilDiv(options.outHeight, options.inSampleSize) > maxHeight) {
				options.inSampleSize *= 2;
			}
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private static int ceilDiv(int size, int sampleSize) {
		return (size + sampleSize - 1) / sampleSize;
	}
}
