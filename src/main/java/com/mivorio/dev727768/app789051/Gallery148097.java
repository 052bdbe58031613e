/*
 * Shows the bundled asset photos as a grid of square thumbnails, opens a detail screen on tap, and
 * offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the thumbnails
 * from the display and wires up GalleryAdapter. Its view holders report taps through
 * OnPhotoClickListener and build context menus whose item id is the adapter position and whose
 * group id picks the action. Setting the wallpaper first needs write-storage permission, so the
 * position is kept in selectedPosition until onRequestPermissionsResult can resume. The wallpaper
 * receiver is registered in onCreate and unregistered in onDestroy, so those two calls must stay
 * paired.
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

public class Gallery148097 extends MivorioActivity implements OnPhotoClickListener {

  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  GalleryAdapter adapter;
  /**
   * Set to 2 before the storage permission request; onRequestPermissionsResult only acts on code
   * 2.
   */
  int permissionRequestCode;
  /**
   * -1 means the column count has not yet been read from AppConfig.
   */
  int defaultColumns = -1;
  private static boolean shareEnabled = true;
  /**
   * Static so the static nested view holder can read it. When false, the wallpaper menu entry is
   * never added and setAsWallpaper returns at once.
   */
  private static boolean wallpaperEnabled = !DeviceCapability.isWallpaperUnsupported();
  private static final MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
  private int savedIndex = -1;
  /**
   * Holds the item chosen for the wallpaper across the asynchronous permission request.
   */
  private int selectedPosition;
  /**
   * Set just before a direct WallpaperManager write and cleared on failure or by
   * WallpaperSetReceiver after its success toast.
   */
  private boolean wallpaperPending = false;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
  private int thumbnailSize = 0;
  private int spanCount = 0;
  /**
   * 1 selects the spaced grid; 0 and any other value give a plain vertical list.
   */
  private int layoutMode = 1;
  
  private Uri prepareImageUri(int position, boolean isForWallpaper) {

    String assetPath = getPhotoPath(position);
    if (assetPath == "") {
      return null;
    }
    Uri assetUri = Uri.parse(assetPath);
    if (assetUri == null) {
      return null;
    }
    String tempWallpaperPath = null;
    File destFile = null;

    String fileName = assetUri.getLastPathSegment();
    // The extension keeps its dot; for a segment "pic.png" this gives ".png".
    String fileType = fileName.substring(fileName.lastIndexOf("."));
    if (isForWallpaper) {
      if (fileName == null || "".equals(fileName)) {
        fileName = "wallpaper";
        fileType = ".jpg";
      } else {
        fileType = fileName.substring(fileName.lastIndexOf("."));
        fileName = "wallpaper";
      }
    } else {
      if (fileName == null || "".equals(fileName)) {
        fileName = "image";
        fileType = ".jpg";
      }
    }

    File tempWallpaperFolder;
    // API 8 and later use the public Pictures directory; older builds build the same path by hand
    // under the external storage root.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      tempWallpaperFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
          File.separator + "Manchester City HD Wallpapers");
    } else {
      tempWallpaperFolder = new File(Environment.getExternalStorageDirectory()
          + File.separator + "Pictures" + File.separator + "Manchester City HD Wallpapers");
    }

    if (!tempWallpaperFolder.exists()) {
      tempWallpaperFolder.mkdirs();
    }

    tempWallpaperPath = tempWallpaperFolder.getAbsolutePath();
    if (tempWallpaperPath != null) {
      tempWallpaperPath = uniqueFilePath(tempWallpaperPath, fileName, fileType);
    }

    Uri destUri = null;

    if (tempWallpaperPath != null) {
      destUri = Uri.parse(tempWallpaperPath);
      if (destUri != null) {
        destFile = new File(destUri.getPath());
      }
    }

    if (destFile != null) {
      AssetFileDescriptor fdWallpaper = null;
      try {
        fdWallpaper = getResources().getAssets().openFd(assetPath);
        copyStream(fdWallpaper, destFile);
        // The scan request does not wait for indexing, so setAsWallpaper's MediaStore query may
        // find no row yet.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
      } catch (IOException e) {
        e.printStackTrace();
        destFile.delete();
        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
      }
    }

    return destUri;
  }

  private static String uniqueFilePath(String directory, String filename, String fileExtension) {
    String fileFullName = filename + fileExtension;

    File file = new File(directory, fileFullName);
    int uniqueInt = 0;
    while (file.exists()) {
      ++uniqueInt;
      fileFullName = filename + uniqueInt + fileExtension;
      file = new File(directory, fileFullName);
    }

    return "file://" + directory + File.separator + fileFullName;
  }

  /**
   * Copies the asset in 8 KB chunks and closes both streams in finally. Errors are logged and
   * rethrown so prepareImageUri can delete the partial file and show a toast.
   */
  private static void copyStream(AssetFileDescriptor assetFile, File destFile) throws IOException {
    InputStream is = null;
    OutputStream os = null;
    try {
      byte[] buffer = new byte[8192];
      is = new BufferedInputStream(assetFile.createInputStream());
      os = new BufferedOutputStream(new FileOutputStream(destFile));
      int length;
      while ((length = is.read(buffer)) != -1) {
        os.write(buffer, 0, length);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (is != null) {
          is.close();
        }
        if (os != null) {
          os.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Maps a position to a path under the gallery asset folder using the photo_files array, where an
   * empty entry yields "". The adapter shows thumbnails from a different array, so both arrays
   * must keep the same order and length for positions to match.
   */
  private String getPhotoPath(int itemId) {
    String[] photoFiles = getResources().getStringArray(R.array.Gallery148097_photo_files);

    String chosenFile = "";
    if (!"".equals(photoFiles[itemId])) {
      chosenFile = "Gallery148097/gallery_789051_727768_148097/" + photoFiles[itemId];
    }
    return chosenFile;
  }

  /**
   * Takes one of two routes. On Gingerbread and later, or when WallpaperHelper uses a chooser, the
   * asset is copied to shared storage, resolved to a MediaStore content Uri and offered through an
   * attach-data chooser. Otherwise the asset stream is written straight into WallpaperManager.
   */
  private void setAsWallpaper(int itemId) {
    if (!wallpaperEnabled) {
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.usesChooser()) {
      String path = getPhotoPath(itemId);
      if (path == "") {
        return;
      }
      Uri fileUri = prepareImageUri(itemId, wallpaperEnabled);
      File image = new File(fileUri.getPath());

      String filePath = image.getAbsolutePath();
      Cursor cursor = getContentResolver().query(
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
          new String[]{MediaStore.Images.Media._ID},
          MediaStore.Images.Media.DATA + "=? ",
          new String[]{filePath}, null);
      Uri tempImageUri = null;
      if (cursor != null && cursor.moveToFirst()) {
        int id = cursor.getInt(cursor
            .getColumnIndex(MediaStore.MediaColumns._ID));
        tempImageUri = Uri.withAppendedPath(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            String.valueOf(id));
      } else if (image.exists()) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        tempImageUri = getContentResolver().insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      }
      if (cursor != null) {
        cursor.close();
      }

      if (tempImageUri == null) {
        return;
      }
      Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
      wallpaperIntent.setDataAndType(tempImageUri, "image/*");
      wallpaperIntent.putExtra("mimeType", "image/*");
      // The grant flags let whichever app is picked from the chooser read the content Uri.
      wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      wallpaperIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
      wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      getActivityTitleForAnalytics();

      try {
        startActivity(wallpaperIntent);
      } catch (ActivityNotFoundException e) {
        // When nothing can handle the chooser, WallpaperHelper's fallback wins; the asset is
        // streamed into WallpaperManager only when no fallback exists.
        if (WallpaperHelper.hasFallback()) {
          WallpaperHelper.showFallback(this);
          return;
        }
        // No chooser target: set the wallpaper directly
        try {
          if (path == "") {
            return;
          }
          try {
            // Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast it triggers
            // finds the flag true and shows the success toast.
            wallpaperPending = true;
            InputStream is = getResources().getAssets().open(path);
            try {
              WallpaperManager.getInstance(this).setStream(is);
            } finally {
              is.close();
            }
            getActivityTitleForAnalytics();
          } catch (IOException ioe) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        } catch (NullPointerException npe) {
          // ignored
        }
      }
      return;
    }

    // Older-platform route: no copy to storage and no MediaStore row, just the asset stream
    // written directly as the wallpaper.
    if (wallpaperEnabled) {
      String path = getPhotoPath(itemId);
      if (path == "") {
        return;
      }
      try {
        wallpaperPending = true;
        InputStream is = getResources().getAssets().open(path);
        try {
          WallpaperManager.getInstance(this).setStream(is);
        } finally {
          is.close();
        }
        getActivityTitleForAnalytics();
      } catch (IOException ioe) {
        wallpaperPending = false;
        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
      }
    }
  }

  @Override
  public final void onPhotoSelected(int position) {
    // The detail activity is looked up by class name at runtime; if the class is absent the tap
    // does nothing. CLEAR_TOP plus the index_position extra open it at the tapped position.
    String viewName = "com.mivorio.dev727768.app789051.Gallery148097_Content";
    try {
      Class<?> cls = Class.forName(viewName);
      Intent intent = new Intent(this, cls);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

      intent.putExtra("index_position", position);
      ActivityLauncher.launch(this, intent);
    } catch (ClassNotFoundException e) {
    }
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery148097_activity_title);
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
    // The index of the item in the list that has been clicked
    int itemId = item.getItemId();

    // Items are added with the adapter position as id, and getAdapterPosition gives NO_POSITION
    // when the holder has no position, so such items go to the superclass.
    if (itemId == RecyclerView.NO_POSITION) {
      return super.onContextItemSelected(item);
    }

    // Group ids match those added in ThumbnailViewHolder.onCreateContextMenu: 1 is wallpaper and 3
    // is share. Group 2 is consumed without any action.
    switch (item.getGroupId()) {

      case 1: /* Set as wallpaper was hit, get the selected item */
        if (!wallpaperEnabled) {
          break;
        }
        permissionRequestCode = 2;
        selectedPosition = itemId;
        // Granted permission sets the wallpaper at once. Otherwise a rationale dialog or a direct
        // request is shown and true is returned, and the work resumes in
        // onRequestPermissionsResult with selectedPosition.
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
          if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String message = getString(R.string.file_save_permission_request);

            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Only OK triggers the request; Cancel simply dismisses the dialog and the
                // wallpaper is not set.
                if (which != DialogInterface.BUTTON_POSITIVE) {
                  return;
                }
                ActivityCompat.requestPermissions(Gallery148097.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    permissionRequestCode);
              }
            };

            new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .create()
                .show();

            return true;
          } // shouldShowRequestPermissionRationale
          // The literal 2 must stay equal to permissionRequestCode and to the case in
          // onRequestPermissionsResult.
          ActivityCompat.requestPermissions(this,
              new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
              2);
          return true;
        } // hasPermission()
        setAsWallpaper(selectedPosition);
        break;

      case 2:
        break;

      case 3: /* Share was hit, get the selected item */
        if (!shareEnabled) {
          break;
        }
        Intent activityIntent = null;
        // Shares through a content Uri built from the asset path; the type is always declared
        // image/jpeg, whatever the file's extension.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/jpeg");
        String chosenFile = getPhotoPath(itemId);

        // An empty path leaves activityIntent null, so nothing is launched but the item still
        // counts as handled.
        if (chosenFile != "") {
          sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev727768.app789051.provider.FileAssetProvider/" + chosenFile));

          activityIntent = Intent.createChooser(sendIntent,
              getString(R.string.share_using));
        }
        if (activityIntent != null) {
          startActivity(activityIntent);
        }
        break;
      default:
        return super.onContextItemSelected(item);
    }
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must be balanced by the unregisterReceiver call in onDestroy, or the receiver leaks.
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperReceiver, filter);

    // The column count is read from AppConfig only while the field still holds the -1 default.
    if (defaultColumns == -1) {
      defaultColumns = AppConfig.getDefaultColumns(this);
    }
    setToolbarTitle(R.string.Gallery148097_activity_title);

    recyclerView = findViewById(R.id.recycler);
    if (recyclerView != null) {

      Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

      // Chooses a thumbnail size from the display. For 1080x1920, min(360,640)=360 and 1080/360=3
      // exactly, so the size stays 360. For 1920x1080, 1920/360 is 5.33, so spanCount is bumped to
      // 6 and the size becomes 1920/6=320, making the columns fill the width exactly.
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      spanCount = display.getWidth() / thumbnailSize;
      if (spanCount < (double) display.getWidth() / thumbnailSize) {
        spanCount++;
      }
      thumbnailSize = display.getWidth() / spanCount;

      recyclerView.setHasFixedSize(true);

      switch (layoutMode) {
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          layoutManager = new ColumnGridLayoutManager(this, spanCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
          break;
      }

      recyclerView.setLayoutManager(layoutManager);

      // The activity is passed as listener, so thumbnail taps arrive in onPhotoSelected.
      adapter = new GalleryAdapter(this, thumbnailSize, this);

      if (layoutMode == 1) {
        // The spacing decoration is only added in grid mode; the list layout gets none.
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
      }
      recyclerView.setAdapter(adapter);
    }

    // The ad is loaded after the layout is set up; onDelayedAdLoad reloads the same container.
    AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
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
        // An empty grantResults array, as from a cancelled request, is treated as denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setAsWallpaper(selectedPosition);
        }
        return;
      }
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
    setContentView(R.layout.photo_index_main);
  }

  /**
   * Shows the success toast for any wallpaper change that arrives while wallpaperPending is set,
   * then clears the flag. The chooser route never sets the flag, so it gets no toast from here.
   */
  private final class WallpaperSetReceiver extends BroadcastReceiver {

    private WallpaperSetReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  public static final class GalleryAdapter extends RecyclerView.Adapter {

    String[] photoFiles;
    /**
     * Thumbnails come from photo_index_files, while share and wallpaper use photo_files at the
     * same position.
     */
    int photoIndexArrayId = R.array.Gallery148097_photo_index_files;
    Resources resources;
    private final LayoutInflater inflater;
    private ImageCache imageCache = null;
    private int thumbnailSize;
    private OnPhotoClickListener photoSelectListener;

    public GalleryAdapter(Context context, int gridLayoutColumnWidth, OnPhotoClickListener listener) {
      inflater = LayoutInflater.from(context);
      imageCache = ImageCache.getInstance(context);
      resources = context.getResources();
      photoFiles = resources.getStringArray(photoIndexArrayId);
      thumbnailSize = gridLayoutColumnWidth;
      this.photoSelectListener = listener;
    }

    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ThumbnailViewHolder vh = (ThumbnailViewHolder) holder;
      if (vh == null || vh.thumbnail == null) {
        return;
      }
      // The tag carries the path while the image may still be loading and is cleared when the
      // cache returns a drawable right away.
      String photoPath = "Gallery148097/gallery_789051_727768_148097/" + photoFiles[position];
      ImageLoadCallback callback = new ImageLoadCallback(vh.thumbnail, photoPath);
      vh.thumbnail.setTag(photoPath);
      BitmapDrawable cachedImage = imageCache.load(photoPath, callback);
      if (cachedImage != null) {
        vh.thumbnail.setImageDrawable(cachedImage);
        vh.thumbnail.setTag(null);
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      // Inflates with the parent's context rather than the stored inflater, so parent layout
      // params apply.
      View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
      return new ThumbnailViewHolder(view, thumbnailSize, photoSelectListener);
    }

    public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnCreateContextMenuListener {

      private OnPhotoClickListener clickListener;
      ImageView thumbnail = null;

      public ThumbnailViewHolder(View itemView, int thumbnailSize, OnPhotoClickListener listener) {
        super(itemView);
        this.clickListener = listener;
        itemView.setOnClickListener(this);
        // The long-press menu is only attached when at least one action is enabled.
        if (wallpaperEnabled || shareEnabled) {
          itemView.setOnCreateContextMenuListener(this);
        }
        thumbnail = itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Forces each thumbnail to the square size computed in onCreate.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        }

      }

      @Override
      public final void onClick(View v) {
        if (clickListener != null) {
          // The position is forwarded unchanged, including NO_POSITION when the holder has no
          // adapter position.
          int thisPosition = getAdapterPosition();
          this.clickListener.onPhotoSelected(thisPosition);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The adapter position becomes the menu item id, which onContextItemSelected reads back as
        // the photo index.
        int itemId = getAdapterPosition();

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
          menu.add(1, itemId, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
          menu.add(3, itemId, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }
}
