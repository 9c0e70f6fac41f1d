/*
 * Shows a grid of thumbnails for a fixed list of image assets and lets the user open one, set it
 * as wallpaper or share it. onCreate sizes the thumbnails from the display and wires a
 * RecyclerView to PhotoAdapter, whose view holders start the content activity on a click and add
 * wallpaper and share entries to a long-press context menu. The menu item id carries the adapter
 * position and the group id picks the action in onContextItemSelected. Setting a wallpaper first
 * needs the storage write permission, then copies the asset to the public Pictures folder, finds
 * or adds it in MediaStore and offers it to an ACTION_ATTACH_DATA chooser; sharing sends a content
 * URI for the asset provider instead.
 */
package com.mivorio.dev700274.app776555;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery142738 extends MivorioActivity {
	/**
	 * Static, so shared by all instances; here it only decides whether ads are enabled.
	 */
	private static ActivityDialogHelper dialogHelper = new ActivityDialogHelper();
    /**
     * Set to 2 before a wallpaper permission request; the rationale dialog passes it to
     * requestPermissions, and onRequestPermissionsResult handles code 2.
     */
    int requestCode;
    /**
     * Adapter position of the item waiting for permission, read again in
     * onRequestPermissionsResult.
     */
    private int selectedItemId;
    /**
     * -1 means not loaded yet; onCreate fills it from ThemeProvider.
     */
    int themeId = -1;

	private Uri copyAssetToPictures(int position, boolean useAsWallpaper) {
		Uri fileUri = null;
		String assetName = getAssetPath(position);
		if (assetName != "") {
			Uri assetUri = Uri.parse(assetName);
			if (assetUri != null) {
				String fileName = assetUri.getLastPathSegment();
				// The extension keeps its dot: for flower.jpg this is .jpg.
				String fileExt = fileName.substring(fileName.lastIndexOf("."));
				if (useAsWallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						fileExt = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						fileExt = ".jpg";
					}
				} else {
					if (fileName != null && !"".equals(fileName)) {
						// File name and type derived from asset name
					} else {
						fileName = "image";
						fileExt = ".jpg";
					}
				}
				File imageDir;
				// Before API 8 the Pictures path is built by hand under the external storage root.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					imageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Dark Black Wallpapers");
				} else {
					imageDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Dark Black Wallpapers");
				}				
				if (!imageDir.exists()) {
					imageDir.mkdirs();
				}
				String filePath = imageDir.getAbsolutePath();
				if (filePath != null) {
					filePath = uniqueFileUri(filePath, fileName, fileExt);
				}
				File targetFile = null;
				if (filePath != null) {
					fileUri = Uri.parse(filePath);
					if (fileUri != null) {
						targetFile = new File(fileUri.getPath());
					}
				}
				if (targetFile != null) {
					try {
						// A failed copy is removed and reported; the URI is still returned, so callers
						// must check that the file exists.
						copyStream(getResources().getAssets().openFd(assetName), targetFile);
						// Asks the media scanner to index the new file so that galleries and
						// MediaStore queries can find it.
						Intent intentScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						intentScan.setData(fileUri);
						sendBroadcast(intentScan);
					} catch (IOException e) {
						e.printStackTrace();
						targetFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return fileUri;
	}

	/**
	 * Maps a list position to an asset path by prefixing the gallery folder to the entry in the
	 * photo files array; an empty entry yields an empty string, which callers treat as no asset.
	 * The position must lie inside the array.
	 */
	private String getAssetPath(int position) {
		String[] files = getResources().getStringArray(R.array.Gallery142738_photo_files);
		String assetName = "";
		
		if (files[position] != "") {
			assetName = "Gallery142738/gallery_776555_700274_142738/" + files[position];
		}
		return assetName;
	}

	// Appends a counter to the name until no file with that name exists in dir
	private static String uniqueFileUri(String dir, String fileName, String fileExt) {
		String fullName = fileName + fileExt;
		File file = new File(dir, fullName);
		int num = 0;
		// With image and .jpg, if image.jpg and image1.jpg exist, the loop stops at image2.jpg.
		while (file.exists()) {
			num++;
			fullName = fileName + num + fileExt;
			file = new File(dir, fullName);
		}
		// Callers parse this string back into a Uri and take its path to get the file.
		return "file://" + dir + File.separator + fullName;
	}
	
	/**
	 * Copies the asset's bytes to target in 8 KB chunks, logging and rethrowing any IOException;
	 * both streams are closed in finally, input before output.
	 */
	private static void copyStream(AssetFileDescriptor fd, File target) throws IOException {
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			int nRead;
			byte[] data = new byte[8192];
			bis = new BufferedInputStream(fd.createInputStream());
			bos = new BufferedOutputStream(new FileOutputStream(target));
			// read returns -1 at the end of the asset; only nRead bytes of the buffer are written,
			// since the last chunk is usually partial.
			while ((nRead = bis.read(data)) != -1) {
				bos.write(data, 0, nRead);
			}
	  } catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (bos != null) {
					// Closing the buffered output flushes its last bytes to the file.
					bos.close();
				}
		  } catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	PhotoAdapter adapter;
	private int pendingPosition = -1;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Read once when the activity object is created; false hides the wallpaper menu entry and
	 * makes setAsWallpaper do nothing.
	 */
	private boolean canSetWallpaper = !WallpaperSupport.isDisabled();

	/**
	 * Not changed anywhere in this class; it still gates the share menu entry and the share
	 * action.
	 */
	private boolean canShare = true;

	@SuppressWarnings("deprecation")
	private void setAsWallpaper(int position) {
		if (canSetWallpaper) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isChooserSupported()) {
				if (canSetWallpaper) {
					String assetPath = getAssetPath(position);
					if (assetPath != "") {
						// canSetWallpaper is true here, so the copy is saved under the wallpaper
						// base name.
						Uri fileUri = copyAssetToPictures(position, canSetWallpaper);
						File imageFile = new File(fileUri.getPath());
						String fileName = imageFile.getAbsolutePath();
						Uri contentUri = null;
						// Looks for a MediaStore row whose DATA column equals the copied file's
						// absolute path, so the same file is not added twice.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Images.Media._ID },
								MediaStore.Images.Media.DATA + "=? ",
								new String[] { fileName }, null);
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else {
							// Only a file that exists on disk is inserted, which leaves out a copy
							// that failed and was deleted.
							if (imageFile.exists()) {
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.DATA, fileName);
								contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							}
						}
						if (cursor != null) {
							cursor.close();
						}
						if (contentUri != null) {
							Intent intentSet = new Intent(Intent.ACTION_ATTACH_DATA);
							intentSet.setDataAndType(contentUri, "image/*");
							intentSet.putExtra("mimeType", "image/*");
							// The grant flags let the chosen app open the MediaStore URI.
							intentSet.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(intentSet, getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							String subject = getString(R.string.Gallery142738_activity_title);
							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException e) {
								if (WallpaperFallback.canHandle()) {
									WallpaperFallback.handle(this);
								} else {
									try {
										if (assetPath != "") {
											try {
												// Set before the write so the wallpaper-changed
												// broadcast that follows shows the success toast;
												// cleared on failure so a later change is not
												// reported as this one.
												wallpaperPending = true;
												InputStream is = getResources().getAssets().open(assetPath);
												WallpaperManager.getInstance(this).setStream(is);
												is.close();
												subject = getString(R.string.Gallery142738_activity_title);
											} catch (IOException e2) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch(NullPointerException npe) {}
								}
							}
						}
					}
				}
			} else {
				String asset = getAssetPath(position);
				if (asset != "") {
					try {
						// Same pending-flag handling as the fallback in the chooser branch.
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(asset);
						WallpaperManager.getInstance(this).setStream(is);
						is.close();
						String subject = getString(R.string.Gallery142738_activity_title);
					}
					catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Set just before a direct WallpaperManager write and cleared by the receiver once it shows
	 * the success toast, or by the error path.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	@Override
	protected final boolean isNavigationEnabled() {
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.Gallery142738_activity_title);
	}

	@Override
	protected final boolean isAdEnabled() {
		return dialogHelper.isEnabled(this, "none");
	}

	@Override
	protected final void setLayout() {
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Binds one thumbnail per entry of the photo index files array, loading each through
	 * BitmapLoader.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {
		private Context context;
		private final LayoutInflater inflater;
		private BitmapLoader bitmapLoader = null;
    	int thumbnailArrayId = R.array.Gallery142738_photo_index_files;
    	Resources resources = Gallery142738.this.getResources();
    	/**
    	 * Positions index both this array and the full-size photo files array used by
    	 * getAssetPath, so the two arrays are expected to line up entry for entry.
    	 */
    	String[] thumbnailFiles = resources.getStringArray(thumbnailArrayId);

		public PhotoAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			bitmapLoader = BitmapLoader.create(this.context);
		}

		@Override
		public final int getItemCount() {
			return thumbnailFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder fileHolder = (PhotoViewHolder)holder;
			if (fileHolder != null && fileHolder.thumbnail != null) {
		        // Thumbnails are read from the same asset folder as the full-size photos.
		        String filePath = "Gallery142738/gallery_776555_700274_142738/" + thumbnailFiles[position];
		        ImageLoadTask loadTask = new ImageLoadTask(fileHolder.thumbnail, filePath);
		        fileHolder.thumbnail.setTag(filePath);
				// A non-null result is shown at once and the tag cleared; otherwise the view keeps
				// the path tag set above, and the ImageLoadTask holds the view and path.
				BitmapDrawable thumbnailDrawable = bitmapLoader.load(filePath, loadTask);
		        if (thumbnailDrawable != null) {
	                fileHolder.thumbnail.setImageDrawable(thumbnailDrawable);
		        	fileHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(v);
		}

		/**
		 * Sizes each thumbnail to a square of thumbnailSize, which onCreate computes before the
		 * adapter exists, and handles clicks and long presses for its row.
		 */
		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			public PhotoViewHolder(View view) {
				super(view);
				view.setOnClickListener(this);
				// The context menu is registered only when at least one of its entries would be
				// shown.
				if (canSetWallpaper || canShare) {
					view.setOnCreateContextMenuListener(this);
				}
				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams( new LinearLayout.LayoutParams( thumbnailSize, thumbnailSize ) );
				}
			}

			@Override
			public final void onClick(View view) {
				// Read at click time so it reflects the row's current place in the adapter.
				final int position = getAdapterPosition();
				try {
					// Looked up by name; if the class cannot be found the click does nothing.
					Class<?> activity = Class.forName("com.mivorio.dev700274.app776555.Gallery142738_Content");
		            Intent intent = new Intent(Gallery142738.this, activity);
		            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            // The content activity receives the tapped position under index_position.
		            intent.putExtra("index_position", position);
		            InterstitialLauncher.launch(Gallery142738.this, intent);
				} catch (ClassNotFoundException e) {}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view,
					ContextMenu.ContextMenuInfo menuInfo) {
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					// The group id picks the action in onContextItemSelected, 1 for wallpaper and
					// 3 for share, and the item id carries the position.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		// The item id is the adapter position set in onCreateContextMenu; -1 and unknown groups go
		// to the superclass.
		final int position = item.getItemId();
		if (position != -1) {
			switch (item.getGroupId()) {
				case 1: {
					if (canSetWallpaper) {
				      	// Set before the dialog is built, because its click handler reads this
				      	// field later.
				      	requestCode = 2;
				        selectedItemId = position; // Hold this for wallpaper request
				        int permissionCheck = checkSelfPermission(
				                Manifest.permission.WRITE_EXTERNAL_STORAGE);
				        // When the permission is already held the wallpaper is set right away;
				        // otherwise the result arrives in onRequestPermissionsResult.
				        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				        	if (shouldShowRequestPermissionRationale(
				                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				        		// show explanation, then request dangerous permission
								String rationale = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								    @Override
								    public final void onClick(DialogInterface dialog, int which) {
								        switch (which) {
								        case DialogInterface.BUTTON_POSITIVE:
								        	Gallery142738.this.requestPermissions(
								                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								                    requestCode);
								            break;

								        case DialogInterface.BUTTON_NEGATIVE:
								            break;
								        }
								    }
								};
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder.setMessage(rationale)
									.setPositiveButton(android.R.string.ok, dialogClickListener)
								    .setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
				            } else {
					        	// Code 2 matches the case handled in onRequestPermissionsResult.
					        	requestPermissions(
					                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					                    2);
				            }
				        } else {
				        	setAsWallpaper(selectedItemId);
				        }
					}
					break;
				}
				case 2: {
					break;
				}
				case 3: {
					Intent chooser = null;
					if (canShare) {
						Intent shareIntent = null;
						if (canShare) {
							shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							String asset = getAssetPath(position);
							if (asset != "") {
								// The path after the authority is the asset path, which the
								// provider strips of its leading slash and opens from the assets.
								shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev700274.app776555.provider.FileAssetProvider/" + asset));
								chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
							}
						}
					}
					// No chooser is started when the asset name is empty.
					if (chooser != null) {
						startActivity(chooser);
					}
					break;
				}
				default: {
					result = super.onContextItemSelected(item);
				}
			}
		} else {
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	/**
	 * Filled in onCreate from the display size before the adapter is created.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 0 selects a list and 1 a grid; no code in this class changes it.
	 */
	private int layoutMode = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);		
		if (themeId == -1) {
			themeId = ThemeProvider.getThemeId(this);
		}		
		setupActivity();
		
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
        	WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Fit at least three thumbnails across the shorter side, then spread them over the full width
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = (display.getWidth() / thumbnailSize);
			// On a 1080 x 1920 display the size starts at min(360, 640) = 360 and 1080 / 360 gives
			// exactly 3 columns; on 1000 x 1800 it starts at 333, 1000 / 333 = 3 but 1000 / 333.0
			// is about 3.003, so there are 4 columns.
			if (columnCount < (display.getWidth() / (double)thumbnailSize)) {
				columnCount += 1;
			}
			// Recomputed so columnCount cells fill the width, apart from the integer-division
			// remainder; in the 1000-wide case this gives 250.
			thumbnailSize = display.getWidth() / columnCount;
			recyclerView.setHasFixedSize(true);
			// layoutMode is 1, so the grid branch and its spacing decoration are the ones used.
			switch(layoutMode) {
				case 0: {
					layoutManager = new LinearLayoutManager(this);
					break;
				}
				case 1: {
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				}
				default: {
					layoutManager = new LinearLayoutManager(this);
					break;
				}
			}
	        recyclerView.setLayoutManager(layoutManager);
			// Created after thumbnailSize is set, since the view holders read it when they size
			// their thumbnails.
			adapter = new PhotoAdapter(this);
		    if (layoutMode == 1) {
		    	recyclerView.addItemDecoration(new GridSpacingDecoration(this));
		    }
	        recyclerView.setAdapter(adapter);
        }
		AdLoader.loadAds(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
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
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

	            	// Uses selectedItemId saved in onContextItemSelected, because the permission
	            	// result does not say which item was chosen.
	            	setAsWallpaper(selectedItemId);
	            }
	            break;
	        }
	        default: {
	        	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        }
	    }
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only toasts for changes this activity made through WallpaperManager; changes from
			// other apps or through the chooser leave the flag false.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
