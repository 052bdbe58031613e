/*
 * Shows a grid of photo thumbnails bundled as assets and lets the user open one, set it as
 * wallpaper or share it. onCreate sizes square cells from the display and hands them to
 * PhotoAdapter, whose holders report taps to onPhotoSelected and build a context menu in which the
 * group id picks the action and the item id carries the position. onContextItemSelected sends
 * wallpaper requests through the storage-permission check and keeps the position in
 * pendingPosition, so onRequestPermissionsResult can resume through setWallpaperAt. setWallpaperAt
 * either streams the asset to WallpaperManager or copies it to public Pictures storage with
 * prepareImageUri, registers it with MediaStore and offers an ACTION_ATTACH_DATA chooser.
 * wallpaperPending is shared with WallpaperReceiver so that a success toast follows only a change
 * started from this screen.
 */
package com.mivorio.dev727768.app789051;

import android.Manifest;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import java.io.OutputStream;

public class Gallery148052 extends MivorioActivity implements OnPhotoClickListener {

	/**
	 * These static flags are read by the static ThumbnailHolder to decide whether to attach a
	 * context menu and which entries to add; wallpaperEnabled is fixed once, when the class loads,
	 * from DeviceCapability.
	 */
	private static boolean wallpaperEnabled = !DeviceCapability.isWallpaperUnsupported();
	private static boolean shareEnabled = true;
	private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

	private int selectedIndex = -1;

	/**
	 * Set just before a wallpaper stream is applied, and cleared either by WallpaperReceiver after
	 * it shows the success toast or by the IOException handlers.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * The value -1 means the column count has not been read yet; onCreate then fills it from
	 * AppConfig.
	 */
	int defaultColumns = -1;
	/**
	 * itemSize is the pixel side of each square cell and spanCount the number of grid columns;
	 * onCreate computes both from the display.
	 */
	private int itemSize = 0;
	private int spanCount = 0;
	/**
	 * Set to 2 in onContextItemSelected before the rationale dialog uses it;
	 * onRequestPermissionsResult acts only on request code 2.
	 */
	int permissionRequestCode;
	/**
	 * Holds the chosen position across the asynchronous permission request, so the right photo is
	 * used once permission is granted.
	 */
	private int pendingPosition;

	/**
	 * Picks the layout manager in onCreate: VERTICAL gives the column grid with a spacing
	 * decoration, and any other value gives a plain vertical list.
	 */
	private int layoutMode = GridLayoutManager.VERTICAL;

	PhotoAdapter adapter;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	private Uri prepareImageUri(int position, boolean targetWallpaper) {

		File outputFile = null;
		Uri outputUri = null;

		String sourceAssetPath = getPhotoAssetPath(position);

		if (sourceAssetPath != "") {

			Uri assetUri = Uri.parse(sourceAssetPath);

			if (assetUri != null) {

				String filename = assetUri.getLastPathSegment();
				// lastIndexOf keeps the dot and only the final suffix, so an asset named a.b.png
				// gives the extension ".png".
				String extension = filename.substring(filename.lastIndexOf("."));

				if (targetWallpaper) {
					if (filename != null && !"".equals(filename)) {
						extension = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					}
					else {
						filename = "wallpaper";
						extension = ".jpg";
					}
				} else {
					if (filename == null || "".equals(filename)) {
						filename = "image";
						extension = ".jpg";
					}
				}

				File pathFile;
				// getExternalStoragePublicDirectory exists from Froyo on; older builds build the
				// same Pictures path by hand from the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					pathFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Manchester City HD Wallpapers");
				} else {
					pathFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Manchester City HD Wallpapers");
				}

				// mkdirs also creates any missing parent folders, so the folder exists before
				// uniqueFilePath probes it for taken names.
				if (!pathFile.exists())
					pathFile.mkdirs();

				String path = pathFile.getAbsolutePath();
				String fileName = null;
				if (path != null)
					fileName = uniqueFilePath(path, filename, extension);

				if (fileName != null) {
					outputUri = Uri.parse(fileName);
					if (outputUri != null) {
						outputFile = new File(outputUri.getPath());
					}
				}

				if (outputFile != null) {

					try {
						copyAssetToFile(this.getResources().getAssets().openFd(sourceAssetPath), outputFile);
						// The media scanner broadcast asks the system to index the new file, so
						// gallery apps can list it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
					} catch (IOException e) {
						e.printStackTrace();
						outputFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return outputUri;
	}

	private static String uniqueFilePath(String path, String filename, String extension) {

		String fileName = filename + extension;

		File file = new File(path, fileName);
		int c = 0;

		while (file.exists()) {

			c++;
			fileName = filename + c + extension;
			file = new File(path, fileName);
		}

		return "file://" + path + File.separator + fileName;
	}

	/**
	 * Copies the specified asset to the specified file.
	 *
	 * @param fd
	 *            the asset to copy.
	 * @param targetFile
	 *            the output file.
	 * @throws IOException
	 */
	private static void copyAssetToFile(AssetFileDescriptor fd, File targetFile) throws IOException {

		// Copies in 8 KB chunks through buffered streams. write uses len because the last read
		// usually fills only part of buff. Both streams are closed in finally, input first, and an
		// IOException thrown while closing is rethrown as well.
		InputStream in = null;
		OutputStream out = null;

		try {
			byte[] buff = new byte[8192];
			in = new BufferedInputStream(fd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(targetFile));

			int len = 0;
			while ((len = in.read(buff)) != -1) {
				out.write(buff, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (null != in)
					in.close();
				if (null != out)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Turns a position into an asset path by indexing photo_files and adding the gallery's asset
	 * folder in front; an empty entry gives "", which callers treat as no image. The adapter shows
	 * thumbnails from photo_index_files but its positions arrive here, so the two arrays must list
	 * the same photos in the same order.
	 */
	private String getPhotoAssetPath(int index) {

		String[] photoFiles = getResources().getStringArray(R.array.Gallery148052_photo_files);
		if (!"".equals(photoFiles[index]))
			return "Gallery148052/gallery_789051_727768_148052/" + photoFiles[index];

		return "";
	}

	/**
	 * Below Gingerbread, and when WallpaperHelper does not use a chooser, the asset stream goes
	 * straight to WallpaperManager.setStream. Otherwise the asset is copied to storage, looked up
	 * in or added to MediaStore so other apps can read it through a content Uri, and offered in an
	 * ACTION_ATTACH_DATA chooser.
	 */
	private void setWallpaperAt(final int position) {

		if (!wallpaperEnabled)
			return;

		@SuppressWarnings("deprecation")
		boolean needsStream = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.usesChooser();

		if (needsStream) {

			String assetUri = getPhotoAssetPath(position);

			if (assetUri != "") {

				try {
					// Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast this
					// causes finds it true and WallpaperReceiver confirms success.
					this.wallpaperPending = true;
					InputStream source = getResources().getAssets().open(assetUri);
					try {
						WallpaperManager.getInstance(this).setStream(source);
					} finally {
						source.close();
					}
					this.getActivityTitleForAnalytics();
				} catch (IOException e) {
					this.wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		} else {

			String assetUri = getPhotoAssetPath(position);
			if (assetUri != "") {
				// wallpaperEnabled is always true at this point, because the method returns early
				// otherwise, so the copy is always named wallpaper.
				Uri sourceUri = prepareImageUri(position, wallpaperEnabled);
				File imageFile = new File(sourceUri.getPath());
				String absPath = imageFile.getAbsolutePath();
				// Matches MediaStore's DATA column against the absolute path, to reuse a row that
				// already exists for this file; a new row holding only the path is inserted only
				// when no row matches and the file is on disk.
				String[] projection = {MediaStore.Images.Media._ID};
				String selection = MediaStore.Images.Media.DATA + "=? ";
				String[] selectionArgs = {absPath};

				Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
				Uri publishUri = null;

				if (cursor != null && cursor.moveToFirst()) {
					int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					// Adds the row id to EXTERNAL_CONTENT_URI; for example, id 42 gives the
					// images/media/42 content Uri.
					publishUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
				} else {
					if (imageFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, absPath);
						publishUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
				}
				if (cursor != null)
					cursor.close();

				if (publishUri != null) {

					Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					wallpaperIntent.setDataAndType(publishUri, "image/*");
					wallpaperIntent.putExtra("mimeType", "image/*");
					wallpaperIntent.addFlags(
							Intent.FLAG_GRANT_READ_URI_PERMISSION |
									Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent showChooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
					showChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					this.getActivityTitleForAnalytics();

					try {
						this.startActivity(showChooser);
					} catch (ActivityNotFoundException e) {

						// When no activity can take the chooser, WallpaperHelper's fallback is
						// shown if there is one; otherwise the same direct setStream route as on
						// old platforms is used.
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.showFallback(this);
						} else {

							try {
								if (assetUri != "") {

									try {
										this.wallpaperPending = true;
										InputStream source = getResources().getAssets().open(assetUri);
										try {
											WallpaperManager.getInstance(this).setStream(source);
										} finally {
											source.close();
										}
										this.getActivityTitleForAnalytics();
									} catch (IOException ioException) {
										this.wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException npe) {
							}
						}
					}
				}
			}
		}
	}

    @Override
    public final void onPhotoSelected(int position) {
        try {
            // The detail screen is looked up by name, so if the class cannot be loaded the tap
            // does nothing. CLEAR_TOP reuses an existing instance of it in the back stack, and
            // "index_position" tells it which photo to show.
            Class<?> detailClass = Class.forName("com.mivorio.dev727768.app789051.Gallery148052_Content");
            Intent intent = new Intent(this, detailClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
	protected String getActivityTitleForAnalytics() {
		return this.getString(R.string.Gallery148052_activity_title);
	}

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		// The possible parent screens come from the activity_000_classes resource array.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// The item id carries the adapter position and the group id carries the action (1
		// wallpaper, 3 share), as added in onCreateContextMenu. NO_POSITION is passed on to the
		// default handling.
		int position = item.getItemId();

		if (position == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {

			case 1:

				if (wallpaperEnabled) {
					permissionRequestCode = 2;
					pendingPosition = position;
					// Write permission is needed because the copy goes to public external storage.
					// If it is missing, permission is requested, with an explanatory dialog first
					// when the system asks for one, and the method returns;
					// onRequestPermissionsResult then goes on with pendingPosition.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

							final String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									switch (which) {

										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery148052.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
											break;

										default:
											break;
									}
								}
							};

							new android.support.v7.app.AlertDialog.Builder(this)
									.setMessage(message)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener)
									.create()
									.show();
						} else {
							// The literal 2 is the same request code that
							// onRequestPermissionsResult handles.
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
						}

						return true;
					}

					setWallpaperAt(pendingPosition);
				}

				return true;

			case 3:

				// Shares by pointing EXTRA_STREAM at a content Uri made of the app's provider
				// authority and the asset path, so no copy is written to storage; the type is
				// always sent as image/jpeg.
				if (shareEnabled) {

					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/jpeg");

					String assetUri = getPhotoAssetPath(position);
					if (assetUri != "") {
						intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev727768.app789051.provider.FileAssetProvider/" + assetUri));
						intent = Intent.createChooser(intent, this.getString(R.string.share_using));
					}
					else {
						intent = null;
					}

					if (intent != null) {
						this.startActivity(intent);
						return true;
					}
				}

			// When sharing is off or the asset path is empty, control falls through from case 3 to
			// here and the item is still reported as handled.
			case 2:

				return true;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		// -1 means the default column count has not been read yet.
		if (defaultColumns == -1) {
			defaultColumns = AppConfig.getDefaultColumns(this);
		}

		setToolbarTitle(R.string.Gallery148052_activity_title);

		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {

			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// A cell starts at a third of the shorter screen side; rounding the column count up
			// and then dividing the width makes the cells fill the width exactly. For example, at
			// 1920x1080: min(640, 360) = 360, 1920/360 = 5 while the exact value is 5.33, so
			// spanCount becomes 6 and itemSize 320. At 1080x1920 the result is 3 columns of 360.
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / itemSize;
			double exactColumns = (double) display.getWidth() / itemSize;

			if (spanCount < exactColumns)
				spanCount++;

			itemSize = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutMode) {

				case GridLayoutManager.VERTICAL:
					layoutManager = new ColumnGridLayoutManager(this, spanCount);
					break;

				default:
					layoutManager = new LinearLayoutManager(this);
			}

			recyclerView.setLayoutManager(layoutManager);

			// The activity is passed as the click listener, so taps on a thumbnail reach
			// onPhotoSelected.
			adapter = new PhotoAdapter(this, itemSize, this);

			if (layoutMode == GridLayoutManager.VERTICAL) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}

			recyclerView.setAdapter(adapter);
		}

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// The ad container is loaded again when the base activity asks for a delayed ad load.
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in onCreate; a receiver left registered after destroy
		// keeps a reference to the dead activity.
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
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {

			case 2: {

				// Only one permission was requested, so only the first result is checked; the
				// array is empty when the request is cancelled, and then nothing happens.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaperAt(pendingPosition);
				}

				break;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				return;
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

	@Override
	protected void setContentView() {

		setContentView(R.layout.photo_index_main);
	}

	private final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Wallpaper changes made elsewhere while nothing is pending are ignored.
			if (Gallery148052.this.wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Gallery148052.this.wallpaperPending = false;
			}
		}
	}

	/**
	 * Shows one cell per entry of photo_index_files and loads each thumbnail from the gallery's
	 * asset folder through ImageCache. Each cell gets a ThumbnailHolder that forwards taps and
	 * builds the context menu.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		private ImageCache imageCache = null;
		private final LayoutInflater inflater;
		private int itemSize;
		private OnPhotoClickListener itemClickListener;
		String[] photoFiles;
		int arrayResId = R.array.Gallery148052_photo_index_files;
		Resources resources;

		public PhotoAdapter(Context appContext, int itemSize, OnPhotoClickListener itemClickListener) {

			this.inflater = LayoutInflater.from(appContext);
			imageCache = ImageCache.getInstance(appContext);
			this.resources = appContext.getResources();
			this.photoFiles = resources.getStringArray(this.arrayResId);
			this.itemSize = itemSize;
			this.itemClickListener = itemClickListener;
		}

		@Override
		public final int getItemCount() {
			return this.photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
			if (thumbnailHolder != null) {
				if (thumbnailHolder.thumbnail != null) {
					// The asset path is stored as the view's tag before asking the cache. A bitmap
					// already cached is set at once and the tag is cleared; otherwise the view and
					// path go to ImageLoadCallback for a later load.
					String assetPath = "Gallery148052/gallery_789051_727768_148052/" + this.photoFiles[position];
					ImageLoadCallback imageLoadCallback = new ImageLoadCallback(thumbnailHolder.thumbnail, assetPath);
					thumbnailHolder.thumbnail.setTag(assetPath);
					BitmapDrawable cachedBitmap = this.imageCache.load(assetPath, imageLoadCallback);
					if (cachedBitmap != null) {
						thumbnailHolder.thumbnail.setImageDrawable(cachedBitmap);
						thumbnailHolder.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
			return new ThumbnailHolder(v, this.itemSize, this.itemClickListener);
		}

		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			private OnPhotoClickListener clickListener;
			ImageView thumbnail = null;

			public ThumbnailHolder(View itemView, int itemSize, OnPhotoClickListener clickListener) {
				super(itemView);

				this.clickListener = clickListener;

				itemView.setOnClickListener(this);

				// A context menu is attached only when at least one of its two actions is enabled.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				this.thumbnail = itemView.findViewById(R.id.thumbnail);

				if (thumbnail != null) {
					// Forces the thumbnail into an itemSize square, so the grid cells match the
					// size worked out in onCreate.
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
				}
			}

			@Override
			public final void onClick(View v) {

				if (this.clickListener != null) {
					// getAdapterPosition can be NO_POSITION during layout changes, and it is
					// passed on unchanged.
					int position = getAdapterPosition();
					this.clickListener.onPhotoSelected(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

				// The group id names the action (1 wallpaper, 3 share) and the item id carries
				// this adapter position; onContextItemSelected reads both back. The position can
				// be NO_POSITION during layout changes.
				int imageIndex = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, imageIndex, 0, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled) {
					menu.add(3, imageIndex, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}
}
