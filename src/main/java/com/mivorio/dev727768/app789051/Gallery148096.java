/*
 * Shows a scrollable grid (or list) of photo thumbnails drawn from bundled assets, whose names
 * come from string-array resources. Tapping a cell opens a detail activity with the cell's
 * position. A long press opens a context menu offering set-as-wallpaper and share, each gated by
 * static flags fixed in the static initializer. Setting a wallpaper may first need the storage
 * permission, so the chosen position is saved, the request is made, and onRequestPermissionsResult
 * resumes the work. The wallpaper is then either written straight through WallpaperManager, or the
 * asset is copied to the public Pictures folder, registered in MediaStore and offered to other
 * apps through a chooser. wallpaperPending is shared with a receiver, registered in onCreate and
 * unregistered in onDestroy, which confirms a direct write with a toast.
 */
package com.mivorio.dev727768.app789051;

import android.Manifest;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

/**
 * Activity to display grid of photographs for 1 photo index.
 */
public class Gallery148096
		extends MivorioActivity
		implements OnPhotoClickListener {
	/**
	 * Fixed once in the static initializer and shared by all instances; the nested static view
	 * holder also reads it to decide whether to add the wallpaper menu item.
	 */
	private static boolean wallpaperEnabled;
	private static boolean shareEnabled;
	private static MivorioActivity.ParentChecker parentChecker;
	/**
	 * -1 means not loaded yet; onCreate fills it from AppConfig only while it still holds -1.
	 */
	int defaultColumns = -1;
	private int savedIndex = -1;
	/**
	 * Set to true just before a direct WallpaperManager write, and cleared on IOException or by
	 * WallpaperReceiver once it has shown the success toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only hears broadcasts while this
	 * activity exists.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	/**
	 * Cell edge length in pixels, computed in onCreate from the display size and passed to
	 * PhotoAdapter.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * Request code used when the rationale dialog's OK button asks for permission; it is set to 2
	 * so that onRequestPermissionsResult handles it in its case 2.
	 */
	int pendingRequestCode;
	/**
	 * 0 selects a list, 1 a grid, and any other value falls back to a list.
	 */
	private int layoutStyle = 1;
	/**
	 * Keeps the position across the asynchronous permission request, so the result handler knows
	 * which photo to use.
	 */
	private int selectedPhotoIndex;

	private Uri prepareImageUri(final int index, final boolean forWallpaper)
	{
		File targetFile = null;
		Uri targetUri = null;
		String assetPath = getAssetPath(index);
		if (assetPath != "")
		{
			Uri sourceUri = Uri.parse(assetPath);
			if (sourceUri != null)
			{
				// Determine a suitable target directory
				File targetDir;
				String sourceFilePath = sourceUri.getLastPathSegment();
				String fileExt = sourceFilePath.substring(sourceFilePath.lastIndexOf("."));
				String fileName = sourceFilePath;
				if (forWallpaper)
				{
					// For a wallpaper the source extension is kept and the base name is replaced,
					// e.g. "pic.png" becomes "wallpaper" plus ".png".
					if ((sourceFilePath != null) && (!"".equals(sourceFilePath)))
					{
						fileExt = sourceFilePath.substring(sourceFilePath.lastIndexOf("."));
						fileName = "wallpaper";
					}
					else
					{
						sourceFilePath = "wallpaper";
						fileName = sourceFilePath;
						fileExt = ".jpg";
					}
				}
				else
				{
					if ((sourceFilePath == null) || ("".equals(sourceFilePath)))
					{
						sourceFilePath = "image";
						fileName = sourceFilePath;
						fileExt = ".jpg";
					}
				}
				// getExternalStoragePublicDirectory exists only from API 8, so older devices build
				// the same Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					targetDir =
							new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Manchester City HD Wallpapers");
				}
				else
				{
					targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Manchester City HD Wallpapers");
				}
				// The folder must exist before buildUniqueFilePath probes it and before
				// FileOutputStream creates the file inside it.
				if (!targetDir.exists())
				{
					targetDir.mkdirs();
				}
				String targetDirPath = targetDir.getAbsolutePath();
				String uniqueUriStr;
				if (targetDirPath != null)
				{
					uniqueUriStr = buildUniqueFilePath(targetDirPath, fileName, fileExt);
				}
				else
				{
					uniqueUriStr = null;
				}
				if (uniqueUriStr != null)
				{
					targetUri = Uri.parse(uniqueUriStr);
					if (targetUri != null)
					{
						targetFile = new File(targetUri.getPath());
					}
				}
				if (targetFile != null)
				{
					try
					{
						AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(assetPath);
						copyAssetToFile(assetDescriptor, targetFile);
						// The scan puts the file into MediaStore, where setAsWallpaper later looks
						// it up by its DATA path.
						Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
						sendBroadcast(mediaScannerIntent);
					}
					catch (IOException ex)
					{
						ex.printStackTrace();
						targetFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return targetUri;
	}

	private static String buildUniqueFilePath(final String fileDir, final String fileName, final String fileExt)
	{
		int iteration = 0;
		String checkFileName = fileName + fileExt;
		File targetFile = new File(fileDir, checkFileName);
		while (targetFile.exists())
		{
			iteration++;
			checkFileName = fileName + iteration + fileExt;
			targetFile = new File(fileDir, checkFileName);
		}
		return "file://" + fileDir + File.separator + checkFileName;
	}

	/**
	 * Streams the asset into targetFile in 8 KB chunks. Any IOException is logged and rethrown, so
	 * prepareImageUri can delete the partial file. The finally block closes the input before the
	 * output.
	 */
	private static void copyAssetToFile(final AssetFileDescriptor assetDescriptor, final File targetFile)
			throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			in = new BufferedInputStream(assetDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(targetFile));
			byte[] buffer = new byte[8192];
			int bytesRead;
			while ((bytesRead = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, bytesRead);
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Determines the asset name for a given photo. Returns an empty string if
	 * the photo has no asset file entry.
	 * @param index The index position for the photo in the current photo index.
	 * @return The asset path of the photo, or an empty string.
	 */
	private String getAssetPath(final int index) {
		// Indexed by the same position as the adapter's thumbnail array, so both arrays must list
		// photos in the same order. An index outside the array throws
		// ArrayIndexOutOfBoundsException.
		String[] assetFiles =
				getResources().getStringArray(R.array.Gallery148096_photo_files);
		String assetFile = assetFiles[index];
		String assetPath = "";
		// An empty array entry marks a photo with no file and yields the empty path that callers
		// check for.
		if (!"".equals(assetFile)) {
			assetPath = "Gallery148096/gallery_789051_727768_148096/" + assetFile;
		}
		return assetPath;
	}

	/**
	 * Sets the image as the users wall paper. The user may be shown a dialog so they can interact
	 * with the {@link android.provider.MediaStore.Images.Media#EXTERNAL_CONTENT_URI} provider.
	 *
	 * @param index The index position for the photo in the current photo index.
	 */
	private void setAsWallpaper(final int index) {
		// Below API 9, unless WallpaperHelper asks for a chooser, the asset stream goes straight
		// to WallpaperManager. Otherwise the asset is copied out and another app is asked to apply
		// it.
		if (wallpaperEnabled) {
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.usesChooser())) {
				String assetPath = getAssetPath(index);
				if (assetPath != "") {
					try {
						// Set before the write so the ACTION_WALLPAPER_CHANGED broadcast that
						// follows can be recognised by WallpaperReceiver.
						wallpaperPending = true;
						InputStream in = getResources().getAssets().open(assetPath);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						try {
							wallpaperManager.setStream(in);
						} finally {
							in.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException ex) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				// Copy the image to the pictures folder and let the user pick an app to set it with.
				if (wallpaperEnabled) {
					String assetPath = getAssetPath(index);
					if (assetPath != "") {
						// wallpaperEnabled is always true on this path, so the copy is named after
						// "wallpaper".
						Uri targetUri = prepareImageUri(index, wallpaperEnabled);
						File targetFile = new File(targetUri.getPath());
						String targetPath = targetFile.getAbsolutePath();
						ContentResolver resolver = getContentResolver();
						Uri imageUri = null;
						String[] imageProjection = { MediaStore.Images.Media._ID };
						// Looks for an existing MediaStore row whose DATA column equals the copied
						// file's path, so an already indexed file is reused rather than inserted
						// again.
						Cursor imageCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								imageProjection, MediaStore.Images.Media.DATA + "=? ", new String[] {targetPath}, null);
						if ((imageCursor != null) && (imageCursor.moveToFirst())) {
							int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
							// Builds a content URI such as .../images/media/42 from the row id,
							// which other apps can open.
							imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (targetFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, targetPath);
							// The media scan may not have finished yet, so a row is inserted by
							// hand when the file exists but was not found.
							imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (imageCursor != null) {
							imageCursor.close();
						}
						// If no content URI could be found or created, nothing further happens and
						// no message is shown.
						if (imageUri != null) {
							Intent attachDataIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							attachDataIntent.setDataAndType(imageUri, "image/*");
							attachDataIntent.putExtra("mimeType", "image/*");
							// The grant flags let whichever app the user picks open the content
							// URI.
							attachDataIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooserIntent = Intent.createChooser(attachDataIntent, getString(R.string.set_as_chooser_title));
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try {
								startActivity(chooserIntent);
							} catch (ActivityNotFoundException ex) {
								if (WallpaperHelper.hasFallback()) {
									WallpaperHelper.showFallback(this);
								} else {
									// No app handled the request; set the wallpaper directly.
									try {
										if (assetPath != "") {
											try {
												wallpaperPending = true;
												InputStream in = getResources().getAssets().open(assetPath);
												WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
												try {
													wallpaperManager.setStream(in);
												} finally {
													in.close();
												}
												getActivityTitleForAnalytics();
											} catch (IOException ioEx) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException ex1) {

									}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void onPhotoSelected(final int position)
	{
		try
		{
			// The detail activity is loaded by name; if that class cannot be found, the tap is
			// ignored.
			Class<?> detailClass = Class.forName("com.mivorio.dev727768.app789051.Gallery148096_Content");
			Intent detailIntent = new Intent(this, detailClass);
			detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail activity reads the tapped position under this key.
			detailIntent.putExtra("index_position", position);
			ActivityLauncher.launch(this, detailIntent);
		}
		catch (ClassNotFoundException e)
		{
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery148096_activity_title);
	}

	/**
	 * Supplies a String identifying the type of activity for analytics.
	 *
	 * @return A string in the correct format
	 */
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	/**
	 * Provides the names of parent activity classes.
	 * @return The parent names.
	 */
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared checker created in the static initializer.
		return parentChecker.isReachable(this, "material");
	}

	/**
	 * Specifies whether the toolbar should be used with the given
	 * activity.
	 * @return True if the toolbar should be used, otherwise false.
	 */
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// onCreateContextMenu stores the adapter position as the item id and the action as the
		// group id: 1 for wallpaper, 3 for share.
		boolean handled = true;
		int itemIndex = item.getItemId();
		// getAdapterPosition returns NO_POSITION for a detached holder.
		if (itemIndex != RecyclerView.NO_POSITION)
		{
			switch (item.getGroupId())
			{
				case 1: // Wallpaper
					if (wallpaperEnabled)
					{
						// Both permission paths use request code 2, which
						// onRequestPermissionsResult handles by calling setAsWallpaper.
						pendingRequestCode = 2;
						selectedPhotoIndex = itemIndex;
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							// After a refusal the system asks for a rationale, so a dialog
							// explains the request first and only its OK button asks again.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								// Explain to the user why we need to write the permission.
								String message = getString(R.string.file_save_permission_request);
								//noinspection Convert2Lambda
								DialogInterface.OnClickListener permissionDialogListener = new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery148096.this,
														new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
												break;
											case DialogInterface.BUTTON_NEGATIVE:
												// Cancel
												break;
										}
									}
								};
								new AlertDialog.Builder(this)
										.setMessage(message)
										.setPositiveButton(android.R.string.ok, permissionDialogListener)
										.setNegativeButton(android.R.string.cancel, permissionDialogListener)
										.create()
										.show();
							} else {
								// No explanation needed, we can request the permission.
								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										2);
							}
						}
						else
						{
							setAsWallpaper(selectedPhotoIndex);
						}
					}
					break;
				case 2:
					break;
				case 3: // Share;
					Intent shareIntent = null;
					if (shareEnabled)
					{
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String assetPath = getAssetPath(itemIndex);
						if (assetPath != "")
						{
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev727768.app789051.provider.FileAssetProvider/" + assetPath));
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						}
						else
						{
							// A photo without an asset file is not shared and no chooser opens.
							shareIntent = null;
						}
					}
					if (shareIntent != null)
					{
						startActivity(shareIntent);
					}
					break;
				default:
					// Group ids other than 1, 2 and 3 belong to the base activity's menus.
					handled = super.onContextItemSelected(item);
					break;
			}
		}
		else
		{
			// A holder detached from the adapter reports NO_POSITION, so there is no photo to act
			// on.
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered before any wallpaper can be set from this screen, so the success toast can
		// fire.
		registerReceiver(wallpaperReceiver, intentFilter);
		if (defaultColumns == -1)
		{
			defaultColumns = AppConfig.getDefaultColumns(this);
		}
		setToolbarTitle(R.string.Gallery148096_activity_title);
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// Picks a cell about a third of the shorter screen side and rounds the column count up
			// so cells fill the width. For a 1920x1080 display: min(640, 360) = 360, 1920/360 = 5,
			// which is less than 5.33, so there are 6 columns and cells are 1920/6 = 320 pixels.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			if (columnCount < (((double) display.getWidth()) / thumbnailSize))
			{
				++columnCount;
			}
			thumbnailSize = (display.getWidth() / columnCount);
			recyclerView.setHasFixedSize(true);
			switch (layoutStyle)
			{
				case 0: // Linear layout for list
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1: // Grid layout for grid
					layoutManager = new ColumnGridLayoutManager(this, columnCount);
					break;
				default: // Linear by default
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			// The adapter receives the final cell size, so every cell is square and each row
			// exactly fills the width.
			adapter = new PhotoAdapter(this, thumbnailSize, this);
			if (layoutStyle == 1)
			{
				// Spacing is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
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
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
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
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
				// An empty grantResults array means the request was cancelled, and then nothing
				// happens.
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
				{
					setAsWallpaper(selectedPhotoIndex);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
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
		// onCreate looks up R.id.recycler and R.id.contentAdLayout, and skips the grid setup when
		// no recycler is found.
		setContentView(R.layout.photo_index_main);
	}

	static
	{
		// Runs once when the class loads, so the flags hold for every instance and for the nested
		// view holders.
		shareEnabled = true;
		wallpaperEnabled = !DeviceCapability.isWallpaperUnsupported();
		parentChecker = new ParentChecker();
	}

	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only a direct write sets wallpaperPending, so changes made through the chooser or by
			// other apps show no toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Lists thumbnails from the photo_index_files array and loads each one through the shared
	 * ImageCache.
	 */
	public static final class PhotoAdapter
			extends RecyclerView.Adapter
	{
		String[] photoFiles;
		private final LayoutInflater inflater;
		Resources resources;
		private OnPhotoClickListener listener;
		private ImageCache imageCache = null;
		private int thumbSize;

		int arrayResId = R.array.Gallery148096_photo_index_files;

		public PhotoAdapter(Context context, final int photoSize, OnPhotoClickListener listener)
		{
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			this.resources = context.getResources();
			this.photoFiles = resources.getStringArray(arrayResId);
			thumbSize = photoSize;
			this.listener = listener;
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
			if (photoViewHolder != null)
			{
				if (photoViewHolder.thumbnail != null)
				{
					// The asset folder prefix matches the one getAssetPath uses for full photos.
					String assetPath = "Gallery148096/gallery_789051_727768_148096/" + photoFiles[position];
					ImageLoadCallback callback = new ImageLoadCallback(photoViewHolder.thumbnail, assetPath);
					// The view is tagged with the path before the load request, and the callback
					// is given that same path.
					photoViewHolder.thumbnail.setTag(assetPath);
					BitmapDrawable cachedImage = imageCache.load(assetPath, callback);
					// When the cache already holds the image it is shown at once and the tag is
					// cleared.
					if (cachedImage != null)
					{
						photoViewHolder.thumbnail.setImageDrawable(cachedImage);
						photoViewHolder.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = LayoutInflater.from(parent.getContext())
									  .inflate(R.layout.index_grid_entry, parent, false);
			// The size is passed to every holder, which gives its thumbnail a square layout.
			return new PhotoViewHolder(view, thumbSize, this.listener);
		}

		/**
		 * A ViewHolder describes an item view and metadata about its place within
		 * the RecyclerView.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			/**
			 * The thumbnail that comprises the main part of a photograph item.
			 */
			ImageView thumbnail = null;
			private OnPhotoClickListener listener;

			public PhotoViewHolder(View itemView, final int thumbnailSize, OnPhotoClickListener listener)
			{
				super(itemView);
				this.listener = listener;
				itemView.setOnClickListener(this);
				// The long-press menu is attached only when it would have at least one item.
				if ((wallpaperEnabled) || (shareEnabled))
				{
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(View view)
			{
				if (listener != null)
				{
					int position = getAdapterPosition();
					// Hands the adapter position to the activity, which puts it in the detail
					// intent.
					listener.onPhotoSelected(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo)
			{
				int itemPosition = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
				{
					// The group id selects the action and the item id carries the position;
					// onContextItemSelected reads both.
					menu.add(1, itemPosition, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled)
				{
					menu.add(3, itemPosition, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}
}
