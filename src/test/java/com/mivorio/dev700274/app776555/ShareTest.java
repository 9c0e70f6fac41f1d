/*
 * Checks sharing through the app's content provider. The helpers build a view's context menu as a
 * long press would, pick an item by group, and unwrap the chooser a share starts down to its
 * stream URI. The tests compare that URI with the provider address plus the asset path, then read
 * it through the provider.
 */
package com.mivorio.dev700274.app776555;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * Provider address; an asset's path appended to it forms that asset's share URI.
	 */
	static final String AUTHORITY = "content://com.mivorio.dev700274.app776555.provider.FileAssetProvider/";

	/** The context menu a long press on view builds, as the system builds it. */
	static ContextMenuBuilder contextMenu(Activity activity, View view) {
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		view.createContextMenu(menu);
		return menu;
	}

	static void pickFromContextMenu(Activity activity, View view, int group) {
		ContextMenuBuilder menu = contextMenu(activity, view);
		// The first item of the given group is chosen; if none matches, the test fails.
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getGroupId() == group) {
				activity.onContextItemSelected(item);
				return;
			}
		}
		fail("no item of group " + group);
	}

	static Uri sharedStream(Activity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// The chooser must wrap an image/jpeg ACTION_SEND, whose stream extra is returned.
		return send.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	static byte[] read(InputStream in) throws Exception {
		// try-with-resources closes the stream even when reading throws.
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}

	@Test
	public void indexSharesThePhotoThroughTheProvider() throws Exception {
		Activity index = AppTestSupport.startFromLauncher();
		// Positions count from 0 and photo files from 1, so cell 3 shares photo_04.
		pickFromContextMenu(index, AppTestSupport.cell(index, 3), 3);
		Uri uri = sharedStream(index);
		String asset = IndexTest.FOLDER + "photo_04.jpg";
		assertEquals(AUTHORITY + asset, uri.toString());
		// The provider must give back the asset's exact bytes and report its type.
		assertArrayEquals(read(index.getAssets().open(asset)), read(index.getContentResolver().openInputStream(uri)));
		assertEquals("image/jpeg", index.getContentResolver().getType(uri));
	}

	@Test
	public void viewerSharesTheCurrentPhotoFromBothMenus() throws Exception {
		Gallery142738_Content viewer = ViewerTest.openFromIndex(4).get();
		pickFromContextMenu(viewer, ViewerTest.page(viewer, 4).findViewById(R.id.photo), 3);
		assertEquals(AUTHORITY + IndexTest.FOLDER + "photo_05.jpg", sharedStream(viewer).toString());

		// After paging to 5, the options menu share follows the current page, photo_06.
		viewer.viewPager.setCurrentItem(5, false);
		assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
		assertEquals(AUTHORITY + IndexTest.FOLDER + "photo_06.jpg", sharedStream(viewer).toString());
	}

	@Test
	public void providerAnswersQueriesAndRefusesMissingAssets() throws Exception {
		ContentResolver resolver = AppTestSupport.startFromLauncher().getContentResolver();
		Uri uri = Uri.parse(AUTHORITY + IndexTest.FOLDER + "thumb_02.jpg");
		// The query answers one row. It holds the file name as display name and data, the byte
		// size read through the provider, and the JPEG type.
		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("thumb_02.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()).length,
					cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
			assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
			assertEquals("thumb_02.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
		}

		Uri missing = Uri.parse(AUTHORITY + "none.jpg");
		// For a missing asset the query still returns a cursor, just without a size column;
		// opening it throws with the URI in the message.
		try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
			assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
		}
		try {
			resolver.openAssetFileDescriptor(missing, "r");
			fail();
		} catch (FileNotFoundException e) {
			assertEquals("Unable to open file: " + missing, e.getMessage());
		}
	}
}
