/*
 * Shows a fixed set of bundled asset photos in a swipeable pager, one fragment per page, with each
 * title and caption taken from parallel string arrays at the same index. A caption-visibility flag
 * lives in the activity and survives recreation. It is pushed to the on-screen fragments on page
 * changes and to every live fragment when the captions menu item toggles it. The context and
 * options menus can share the current photo through a chooser using a content URI built from its
 * asset path. They can also set it as wallpaper: the storage permission is checked, the asset is
 * copied into a public pictures folder and registered with the media store, then handed to a
 * system chooser, with WallpaperManager as the last resort.
 */
package com.mivorio.dev700274.app776555;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Registered as its own pager listener in onCreate, so the three page callbacks below keep caption
 * state in step while swiping.
 */
public class Gallery142738_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Shared by every instance of this activity and consulted only by isAdEnabled.
	 */
	private static MivorioActivity.ActivityDialogHelper helper = new MivorioActivity.ActivityDialogHelper();

	PhotoPagerAdapter adapter;
	PhotoViewPager viewPager;
	int selectedIndex = -1;
	/**
	 * Set to 2 by requestWallpaperPermission before the rationale dialog reads it;
	 * onRequestPermissionsResult matches the same value.
	 */
	private int permissionRequestCode;
	/**
	 * When true, onCreate opens the pager at the page given by the intent's "index_position"
	 * extra.
	 */
	private boolean restorePosition = true;
	/**
	 * True unless the device can't set a wallpaper, as on the index; no line here changes it
	 * afterwards.
	 */
	private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	private final WallpaperSetReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Raised just before a direct WallpaperManager.setStream and cleared on failure or by the
	 * receiver. The success toast therefore appears once, and only for a change this activity
	 * made.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Only a starting value; onCreate always overwrites it from the saved state or
	 * captionsEnabled.
	 */
	private boolean captionsVisible = captionsEnabled;
	/**
	 * Stays null until onCreate, which creates it before the adapter exists, so every fragment
	 * built by getItem receives a real loader.
	 */
	private BitmapLoader bitmapLoader = null;

	@Override
	protected boolean isNavigationEnabled() {
		return true;
	}
	
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Weak references keyed by page position let the captions toggle reach live fragments
		 * without keeping destroyed ones in memory.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();
		
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Resources res = getResources();
			
			if(res != null) {
				// All three arrays are indexed by the same position, while getCount counts only
				// the files array, so titles and captions must be at least as long.
				String[] photoNames = res.getStringArray(R.array.Gallery142738_photo_files);
				String[] photoTitles = res.getStringArray(R.array.Gallery142738_photo_titles);
				String[] photoCaptions = res.getStringArray(R.array.Gallery142738_photo_captions);

				if(photoNames != null && photoTitles != null && photoCaptions != null) {
					// This asset folder prefix must match the one built in getPhotoPath, since
					// sharing and wallpaper export resolve photos through that method.
					String photoName = "Gallery142738/gallery_776555_700274_142738/" + photoNames[position];
					String photoTitle = photoTitles[position];
					String photoCaption = photoCaptions[position];

					return PhotoViewerFragment.newInstance(photoName, photoTitle, photoCaption, captionsVisible, bitmapLoader);
				} else {
					return null;
				}
			} else {
				return null;
			}
		}

		@Override
		public int getCount() {
			return getResources().getStringArray(R.array.Gallery142738_photo_files).length;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			
			// Clearing the reference lets the captions loop skip this page until it is
			// instantiated again; the map key itself stays.
			WeakReference<Fragment> ref = fragmentRefs.get(position);			
			if(ref != null) 
				ref.clear();
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentStatePagerAdapter returns the already-added fragment for this position if
			// there is one, otherwise it builds one through getItem. The cast below relies on
			// getItem only producing PhotoViewerFragment.
			Object o = super.instantiateItem(container, position);
			
			if(o != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment)o;
	
				// Any older reference for this position is cleared before being replaced, so a
				// stale entry cannot outlive the new fragment.
				WeakReference<Fragment> ref = fragmentRefs.get(position);			
				if(ref != null) 
					ref.clear();
				
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			
			return o;
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Mid-swipe both the current and the next page are visible, so both get the current
		// caption state. On the last page, position + 1 is rejected by the bounds check in
		// refreshFragment.
		refreshFragment(position, captionsVisible, false);
		refreshFragment(position + 1, captionsVisible, false);
	}
	
	@Override
	public void onPageSelected(int position) {
		viewPager.e = null;
		
		refreshFragment(position, captionsVisible, false);
	}

	private void refreshFragment(int position, boolean isCaptionVisible, boolean animated) {
		// Out-of-range positions, such as one past the last page during a scroll, return before
		// instantiateItem could be asked for a page that does not exist.
		if(position < 0 || position >= adapter.getCount())
			return;
	
		// Going through instantiateItem rather than the map also records the fragment in
		// fragmentRefs if it was created here.
		PhotoViewerFragment fragment = (PhotoViewerFragment)adapter.instantiateItem(viewPager, position);
		if(fragment != null)
			fragment.setCaptionVisible(isCaptionVisible, animated);
	}
	
	@Override
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getScreenName() {
		return "Photo";
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.Gallery142738_activity_title);
	}

	@Override
	protected boolean isAdEnabled() {
		return helper.isEnabled(this, "none");
	}

	@Override
	protected int getThemeStyle() {
		int id = super.getThemeStyle();
		
		// Only the two unpinned detail styles are swapped for their pinned counterparts; any other
		// style id from the base class passes through unchanged.
		if(id == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if(id == R.style.DetailOverrides_UnpinnedNoImage) {
			return R.style.DetailOverrides_PinnedNoImage;
		}
		
		return id;
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.photo_main);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = true;
		int position = viewPager.getCurrentItem();

		if(position != -1) {

			// Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
			// Group 2 is consumed with no action, and any other group goes to the base class.
			switch(item.getGroupId()) {
			case 1: //Wallpaper
				if(wallpaperEnabled) {
					requestWallpaperPermission();
				}
				break;
			case 2:
				break;
			case 3: //Share
				if(shareEnabled) {
					Intent chooser = createShareIntent(position);
					if(chooser != null) {
						startActivity(chooser);
					}
				}
				break;
			default:
				handled = super.onContextItemSelected(item);
			}
		} else {
			handled = super.onContextItemSelected(item);
		}
		
		return handled;
	}

	private class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// ACTION_WALLPAPER_CHANGED fires for any wallpaper change, so the flag limits the
			// toast to one this activity started.
			if(wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity();

		// A saved "CaptionState" wins and defaults to true if the key is missing; a fresh start
		// uses captionsEnabled.
		if(savedInstanceState != null)
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		else
			captionsVisible = captionsEnabled;

		bitmapLoader = BitmapLoader.create(this);

		// Paired with the unregisterReceiver call in onDestroy, so the receiver lives exactly as
		// long as the activity.
		registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

		adapter = new PhotoPagerAdapter(getSupportFragmentManager());

		viewPager = findViewById(R.id.pager);
		// The 16 dp gap between pages is converted to pixels; at a density of 2.0 it becomes 32
		// px.
		int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

		viewPager.setPageMargin(pageMargin);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);

		if(restorePosition) {
			Bundle extras = getIntent().getExtras();
			int index = -1;
			if(extras != null)
				index = extras.getInt("index_position", -1);

			// A missing extra or -1 leaves the pager on its first page; a valid index is shown
			// without a scroll animation.
			if (index != -1) {
				viewPager.setCurrentItem(index, false);
			}
		}
		
		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), ViewFinder.Anchor.BOTTOM);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// Group ids 1 and 3 are the keys onContextItemSelected switches on, so these two places
		// must stay in step.
		if(wallpaperEnabled)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if(shareEnabled)
			menu.add(3, 0, 0,R.string.photo_context_menu_share);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if(menu != null) {
			// Items from the inflated menu are removed when their feature is off, so the menu only
			// offers working actions.
			if(!captionsEnabled)
				menu.removeItem(R.id.captions);

			if(!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}

		if(shareEnabled) {
			// The share button is added in code, not inflated, and always shown as an action bar
			// icon.
			MenuItem btnShare = menu.add(0, R.id.share, 0, R.string.options_menu_share);
					
			if(btnShare != null) {
				btnShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				//Set showAsAction again, then update the icon.
				if(btnShare != null) {
					btnShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					btnShare.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		switch(item.getItemId()) {
		case R.id.captions:
			// The current page animates the change, while other live fragments switch instantly
			// through their weak references. Fragments created later get the new flag because
			// getItem passes captionsVisible to newInstance.
			captionsVisible = !captionsVisible;
			int position = viewPager.getCurrentItem();

			refreshFragment(position, captionsVisible, true);

			for(int i = 0; i < adapter.getCount(); i++) {
				WeakReference<Fragment> ref =  adapter.fragmentRefs.get(i);
				PhotoViewerFragment fragment = (PhotoViewerFragment)(ref != null ? ref.get() : null);

				if(i != position && fragment != null) {
					fragment.setCaptionVisible(captionsVisible, false);
				}
			}
			break;
		case R.id.set_as_wallpaper:
			requestWallpaperPermission();
			break;
		case R.id.share:
			startActivity(createShareIntent(viewPager.getCurrentItem()));
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(viewPager.getCurrentItem());
				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The flag is read before super, so it is in place before the base class restores any view
		// state.
		if(savedInstanceState != null)
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		if(outState != null)
			outState.putBoolean("CaptionState", captionsVisible);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void requestWallpaperPermission() {
		permissionRequestCode = 2;
		
		// Write access to external storage is needed because exportPhoto copies into the public
		// pictures folder. If it is already granted the wallpaper is set at once; otherwise the
		// result arrives later in onRequestPermissionsResult.
		if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			//If we can ask for permission again, display the rationale
			if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String rationale = getString(R.string.file_save_permission_request);

				DialogInterface.OnClickListener callback = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						switch (which){
							case DialogInterface.BUTTON_POSITIVE:
								Gallery142738_Content.this.requestPermissions(
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								break;
						}
					}
				};
				
				new AlertDialog.Builder(this)
                        .setMessage(rationale)
                        .setPositiveButton(android.R.string.ok, callback)
						.setNegativeButton(android.R.string.cancel, callback)
						.create()
						.show();
			} else {
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}
		} else {
			setWallpaper(viewPager.getCurrentItem());
		}		
	}
	
	private Uri exportPhoto(int index, boolean asWallpaper) {
		Uri fileUri = null;
		File file = null;
		String path = getPhotoPath(index);

		if(path != "") {
			Uri assetUri = Uri.parse(path);

			if(assetUri != null) {
				String filename = assetUri.getLastPathSegment();

				// The extension is taken from the last dot, including the dot, so "a.b.jpg" gives
				// ".jpg".
				String fileExt = filename.substring(filename.lastIndexOf("."));

				if(asWallpaper) {
					if(filename == null || "".equals(filename)) {
						filename = "wallpaper";
						fileExt = ".jpg";
					} else {
						fileExt = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					}
				} else {
					if(filename == null || "".equals(filename)) {
						filename = "image";
						fileExt = ".jpg";
					}
				}

			    File directory;
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Dark Black Wallpapers");
				else
					directory = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Dark Black Wallpapers");

				if(!directory.exists()) {
					// Creates the folder and any missing parents the first time a photo is
					// exported.
					directory.mkdirs();
				}

				String directoryPath = directory.getAbsolutePath();
				String destination = null;

				if(directoryPath != null) {
					destination = uniqueFileUri(directoryPath, filename, fileExt);
				}

				if(destination != null) {
					fileUri = Uri.parse(destination);

					if(fileUri != null) {
						file = new File(fileUri.getPath());
					}
				}

				if(file != null) {
					try {
						// AssetManager.openFd works only for assets stored uncompressed in the
						// package; otherwise it throws IOException and the catch below runs.
						copyStream(getResources().getAssets().openFd(path), file);
							
						// The scan gives the copy a media store row, which setWallpaper looks up
						// by path. Scanning is asynchronous, so setWallpaper also inserts the row
						// itself if it is not there yet.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
						}
					 catch(IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so it is never registered or offered.
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return fileUri;
	}

	private static void copyStream(AssetFileDescriptor assetFile, File destFile) throws IOException {
		InputStream input = null;
		OutputStream output = null;

		try {
			input = new BufferedInputStream(assetFile.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(destFile));

			// Copies in 8 KB chunks until read returns -1; a 20,000-byte asset takes reads of
			// 8192, 8192 and 3616 bytes.
			byte[] data = new byte[8192];
			int size = 0;

			while((size = input.read(data)) != -1) {
				output.write(data, 0, size);
			}
		} catch(IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Both streams are closed whether or not the copy failed, and a close error is
			// rethrown to the caller as well.
			try {
				if(input != null) {
					input.close();
				}

				if(output != null) {
					output.close();
				}
			} catch(IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Builds a chooser around an ACTION_SEND of type image/jpeg. It returns null when sharing is
	 * off or the index has no photo.
	 */
	private Intent createShareIntent(int index) {
		Intent shareIntent;

		if(shareEnabled) {
			if(shareEnabled) {
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");

				String path = getPhotoPath(index);
				if(path != "") {
				// The asset path itself forms the URI path, so the provider at this authority must
				// resolve the same relative asset path.
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev700274.app776555.provider.FileAssetProvider/" + path));
				} else {
					shareIntent = null;
				}
			} else {
				shareIntent = null;
			}

			if(shareIntent != null) {
				shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			} else {
				shareIntent = null;
				}
		} else {
			shareIntent = null;
				}

		return shareIntent;
	}

	private String getPhotoPath(int index) {
		// Callers test the result with path != "", which holds only because this same literal is
		// returned for "no photo"; a newly built empty string would pass that test.
		String path = "";		
		Resources res = getResources();

		String[] photoFiles = res.getStringArray(R.array.Gallery142738_photo_files);
		
		if(index >= 0 && index < photoFiles.length && photoFiles[index] != "") {
			path = "Gallery142738/gallery_776555_700274_142738/" + photoFiles[index];
		} 
		
		return path;
		}
	
	/**
	 * The main path exports the photo, finds or creates its media store row, and offers an
	 * ACTION_ATTACH_DATA chooser. If no app handles it, WallpaperFallback or a direct
	 * WallpaperManager.setStream takes over. Older devices without chooser support go straight to
	 * setStream from the asset.
	 */
	private void setWallpaper(int index)
		{
		Uri returnUri = null;

		if(wallpaperEnabled) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isChooserSupported()) {
				if(wallpaperEnabled) {
					String path = getPhotoPath(index);
					if(path != "") {
						// wallpaperEnabled is true inside this branch, so the exported copy is
						// always named as a wallpaper.
						Uri fileUri = exportPhoto(index, wallpaperEnabled);

						File wallpaperFile = new File(fileUri.getPath());
						String wallpaperPath = wallpaperFile.getAbsolutePath();

						// Look up the saved wallpaper in the media store, adding it if it is missing.
						ContentResolver cr = getContentResolver();
						// Looks up the image row whose _data column equals the exported file's
						// absolute path.
						Cursor result = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
												 new String[] {MediaStore.Images.ImageColumns._ID},
												 "_data=? ",
												 new String[] {wallpaperPath},
												 null);
						
						if((result != null) && result.moveToFirst()) {
							int id = result.getInt(result.getColumnIndex(MediaStore.MediaColumns._ID));
							returnUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if(wallpaperFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, wallpaperPath);
							returnUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if(result != null) {
							result.close();
						}

						if(returnUri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(returnUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// The grant flags let whichever app the user picks open the media
							// store URI.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							getString(R.string.Gallery142738_activity_title);

							try {
								startActivity(chooserIntent);
							} catch(ActivityNotFoundException e) {
								if (WallpaperFallback.canHandle()) {
									WallpaperFallback.handle(this);
								} else {
									// If no app can set the wallpaper, set it directly through WallpaperManager
									try {
										if(path != "") {
											try {
												// Raised before setStream so that the resulting
												// wallpaper-changed broadcast shows the success
												// toast.
												wallpaperPending = true;

												InputStream wallpaperStream = getResources().getAssets().open(path);
												WallpaperManager manager = WallpaperManager.getInstance(this);
												manager.setStream(wallpaperStream);
												wallpaperStream.close();

												getString(R.string.Gallery142738_activity_title);
											} catch (IOException ioe) {
												wallpaperPending = false;
												Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
												toast.show();
											}
										}
									} catch (NullPointerException npe) {
									}
								}
							}
						}
					}
				}
			} else {
				String path = getPhotoPath(index);
				if(path != "") {
					try {
						wallpaperPending = true;

						InputStream wallpaperStream = getResources().getAssets().open(path);
						WallpaperManager manager = WallpaperManager.getInstance(this);
						manager.setStream(wallpaperStream);
						wallpaperStream.close();

						getString(R.string.Gallery142738_activity_title);
					} catch (IOException e) {
						wallpaperPending = false;
						Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG); 
						toast.show();
					}
				}
			}
		}
	}

		private static String uniqueFileUri(String directoryPath, String name, String ext) {
			int count = 0;
			String filename = name + ext;
			File file = new File(directoryPath, filename);

			while(file.exists()) {
				count++;
				filename = name + count + ext;
				file = new File(directoryPath, filename);
			}

			return "file://" + directoryPath + File.separator + filename;
		}
		
		}
