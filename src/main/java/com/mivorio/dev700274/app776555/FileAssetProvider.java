/*
 * Serves files packaged in the app's assets through a content URI, so other apps can stream an
 * image and query its name and size. The URI path, minus its leading slash, is used as the asset
 * name for the AssetManager that onCreate fetches and that the open and query methods then use.
 * Delete, insert and update change nothing, and getType reports every URI as a JPEG image.
 */
package com.mivorio.dev700274.app776555;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	/**
	 * Builds the localized error text, with the URI filled into the string resource, that both
	 * open methods put in the FileNotFoundException they throw.
	 */
	private static String getOpenFailureMessage(final Uri uri) {
		final Context ctx = MivorioApplication.getAppContext();
		return ctx.getString(R.string.unable_to_open_file, uri);
	}

	/**
	 * Set in onCreate; the open and query methods read assets through it.
	 */
	private AssetManager assets;

	@Override
	public int delete(final Uri uri, final String selection, final String[] whereArgs) {
		return 0;
	}

	@Override
	public String getType(final Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assets = getContext().getAssets();
		return true;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
		// For a URI whose path is /Gallery/a.jpg this yields Gallery/a.jpg, a path relative to the
		// assets root.
		final String fname = uri.getPath().substring(1);
		if (fname == null) throw new FileNotFoundException(getOpenFailureMessage(uri));
		try {
			// openFd gives the asset's offset and length inside the package; any IOException from
			// it, such as for a missing asset, becomes the FileNotFoundException this method
			// declares.
			return assets.openFd(fname);
		}
		catch (final IOException e) {
			throw new FileNotFoundException(getOpenFailureMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
		return null;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts)
			throws FileNotFoundException {
		// Same lookup as openAssetFile; the MIME filter and options are not consulted, so any
		// requested type gets the raw asset.
		final String fname = uri.getPath().substring(1);
		if (fname == null) throw new FileNotFoundException(getOpenFailureMessage(uri));
		try {
			return assets.openFd(fname);
		}
		catch (final IOException e) {
			throw new FileNotFoundException(getOpenFailureMessage(uri));
		}
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection,
			final String[] selectionArgs, final String sortOrder) {
		final String fname = uri.getPath().substring(1);
		// Stays 0 when the asset cannot be opened, which also selects the column set without SIZE
		// below.
		long size = 0;
		if (fname != null) {
			try {
				final AssetFileDescriptor fd = assets.openFd(fname);
				if (fd != null) {
					size = fd.getLength();
					// Only the length is needed, so the descriptor is closed at once; an
					// IOException leaves size at 0.
					fd.close();
				}
			}
			catch (final IOException e) {}
		}
		// The size column is only reported when the asset length is known
		final String[] cols = (size == 0) ? new String[] {
				OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA }
				: new String[] {
				OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
		final MatrixCursor c = new MatrixCursor(cols);
		if (size == 0) {
			// DISPLAY_NAME and DATA both hold the last path segment, for example a.jpg, not a
			// filesystem path.
			c.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
		}
		else {
			c.addRow(new Object[] { uri.getLastPathSegment(), Long.valueOf(size), "image/jpeg", uri.getLastPathSegment() });
		}
		return c;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
		return 0;
	}
}
