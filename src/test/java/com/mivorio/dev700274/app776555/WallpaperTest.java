/*
 * Tests the set-as-wallpaper action from the index grid and from the photo viewer. The action
 * copies the bundled photo into a numbered file under the public Pictures folder, registers that
 * file in the media store, and offers it through an ATTACH_DATA chooser. The tests also cover the
 * storage permission flow, the fallback when no app answers the chooser, and the hiding of the
 * action when the device disallows wallpapers. Before each test, PathMediaStore takes over the
 * media store authority, so row ids start fresh.
 */
package com.mivorio.dev700274.app776555;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	/**
	 * Used both to grant the permission to an activity and to check which permission the app asked
	 * for.
	 */
	static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/**
	 * The device's media store as before Android 10, where apps name a file by its _data path;
	 * Robolectric's own refuses _data, as Android 10 and later do.
	 */
	public static class PathMediaStore extends ContentProvider {
		/**
		 * A path's row id is its list index plus one, so the order of inserts fixes the ids; for a
		 * duplicate path, indexOf finds only the first.
		 */
		final List<String> paths = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The selection is ignored, and args[0] is taken as the path being looked up. A known
			// path gives one _ID row and an unknown one gives an empty cursor; for example, after
			// two inserts, the second path gives id 2.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns._ID });
			if (paths.contains(args[0])) {
				cursor.addRow(new Object[] { paths.indexOf(args[0]) + 1 });
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
			// The new size equals the new path's index plus one, so this uri carries the same id a
			// later query for the path returns.
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * No row is ever removed or changed, so ids stay stable for the whole test.
		 */
		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void legacyMediaStore() {
		// Runs before every test, so each test's copies are numbered against an empty path list.
		Robolectric.setupContentProvider(PathMediaStore.class, MediaStore.AUTHORITY);
	}

	/**
	 * The file the app is expected to have written under the given name.
	 */
	static File copy(String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Dark Black Wallpapers/" + name);
	}

	/** The photo was copied under name and offered through an ATTACH_DATA chooser for its MediaStore row. */
	static Uri assertOffered(Activity activity, String name, String photo) throws Exception {
		// Byte-for-byte match between the bundled asset and the copy on external storage.
		assertArrayEquals(ShareTest.read(activity.getAssets().open(IndexTest.FOLDER + photo)),
				ShareTest.read(new FileInputStream(copy(name))));
		// Taking the next started activity consumes it, so a later call checks the next offer.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The data must be an image row under the external content uri, that is, an id handed out
		// by PathMediaStore.
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
		return attach.getData();
	}

	@Test
	public void indexCopiesAndOffersThePhotoNumberingLaterCopies() throws Exception {
		Activity index = AppTestSupport.startFromLauncher();
		shadowOf(index).grantPermissions(WRITE);
		ShareTest.pickFromContextMenu(index, AppTestSupport.cell(index, 0), 1);
		Uri first = assertOffered(index, "wallpaper.jpg", "photo_01.jpg");
		ShareTest.pickFromContextMenu(index, AppTestSupport.cell(index, 2), 1);
		// wallpaper.jpg already exists, so the second copy becomes wallpaper1.jpg and gets row 2,
		// a different uri from row 1.
		assertNotEquals(first, assertOffered(index, "wallpaper1.jpg", "photo_03.jpg"));
		// A copy at a path the media store already knows is looked up, not inserted again.
		assertTrue(copy("wallpaper.jpg").delete());
		ShareTest.pickFromContextMenu(index, AppTestSupport.cell(index, 3), 1);
		// The freed name is reused, and its path already sits at row 1, so the query finds it and
		// the same uri comes back.
		assertEquals(first, assertOffered(index, "wallpaper.jpg", "photo_04.jpg"));
	}

	@Test
	public void viewerOffersTheCurrentPhotoFromBothMenus() throws Exception {
		// The viewer opens on the second photo, so both copies below must hold photo_02.
		Gallery142738_Content viewer = ViewerTest.openFromIndex(1).get();
		shadowOf(viewer).grantPermissions(WRITE);
		ShareTest.pickFromContextMenu(viewer, ViewerTest.page(viewer, 1).findViewById(R.id.photo), 1);
		assertOffered(viewer, "wallpaper.jpg", "photo_02.jpg");
		assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
		// The first copy is still on disk, so the options-menu copy is numbered.
		assertOffered(viewer, "wallpaper1.jpg", "photo_02.jpg");
	}

	@Test
	public void rationaleDialogRequestsThePermissionAndTheGrantGoesOn() throws Exception {
		Activity index = AppTestSupport.startFromLauncher();
		// With a rationale due, the app must show its explanation dialog before asking.
		shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		ShareTest.pickFromContextMenu(index, AppTestSupport.cell(index, 4), 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(index.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The request only runs once the main looper drains the click.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
		// Nothing may be written before the permission is granted.
		assertFalse(copy("wallpaper.jpg").exists());

		shadowOf(index).grantPermissions(WRITE);
		// The result is delivered by hand with the same request code, and the pending save then
		// goes on with the photo of cell 4.
		index.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertOffered(index, "wallpaper.jpg", "photo_05.jpg");
	}

	@Test
	public void withoutRationaleTheRequestIsMadeAtOnce() throws Exception {
		Gallery142738_Content viewer = ViewerTest.openFromIndex(0).get();
		assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
		// No rationale is set up here, so no dialog may appear.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(new String[] { WRITE }, shadowOf(viewer).getLastRequestedPermission().requestedPermissions);
		viewer.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });
		// A denial must leave no file behind.
		assertFalse(copy("wallpaper.jpg").exists());
	}

	@Test
	public void withNoAppForTheChooserThePickerOrTheWallpaperManagerSetsIt() throws Exception {
		Activity index = AppTestSupport.startFromLauncher();
		shadowOf(index).grantPermissions(WRITE);
		// Robolectric now fails startActivity for any intent nothing resolves, so the chooser
		// cannot start.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ShareTest.pickFromContextMenu(index, AppTestSupport.cell(index, 1), 1);
		assertNull(shadowOf(index).getNextStartedActivity());
		// With no chooser, the image is set directly on the system wallpaper.
		assertNotNull(shadowOf(WallpaperManager.getInstance(index)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// The success toast waits for the wallpaper-changed broadcast.
		assertEquals(0, ShadowToast.shownToastCount());
		index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// Two broadcasts still give only one toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(index.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

		Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = shadowOf(index.getPackageManager()).addActivityIfNotPresent(new ComponentName("system", "Picker"));
		// Once a picker resolves ACTION_SET_WALLPAPER, it is started in place of setting the
		// wallpaper directly.
		shadowOf(index.getPackageManager()).addResolveInfoForIntent(picker, info);
		ShareTest.pickFromContextMenu(index, AppTestSupport.cell(index, 1), 1);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
	}

	@Test
	public void wallpaperActionsAreHiddenWhereTheDeviceCannotSetOne() throws Exception {
		// Set before the activity starts, so its menus are built already knowing that wallpapers
		// are disallowed.
		shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
		Activity index = AppTestSupport.startFromLauncher();
		Menu menu = ShareTest.contextMenu(index, AppTestSupport.cell(index, 0));
		assertEquals(1, menu.size());
		// The only item left is the one in group 3.
		assertEquals(3, menu.getItem(0).getGroupId());

		Gallery142738_Content viewer = ViewerTest.openFromIndex(0).get();
		assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
		assertEquals(1, ShareTest.contextMenu(viewer, ViewerTest.page(viewer, 0).findViewById(R.id.photo)).size());
	}
}
