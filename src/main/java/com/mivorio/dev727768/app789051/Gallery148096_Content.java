/*
 * Shows the photos bundled as app assets in a swipeable pager, one fragment per entry of a
 * string-array resource, and lets the user toggle captions, share the current photo or set it as
 * wallpaper. The pager adapter builds fragments from parallel file, title and caption arrays and
 * keeps weak references to them, so the caption toggle can reach pages that already exist. A
 * wallpaper request first passes a storage-permission check. It then either streams the asset
 * straight into WallpaperManager, or copies it into the public Pictures folder, registers it with
 * MediaStore and offers it through a chooser. A receiver registered in onCreate and unregistered
 * in onDestroy shows a success toast only while wallpaperPending is raised.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.mivorio.dev727768.app789051.ads.AdPlacement;

public class Gallery148096_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    int selectedIndex = -1;
    /**
     * When true, onCreate reads the "index_position" extra and opens the pager at that page.
     */
    private boolean useIndexExtra = true;
    /**
     * Computed once when the activity is constructed. It gates the wallpaper menu item, the
     * wallpaper context-menu entry and setWallpaperAt itself.
     */
    private boolean wallpaperEnabled = !DeviceCapability.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsDefault = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Raised just before a direct setStream call and lowered by WallpaperSetReceiver or by a
     * failed attempt, so only a wallpaper change this screen started produces the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * captionsDefault is declared above, so this initializer sees its value. onCreate and
     * onRestoreInstanceState overwrite it from saved state, and getItem passes it to each new
     * fragment so new pages match the current toggle.
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Stays null until onCreate fetches the shared instance, which happens before any fragment is
     * built.
     */
    private ImageCache imageCache = null;
    /**
     * Static, so every instance of this activity uses the same checker.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    /**
     * Set to 2 in requestStoragePermission so the rationale dialog's listener can use the same
     * code that onRequestPermissionsResult compares against.
     */
    private int permissionRequestCode;

    private Uri copyAssetToPictures(int photoIndex, boolean isWallpaper) {
        String assetPath = getPhotoPath(photoIndex);
        Uri destUri = null;
        File destFile = null;
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its leading dot, so "shot.jpg" gives ".jpg"; uniqueFilePath
                // appends it directly after the base name.
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    } else {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                File pictureDirectory;
                // From Froyo onward the platform supplies the public Pictures directory; older
                // devices get the same layout built by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureDirectory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Manchester City HD Wallpapers");
                } else {
                    pictureDirectory = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Manchester City HD Wallpapers");
                }
                // Creates the folder and any missing parents the first time a photo is saved.
                if (!pictureDirectory.exists()) {
                    pictureDirectory.mkdirs();
                }

                String destUriStr = pictureDirectory.getAbsolutePath();
                if (destUriStr != null) {
                    destUriStr = uniqueFilePath(destUriStr, fileName, fileExt);
                }
                if (destUriStr != null) {
                    destUri = Uri.parse(destUriStr);
                    if (destUri != null) {
                        destFile = new File(destUri.getPath());
                    }
                }

                if (destFile != null) {
                    try {
                        // openFd gives a descriptor over the asset's bytes inside the package,
                        // which copyAssetFile reads from.
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetPath);
                        copyAssetFile(assetFileDescriptor, destFile);
                        // Tell the media scanner about the new file so that it is
                        // immediately available to the user.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // Removes the partly written file so no broken image is left behind and
                        // its name stays free for the next attempt.
                        destFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return destUri;
                    }
                }
            }
        }
        return destUri;
    }

    private static String uniqueFilePath(String fileDir, String fileName, String fileExt) {
        // Find a filename starting with the same name that doesn't yet exist in that directory
        String candidate = fileName + fileExt;
        File newFile = new File(fileDir, candidate);
        for (int count = 1; newFile.exists(); count++) {
            candidate = fileName + Integer.toString(count) + fileExt;
            newFile = new File(fileDir, candidate);
        }

        return "file://" + fileDir + File.separator + candidate;
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE permission from the user.
     * If the explanation of why the permission is needed should be displayed, a
     * dialog is shown with that explanation before proceeding.
     * If the permission is already granted, the current photo is set as wallpaper.
     */
    private void requestStoragePermission() {
        // Stored in the field so the dialog's click listener, which runs later, requests with the
        // same code that onRequestPermissionsResult expects.
        permissionRequestCode = 2;
        if (ContextCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //This is called if user has denied the permission before
            //In this case we explain why we need the permission and then request it
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String permissionRationale = getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Only the positive button re-issues the request; the negative button
                            // leaves things as they are until the user picks the action again.
                            case DialogInterface.BUTTON_POSITIVE:
                                // Ok - attempt to retry the permission request
                                ActivityCompat.requestPermissions(Gallery148096_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                // Cancel - we'll skip for now and do nothing
                                break;
                        }
                    }
                };

                new android.support.v7.app.AlertDialog.Builder(this)
                        .setMessage(permissionRationale)
                        .setPositiveButton(android.R.string.ok, onClickListener)
                        .setNegativeButton(android.R.string.cancel, onClickListener)
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            setWallpaperAt(this.pager.getCurrentItem());
        }
    }

    /**
     * Positions outside 0..count-1 are ignored, so callers may pass position + 1 on the last page.
     * instantiateItem hands back the fragment the adapter already holds for that position, or
     * builds one through getItem.
     */
    private void updateFragmentState(int position, boolean captionsVisible, boolean animate) {
        if (position >= 0 && position < this.adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.adapter.instantiateItem(this.pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionsVisible, animate);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While a swipe is in progress, both the page being left and the page coming in are set to
        // the current caption state without animation, so the neighbour already matches as it
        // slides into view.
        this.updateFragmentState(position, this.captionsVisible, false);
        this.updateFragmentState(position + 1, this.captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Resets the pager's currentView field on every page change, then applies the caption
        // state to the newly selected page.
        this.pager.currentView = null;
        this.updateFragmentState(position, this.captionsVisible, false);
    }

    /**
     * Page count and content come from string-array resources read on each call. The
     * weak-reference map lets the activity reach live fragments without keeping destroyed ones in
     * memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /** Stores weak references to instantiated fragments */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count is the length of the files array; the title and caption arrays are indexed
            // by the same position and must be at least as long.
            return getResources().getStringArray(R.array.Gallery148096_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Resources r = getResources();
            if (r != null) {
                String[] fileArray = r.getStringArray(R.array.Gallery148096_photo_files);
                String[] titleArray = r.getStringArray(R.array.Gallery148096_photo_titles);
                String[] captionArray = r.getStringArray(R.array.Gallery148096_photo_captions);
                if(fileArray != null && titleArray != null && captionArray != null) {
                    // Each file name gets the same asset-folder prefix that getPhotoPath adds. The
                    // fragment starts with the activity's current caption flag and the shared
                    // image cache.
                    return PhotoViewerFragment.newInstance("Gallery148096/gallery_789051_727768_148096/"+fileArray[position],
                            titleArray[position],captionArray[position],captionsVisible, imageCache);
                }
            }
            // Reached only when resources or one of the arrays is unavailable.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass either returns the fragment it already manages for this position or
            // creates one through getItem.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragmentObj = (PhotoViewerFragment)obj;
                // Remove previous reference.
                WeakReference<Fragment> objWeakRef = this.fragmentRefs.get(position);
                if (objWeakRef != null) {
                    objWeakRef.clear();
                }
                // Place fragment reference
                this.fragmentRefs.put(position, new WeakReference<Fragment>(fragmentObj));
            }
            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The map entry stays but its reference is cleared, so get() returns null and the
            // caption loop in onOptionsItemSelected skips that page.
            super.destroyItem(container, position, object);

            // Remove fragment reference
            WeakReference<Fragment> objWeakRef = this.fragmentRefs.get(position);
            if (objWeakRef != null) {
                objWeakRef.clear();
            }
        }
    }

    /**
     * Streams the asset into dest in 8 KB chunks and rethrows any IOException after printing it,
     * so copyAssetToPictures can clean up. Closing the buffered output stream in finally flushes
     * the last partial buffer to disk.
     */
    private static void copyAssetFile(AssetFileDescriptor source, File dest) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(source.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dest));

            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at end of stream, and a read may return fewer bytes than the buffer
            // holds, so only length bytes are written.
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Returns null when sharing is off or the position has no asset path. Otherwise it returns a
     * chooser around an ACTION_SEND intent whose stream is a content Uri under the app's own
     * provider authority, followed by the asset path. The MIME type is always image/jpeg, whatever
     * the file's extension.
     */
    private Intent createShareIntent(int position) {
        Intent result = null;
        if (this.shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String path = getPhotoPath(position);
            if (path != "") {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev727768.app789051.provider.FileAssetProvider/"+path));
            } else {
                intent = null;
            }

            if (intent != null) {
                result = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }

        return result;
    }

    /**
     * Returns "" for an index outside the array or an empty entry, and callers test for that
     * before touching assets. For an entry "b.jpg" the result is the gallery asset folder prefix
     * followed by "b.jpg".
     */
    private String getPhotoPath(int selectedIndex) {
        String assetPath = "";
        String[] fileArray = getResources().getStringArray(R.array.Gallery148096_photo_files);
        if (selectedIndex >= 0 && selectedIndex < fileArray.length && !"".equals(fileArray[selectedIndex])) {
            assetPath = "Gallery148096/gallery_789051_727768_148096/" + fileArray[selectedIndex];
        }
        return assetPath;
    }

    private void setWallpaperAt(int selectedIndex) {
        // Wallpaper is only permitted if capable of using it
        if(this.wallpaperEnabled) {
            // The direct setStream path runs only below API 9 when
            // WallpaperHelper.usesChooser() is false. Every other case copies the image and
            // offers it through ACTION_ATTACH_DATA. wallpaperPending is raised before setStream so
            // the receiver can toast on the change broadcast, and it is lowered on failure so a
            // later unrelated change shows no toast.
            if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.usesChooser())) {
                String assetPath = getPhotoPath(selectedIndex);
                if (assetPath != "") {
                    try {
                        this.wallpaperPending = true;
                        InputStream wallpaperStream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(Gallery148096_Content.this).setStream(wallpaperStream);
                        } finally {
                            // Closes the asset stream whether or not setStream succeeded.
                            wallpaperStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        this.wallpaperPending = false;
                        Toast toast = Toast.makeText(Gallery148096_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            } else {
                // Only use the wallpaper as long as have the required abilities to do so
                if (this.wallpaperEnabled) {
                    String assetPath = getPhotoPath(selectedIndex);
                    if (assetPath != "") {
                        // Copy the image to the pictures folder so that it can be offered to other apps
                        Uri fileUri = copyAssetToPictures(selectedIndex, this.wallpaperEnabled);
                        Uri wallpaperUri = null;
                        File savedFile = new File(fileUri.getPath());
                        String filePath = savedFile.getAbsolutePath();
                        // Looks for an existing MediaStore row whose DATA column matches the saved
                        // file, so other apps get a content Uri with an image id rather than a
                        // file path.
                        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{filePath}, null);
                        if (c != null && c.moveToFirst()) {
                            int imageId = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                            wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                        } else if (savedFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);

                            wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (c != null) {
                            c.close();
                        }

                        if (wallpaperUri != null) {
                            // ATTACH_DATA with read and write grants lets the chosen app, such as
                            // a wallpaper picker, open the image. The "mimeType" extra repeats the
                            // type for receivers that read it from extras.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                            intent.setDataAndType(wallpaperUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // The chooser is launched as a new task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            } catch(ActivityNotFoundException ex) {
                                // Try the alternative wallpaper setter before setting the stream directly.
                                if(WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                } else {

                                    try {
                                        if (assetPath != "") {
                                            try {
                                                this.wallpaperPending = true;
                                                InputStream wallpaperStream = getResources().getAssets().open(assetPath);
                                                try {
                                                    WallpaperManager.getInstance(Gallery148096_Content.this).setStream(wallpaperStream);
                                                } finally {
                                                    wallpaperStream.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ex2) {
                                                this.wallpaperPending = false;
                                                Toast toast = Toast.makeText(Gallery148096_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                                                toast.show();
                                            }
                                        }
                                    } catch(NullPointerException ex2) {
                                        // Do nothing extra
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
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Label this screen reports as its activity type to the analytics hooks in the base
        // activity.
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
            return getString(R.string.Gallery148096_activity_title);
    }

    @Override
    protected boolean isDetailActivity() {
        // Marks this screen as a detail screen for the base activity.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Uses the base activity's back handling unchanged.
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Loads a content ad into the same layout that onCreate fills, when the base activity
        // triggers its delayed ad load.
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        // Load ads into the page.
        AdLoader.loadAd(this, layout, AdPlacement.CONTENT);
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static checker with the "material" argument.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from a resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2
     * is consumed without action, and any other group falls through to the superclass. Each
     * handled case returns true.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int index = this.pager.getCurrentItem();
        if (index != -1) {
            // Capture which option was selected using groupId
            switch (menuItem.getGroupId()) {
                // Set as wallpaper
                case 1:
                    if (this.wallpaperEnabled) {
                        // Goes through the permission check, which calls setWallpaperAt for the
                        // current page once access is granted.
                        requestStoragePermission();
                    }
                    break;
                case 2:
                    break;
                // Share
                case 3:
                    if (this.shareEnabled) {
                        Intent intent = createShareIntent(index);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
            return true;
        } else {
            return super.onContextItemSelected(menuItem);
        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Swaps the two unpinned detail styles for their pinned counterparts; any other style the
     * parent returns passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        final int parentResult = super.getDetailOverridesResId();
        if (parentResult == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (parentResult == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return parentResult;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        // Tells the base activity not to apply its custom window colour handling here.
        return false;
    }

    /**
     * Order matters here. The caption flag and the image cache are set before the adapter exists,
     * so the first fragments start in the restored state. The adapter is attached before
     * setCurrentItem, so the jump to the requested page can take effect. The page margin converts
     * 16dp to pixels, giving 32 px at a display density of 2.0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery148096_activity_title);

        /* Restore the photo caption visibility state. */
        this.captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsDefault;

        this.imageCache = ImageCache.getInstance(this);

        // Listens for every wallpaper change while the activity is alive; the receiver decides
        // whether to react from wallpaperPending.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperReceiver, filter);

        /* Create a pager adapter and set it on the pager */
        this.adapter = new PhotoPagerAdapter(getSupportFragmentManager());

        /* Get a reference to the pager */
        this.pager = findViewById(R.id.pager);

        /* Set a 16dp page margin */
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

        /* Set the pager's adapter */
        this.pager.setAdapter(this.adapter);

        // Listen for page changes
        this.pager.setOnPageChangeListener(this);

        if (useIndexExtra) {
            // Scroll to the passed-in initial position
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }

            // -1 means the extra was absent, so the pager stays on page 0. Passing false jumps
            // without a scroll animation.
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        // Load ads into the page.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {

        // Pairs with registerReceiver in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null) {
            // Saved under "CaptionState", the key that onCreate and onRestoreInstanceState read
            // back, with true as the default when it is missing.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        /* Restore settings state before calling the parent implementation. */
        if(savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        /* Inflate its menu items into the generated menu. */
        MenuInflater menuInflater = getMenuInflater();
        // The captions item is dropped when captions are off by default, and the wallpaper item is
        // dropped when the device can't set wallpaper. The share item is added in code and always
        // shown as a toolbar action.
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
        /* If the features behind the menu items isn't enabled, remove the menu items. */
        if (menu != null) {
            if (!this.captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (this.shareEnabled) {
            MenuItem iconItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (iconItem != null) {
                iconItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                iconItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.share:
                // Shares whichever page is showing now.
                Intent intent = createShareIntent(this.pager.getCurrentItem());
                startActivity(intent);
                return true;
            case R.id.captions:
                // Flips the flag, animates the change on the current page, then updates every
                // other live fragment without animation through the adapter's weak references.
                // With 10 pages and page 4 showing, page 4 animates, any other page with a live
                // reference switches instantly, and pages built later get the flag from getItem.
                this.captionsVisible = !this.captionsVisible;
                int curPos = this.pager.getCurrentItem();
                this.updateFragmentState(curPos, this.captionsVisible, true);
                for (int i = 0; i < this.adapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> fragmentRef = this.adapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    if(i != curPos && fragment != null) {

                        ((PhotoViewerFragment) fragment).setCaptionsVisible(this.captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                // The item exists only when wallpaper is enabled, and setWallpaperAt checks
                // wallpaperEnabled again.
                requestStoragePermission();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(getString(R.string.photo_context_menu_title));
        if (this.wallpaperEnabled) {
            // Group id 1 here and 3 below are the values onContextItemSelected switches on; every
            // item uses item id 0.
            menu.add(1, 0, 0, getString(R.string.photo_context_menu_wallpaper));
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, getString(R.string.photo_context_menu_share));
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // 2 is the code requestStoragePermission uses. grantResults can be empty when the request
        // is interrupted, so its length is checked before reading the first entry.
        if (requestCode == 2) {
            // Check if the only required permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Set the current photo as wallpaper
                setWallpaperAt(this.pager.getCurrentItem());
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows the success toast once per request: it fires only while wallpaperPending is raised and
     * lowers it straight away, so later wallpaper changes stay silent.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Gallery148096_Content.this.wallpaperPending) {
                Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
                toast.show();
                Gallery148096_Content.this.wallpaperPending = false;
            }
        }
    }
}
