/*
 * Shows a gallery's photos one per page in a swipeable pager and lets the user toggle captions,
 * share the current photo or set it as wallpaper from the options or context menu. onCreate builds
 * a PhotoPagerAdapter whose fragments come from three parallel string arrays and are tracked by
 * weak reference per position, so caption changes can reach live pages. Wallpaper requests go
 * through setWallpaperWithPermission and then setWallpaperAt, which either streams the asset
 * straight to WallpaperManager or copies it to public storage through saveImageToGallery and
 * offers an attach-data chooser. The wallpaperPending flag is shared with a receiver registered in
 * onCreate and unregistered in onDestroy.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev727768.app789051.ads.AdPlacement;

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

public class Gallery148052_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
  PhotoPagerAdapter pagerAdapter;
  PhotoViewPager viewPager;
  int initialPosition = -1;
  /**
   * When true, onCreate reads the starting page from the launching intent's index_position extra.
   */
  private boolean useIndexExtra = true;
  /**
   * Computed once per instance from DeviceCapability; it gates the wallpaper menu entries and
   * setWallpaperAt.
   */
  private boolean wallpaperEnabled = !DeviceCapability.isWallpaperUnsupported();
  private boolean shareEnabled = true;
  /**
   * Also decides whether onCreateOptionsMenu keeps the captions item.
   */
  private boolean captionsDefault = true;
  /**
   * Listens for wallpaper-changed broadcasts from onCreate until onDestroy.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
  /**
   * Set just before a direct WallpaperManager write and cleared on failure or by the receiver, so
   * only changes started here produce the success toast.
   */
  private boolean wallpaperPending = false;
  /**
   * Replaced by the saved CaptionState value when the activity is recreated.
   */
  private boolean captionsVisible = captionsDefault;
  /**
   * One cache shared by every page fragment, obtained in onCreate.
   */
  private ImageCache imageCache = null;
  /**
   * Static, so all instances share one checker; isParentReachable queries it with the material
   * key.
   */
  private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

  private Uri saveImageToGallery(int position, boolean isWallpaper)
  {
    String imagePath = getPhotoAssetPath(position);
    if (imagePath != "") {
        Uri imageUri = Uri.parse(imagePath);
        if (imageUri != null) {
            String filename = imageUri.getLastPathSegment();
            // The extension keeps its dot: a last segment of photo12.jpg gives .jpg.
            String ext = filename.substring(filename.lastIndexOf("."));
            if (isWallpaper) {
                if ((filename != null) && (!"".equals(filename))) {
                    ext = filename.substring(filename.lastIndexOf("."));
                    filename = "wallpaper";
                } else {
                    filename = "wallpaper";
                    ext = ".jpg";
                }
            } else {
                if ((filename == null) || ("".equals(filename))) {
                    filename = "image";
                    ext = ".jpg";
                }
            }
            String dirPath;
            File dir;
            // Froyo added getExternalStoragePublicDirectory; older builds assemble the Pictures
            // path under the storage root by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                dirPath = File.separator + "Manchester City HD Wallpapers";
                dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dirPath);
            } else {
                dirPath = File.separator + "Pictures" + File.separator + "Manchester City HD Wallpapers";
                dir = new File(Environment.getExternalStorageDirectory() + dirPath);
            }
            if (!dir.exists()) {
                // mkdirs also creates any missing parent folders.
                dir.mkdirs();
            }
            String copyPath = dir.getAbsolutePath();
            if (copyPath != null) {
                copyPath = uniqueFilePath(copyPath, filename, ext);
            }
            if (copyPath != null) {
                Uri copyURI = Uri.parse(copyPath);
                File copyFile;
                if (copyURI != null) {
                    copyFile = new File(copyURI.getPath());
                } else {
                    copyFile = null;
                }
                if (copyFile != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(imagePath), copyFile);
                        // Asks the media scanner to index the new file so it shows in galleries
                        // and in MediaStore queries.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copyURI);
                        sendBroadcast(scanIntent);
                    } catch (IOException copyException) {
                        copyException.printStackTrace();
                        copyFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return copyURI;
            }
            return null;
        }
    }
    return null;
  }

    // Appends a counter to the name until no file with that name exists in the directory
    private static String uniqueFilePath(String directory, String filename, String ext)
    {
        String fullname = filename + ext;
        int i = 0;
        // Counting starts at 1 and the number goes straight after the name, so photo.jpg taken
        // gives photo1.jpg, then photo2.jpg.
        for (File file = new File(directory, fullname); file.exists(); file = new File(directory, fullname)) {
            i++;
            fullname = filename + i + ext;
        }

        return "file://" + directory + File.separator + fullname;
    }

    /**
     * Request code given to requestPermissions; onRequestPermissionsResult matches the same value
     * 2.
     */
    private int permissionRequestCode;
    /**
     * Sets the current page as wallpaper at once when storage write access is held. Otherwise it
     * requests access, first showing a rationale dialog when the platform asks for one, and the
     * wallpaper step resumes in onRequestPermissionsResult.
     */
    private void setWallpaperWithPermission()
    {
        permissionRequestCode = 2;
        // This branch runs only when write access is missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Cancel and any other button just dismiss the dialog without requesting
                        // access.
                        if (which != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }
                        ActivityCompat.requestPermissions(Gallery148052_Content.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        setWallpaperAt(viewPager.getCurrentItem());
    }

  /**
   * Shows or hides captions on the page at position, ignoring out-of-range positions such as
   * position + 1 on the last page. instantiateItem returns the page's existing fragment or creates
   * it, and in either case records it in fragmentRefs.
   */
  private void updateFragmentCaptions(int position, boolean visible, boolean animate)
  {
    if ((position < 0) || (position >= pagerAdapter.getCount())) {
      return;
    }
    PhotoViewerFragment photoFragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);
    if (photoFragment != null) {
      photoFragment.setCaptionsVisible(visible, animate);
    }
  }

  /**
   * Streams the asset into targetFile in 8 KB chunks. On any failure both streams are closed and
   * the original throwable rethrown, unless closing fails, in which case that IOException is
   * thrown instead; on success both streams are closed and a close failure is rethrown.
   */
  private static void copyAssetToFile(AssetFileDescriptor assetFD, File targetFile)
    throws IOException
  {
    InputStream in = null;
    OutputStream out = null;
    try
    {
      byte[] buffer = new byte[8192];
      in = new BufferedInputStream(assetFD.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(targetFile));
      while (true)
      {
        int read = in.read(buffer);
        // read returns -1 only at end of stream, which ends the copy.
        if (read == -1) break;
        out.write(buffer, 0, read);
      }
    }
    catch (Throwable failure)
    {
      if (failure instanceof IOException) {
        failure.printStackTrace();
      }
      try
      {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      }
      catch (IOException closeException)
      {
        closeException.printStackTrace();
        throw closeException;
      }
      // Precise rethrow lets this Throwable propagate while the method declares only IOException,
      // since the try block can throw only IOException or unchecked types.
      throw failure;
    }
    try
    {
      in.close();
      out.close();
    }
    catch (IOException closeException)
    {
      closeException.printStackTrace();
      throw closeException;
    }
  }

  /**
   * Builds a chooser for sending the photo at position as a JPEG stream; returns null when sharing
   * is off or the position has no asset.
   */
  private Intent createShareIntent(int position)
  {
    if (shareEnabled) {
      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("image/jpeg");
      String path = getPhotoAssetPath(position);
      if (path != "")
      {
        // The asset path is appended to the FileAssetProvider authority, so the receiving app
        // reads the file through that provider.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev727768.app789051.provider.FileAssetProvider/" + path));
      }
      else
      {
        shareIntent = null;
      }
      if (shareIntent != null) {
        return Intent.createChooser(shareIntent, getString(R.string.share_using));
      }
    }
    return null;
  }

  /**
   * Maps a page index to its asset path under the gallery folder, returning the empty string for
   * out-of-range indexes or blank entries. An entry a.jpg gives
   * Gallery148052/gallery_789051_727768_148052/a.jpg.
   */
  private String getPhotoAssetPath(int position)
  {
    String[] photoFiles = getResources().getStringArray(R.array.Gallery148052_photo_files);
    if ((position < 0) || (position >= photoFiles.length) || "".equals(photoFiles[position])) {
      return "";
    }
    return "Gallery148052/gallery_789051_727768_148052/" + photoFiles[position];
  }

    /**
     * Before Gingerbread, unless WallpaperHelper uses a chooser, streams the asset straight to
     * WallpaperManager. Otherwise it copies the photo to public storage, finds or inserts its
     * MediaStore row to get a content URI, and opens an attach-data chooser. If no activity
     * handles that, it shows WallpaperHelper's fallback or writes the asset directly as wallpaper.
     */
    private void setWallpaperAt(int position)
    {
        if (!wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.usesChooser()) {
            // Old platforms set the asset directly as wallpaper
            String wallpaperPhoto = getPhotoAssetPath(position);
            if (wallpaperPhoto != "") {
                try {
                    // Set before setStream so the wallpaper-changed broadcast triggered by this
                    // call finds it true and shows the success toast.
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(wallpaperPhoto);
                    try {
                        WallpaperManager.getInstance(this).setStream(is);
                    } finally {
                        is.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException wallpaperException) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }
        if (wallpaperEnabled) {
            String imagePath = getPhotoAssetPath(position);
            if (imagePath != "") {
                // wallpaperEnabled is always true at this point, so the copy is named wallpaper
                // with the asset's extension.
                Uri savedUri = saveImageToGallery(position, wallpaperEnabled);
                File savedFile = new File(savedUri.getPath());
                String savedPath = savedFile.getAbsolutePath();
                Uri contentUri = null;
                // Looks up the copy by its absolute path in the DATA column. The scan requested in
                // saveImageToGallery runs asynchronously, so the row may not exist yet, and the
                // else branch then inserts one.
                Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{savedPath}, null);
                if (imageCursor != null && imageCursor.moveToFirst())
                {
                    int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
                    contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (savedFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, savedPath);
                    contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (imageCursor != null) {
                    imageCursor.close();
                }
                if (contentUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets whichever app is chosen read and write the MediaStore URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // Needed because the chooser may start an activity outside this task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                        return;
                    } catch (ActivityNotFoundException activityNotFoundException) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else try {
                            if (imagePath != "") {
                                // Same direct write as the old-platform path, used when no app can
                                // take the attach-data intent.
                                wallpaperPending = true;
                                InputStream wallpaperStream = getResources().getAssets().open(imagePath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                } finally {
                                    wallpaperStream.close();
                                }
                                getActivityTitleForAnalytics();
                            }
                        } catch (IOException wallpaperException) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        } catch (NullPointerException nullPointerException) {
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Swaps the base class's unpinned detail styles for their pinned counterparts; any other style
     * is returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId()
    {
        int defaultResId = super.getDetailOverridesResId();
        int styleId = defaultResId;
        switch (defaultResId)
        {
            case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
                styleId = R.style.DetailOverrides_PinnedWithBackgroundImage;
                break;

            case R.style.DetailOverrides_UnpinnedNoImage:
                styleId = R.style.DetailOverrides_PinnedNoImage;
                break;
        }
        return styleId;
    }

    // Page scroll state changed
    @Override
    public final void onPageScrollStateChanged(int state) {}

  // Page scrolled
  @Override
  public final void onPageScrolled(int position, float offset, int offsetPixels)
  {
    // During a swipe both the left page and the page coming in on the right get the current
    // caption state without animation, so a freshly created neighbour matches.
    updateFragmentCaptions(position, captionsVisible, false);
    updateFragmentCaptions(position + 1, captionsVisible, false);
  }

  // Page selected
  @Override
  public final void onPageSelected(int position)
  {
    // Resets the pager's currentView field before the newly selected page gets its caption state.
    this.viewPager.currentView = null;
    updateFragmentCaptions(position, captionsVisible, false);
  }

  @Override
  protected String getActivityTitleForAnalytics()
  {
    return getString(R.string.Gallery148052_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics()
  {
    return "Photo";
  }

  @Override
  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity()
  {
    return true;
  }

  @Override
  protected boolean isParentReachable()
  {
    // Depends on the shared static checker, so the answer is computed with this activity as
    // context.
    return parentChecker.isReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled()
  {
    return true;
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    // Context-menu actions always apply to the page currently shown.
    int current = viewPager.getCurrentItem();
    if (current == -1) {
      return super.onContextItemSelected(item);
    }
    // Dispatches on the group ids set in onCreateContextMenu: 1 is wallpaper and 3 is share; group
    // 2 is consumed without action and other groups go to the base class.
    switch (item.getGroupId())
    {
    default: 
      return super.onContextItemSelected(item);
    case 1: 
      if (wallpaperEnabled)
      {
        setWallpaperWithPermission();
        return true;
      }
      break;
    case 2: 
      break;
    case 3: 
      if (shareEnabled)
      {
        Intent shareIntent = createShareIntent(current);
        if (shareIntent != null)
        {
          startActivity(shareIntent);
          return true;
        }
      }
      break;
    }
    // Reached when the feature is disabled or no share intent was built; the item is still
    // reported as handled.
    return true;
  }

  @Override
  public void onCreate(Bundle savedState)
  {
    super.onCreate(savedState);
    setToolbarTitle(R.string.Gallery148052_activity_title);
    // Caption state survives recreation through the CaptionState key, defaulting to visible if the
    // key is missing.
    this.captionsVisible = savedState != null ? savedState.getBoolean("CaptionState", true) : captionsDefault;
    this.imageCache = ImageCache.getInstance(this);
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered before any wallpaper write can happen here, so the success toast can fire;
    // onDestroy unregisters it.
    registerReceiver(this.wallpaperReceiver, filter);
    this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    this.viewPager = findViewById(R.id.pager);
    // 16dp gap between pages
    this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics()));
    this.viewPager.setAdapter(this.pagerAdapter);
    this.viewPager.setOnPageChangeListener(this);
    if (this.useIndexExtra)
    {
      Bundle extras = getIntent().getExtras();
      int index;
      if (extras != null) {
        index = extras.getInt("index_position", -1);
      } else {
        index = -1;
      }
      // -1 means no extra was given, so the pager stays on its first page.
      if (index != -1) {
        this.viewPager.setCurrentItem(index, false);
      }
    }
    // Loads the content ad; onDelayedAdLoad repeats the same call.
    AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
  }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // The group id identifies the action in onContextItemSelected; every item id is 0.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    if (menu != null)
    {
      // Captions that are off by default also lose their toggle.
      if (!this.captionsDefault) {
        menu.removeItem(R.id.captions);
      }
      if (!this.wallpaperEnabled) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }
    if (this.shareEnabled)
    {
      // Share is added in code rather than in the menu resource.
      MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
      if (shareItem != null)
      {
        // Keeps share visible in the toolbar instead of the overflow menu.
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        shareItem.setIcon(R.drawable.ic_share_black_24dp);
      }
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad()
  {
    super.onDelayedAdLoad();
    AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Pairs with registerReceiver in onCreate.
    unregisterReceiver(this.wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int itemId = item.getItemId();
    if (itemId != R.id.captions)
    {
      switch (itemId)
      {
      case R.id.set_as_wallpaper: 
        setWallpaperWithPermission();
        return true;
      case R.id.share: 
        startActivity(createShareIntent(this.viewPager.getCurrentItem()));
        return true;
      default: 
        return super.onOptionsItemSelected(item);
      }
    }
    // Only the current page animates the change; every other live page tracked in fragmentRefs is
    // updated instantly so swiping shows the new state.
    this.captionsVisible = !this.captionsVisible;
    int current = this.viewPager.getCurrentItem();
    updateFragmentCaptions(current, this.captionsVisible, true);
    for (int j = 0; j < this.pagerAdapter.getCount(); j++)
    {
      Fragment fragment = null;
      // Cleared or collected references yield null and those pages are skipped; they pick up
      // captionsVisible from getItem when created again.
      WeakReference<Fragment> reference = this.pagerAdapter.fragmentRefs.get(j);
      if (reference != null) {
        fragment = reference.get();
      }
      PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
      if ((j != current) && (photoFragment != null)) {
        photoFragment.setCaptionsVisible(this.captionsVisible, false);
      }
    }
    return true;
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Only request code 2, the storage permission for wallpaper, is handled here.
    if (requestCode != 2)
    {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    // The result arrays are empty when the request is interrupted.
    if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
      setWallpaperAt(this.viewPager.getCurrentItem());
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedState)
  {
    if (savedState != null) {
      // Restores the toggle even if onCreate already read it, keeping both paths on the same key
      // and default.
      this.captionsVisible = savedState.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(savedState);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      // Stored under the key read by onCreate and onRestoreInstanceState.
      outState.putBoolean("CaptionState", this.captionsVisible);
    }
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }

  @Override
  protected void setContentView()
  {
    setContentView(R.layout.photo_main);
  }

  /**
   * Creates one PhotoViewerFragment per entry in the photo files array and keeps a weak reference
   * to each live fragment by position, so the activity can reach pages without keeping them alive
   * after they are destroyed.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
  {
    Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

    public PhotoPagerAdapter(FragmentManager manager)
    {
      super(manager);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
      super.destroyItem(container, position, object);
      // Clears the reference so fragmentRefs no longer yields the destroyed fragment.
      WeakReference<Fragment> reference = this.fragmentRefs.get(position);
      if (reference != null) {
        reference.clear();
      }
    }

    @Override
    public final int getCount()
    {
      // Reads the array on each call; the page count equals the number of photo file entries.
      return getResources().getStringArray(R.array.Gallery148052_photo_files).length;
    }

    @Override
    public final Fragment getItem(int position)
    {
      Fragment fragment = null;
      Resources resources = Gallery148052_Content.this.getResources();
      if (resources != null)
      {
        String[] photoFiles = resources.getStringArray(R.array.Gallery148052_photo_files);
        String[] photoTitles = resources.getStringArray(R.array.Gallery148052_photo_titles);
        String[] photoCaptions = resources.getStringArray(R.array.Gallery148052_photo_captions);
        // The three arrays are indexed in parallel, so titles and captions need at least as many
        // entries as files.
        if (photoFiles != null && photoTitles != null && photoCaptions != null)
        {
          // New pages start with the activity's current caption state and share its image cache.
          fragment = PhotoViewerFragment.newInstance("Gallery148052/gallery_789051_727768_148052/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, Gallery148052_Content.this.imageCache);
        }
      }
      return fragment;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
      Object item = super.instantiateItem(container, position);
      if (item != null)
      {
        PhotoViewerFragment photoFragment = (PhotoViewerFragment)item;
        // Replaces any older reference for the position so the map holds one entry per page.
        WeakReference<Fragment> reference = this.fragmentRefs.get(position);
        if (reference != null) {
          reference.clear();
        }
        this.fragmentRefs.put(position, new WeakReference<Fragment>(photoFragment));
      }
      return item;
    }
  }

  /**
   * Shows the success toast only for wallpaper changes this activity started, then clears the flag
   * so a later change made elsewhere stays silent.
   */
  private final class WallpaperSetReceiver extends BroadcastReceiver
  {
    private WallpaperSetReceiver() {}

    @Override
    public final void onReceive(Context context, Intent intent)
    {
      if (wallpaperPending)
      {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }
}
