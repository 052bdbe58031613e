/*
 * Displays bundled asset photos in a swipeable pager, one PhotoViewerFragment per entry of the
 * photo files array, with a shared caption toggle, sharing and set-as-wallpaper actions. The
 * adapter builds each page from the files, titles and captions arrays and keeps weak references to
 * live pages, so the caption toggle and the page-change callbacks can reach them through
 * updateFragmentAt. Setting a wallpaper first passes a storage-permission check. It then either
 * streams the asset straight into WallpaperManager, or copies it to the public Pictures folder,
 * indexes it in MediaStore and offers an ACTION_ATTACH_DATA chooser. wallpaperPending links a
 * direct set to the wallpaper-changed receiver, which then shows a success toast, and the caption
 * state is carried across recreation in the saved-instance bundle.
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

public class Gallery148097_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this activity shares one checker; isParentReachable asks it
     * with the key "material".
     */
    private static ParentChecker parentChecker = new ParentChecker();
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int pendingIndex = -1;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Fixed when the activity is constructed; it gates the options item, the context entry and
     * setAsWallpaper.
     */
    private boolean wallpaperEnabled = !DeviceCapability.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * Serves as the starting caption state and as the fallback when a saved bundle lacks the key;
     * when false, onCreateOptionsMenu also removes the captions item.
     */
    private boolean captionsDefault = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired or
     * unregistering throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Written just before each permission check so that the rationale dialog's listener, which
     * runs later, requests with the same code that onRequestPermissionsResult matches.
     */
    private int permissionRequestCode;
    /**
     * True only while a direct WallpaperManager write started here is pending; the receiver or a
     * failed write clears it.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption visibility, shared by every page: getItem passes it to new pages, and the
     * page-change callbacks push it to live ones.
     */
    private boolean captionState = captionsDefault;
    private ImageCache imageCache = null;

    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery148097_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Swaps the two unpinned detail styles for their pinned counterparts; any other style id from
     * the superclass is returned unchanged.
     */
    protected int getDetailOverridesResId() {
        int styleId = super.getDetailOverridesResId();
        if (styleId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            styleId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (styleId == R.style.DetailOverrides_UnpinnedNoImage) {
            styleId = R.style.DetailOverrides_PinnedNoImage;
        }
        return styleId;
    }

    protected boolean isDetailActivity() {
        return true;
    }

    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery148097_activity_title);
        // A fresh launch starts at the default; a recreation reads the value stored by
        // onSaveInstanceState under "CaptionState".
        if (savedInstanceState == null) {
            this.captionState = captionsDefault;
        } else {
            this.captionState = savedInstanceState.getBoolean("CaptionState", captionsDefault);
        }
        // Fetched before the adapter exists, because getItem passes this cache to every fragment
        // it creates.
        this.imageCache = ImageCache.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, filter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // A 16dp gap between pages, e.g. 32px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics());
        this.pager.setPageMargin(pageMargin);
        // The adapter is set before setCurrentItem, so the requested index is checked against a
        // real page count.
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if (this.useIntentIndex) {
            int itemIndex = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // -1 stands for a missing extra; in that case no jump happens and the pager stays
                // on page 0.
                itemIndex = extras.getInt("index_position", -1);
            }
            if (itemIndex != -1) {
                // false jumps straight to the page with no smooth scroll from page 0.
                this.pager.setCurrentItem(itemIndex, false);
            }
        }
        // onDelayedAdLoad repeats this same call for the same container.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // When captionsDefault is false the captions item is removed; when wallpaper is
        // unsupported the set-as-wallpaper item is removed.
        if (menu != null) {
            if (!this.captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {

            // Share is added in code rather than inflated, so that it appears only when
            // shareEnabled, as a toolbar icon.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Read once, so the caption update and the share intent both act on the page visible when
        // the item was tapped.
        int current = this.pager.getCurrentItem();

        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                checkStoragePermissionAndSet();
                return true;
            case R.id.captions:
                this.captionState = !this.captionState;
                // The current page switches with animation and the other live pages switch without
                // animation. Pages created later pick up captionState in getItem.
                updateFragmentAt(current, this.captionState, true);
                // Walks every position, but only positions with a live weak reference get updated;
                // destroyed or collected pages give null and are skipped.
                for (int ix = 0; ix < this.pagerAdapter.getCount(); ix++) {
                    Fragment cached = null;
                    WeakReference<Fragment> ref = this.pagerAdapter.fragmentRefs.get(ix);
                    if (ref != null) {
                        cached = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (ix != current) {
                        if (fragment != null) {
                            fragment.setCaptionsVisible(this.captionState, false);
                        }
                    }
                }
                return true;
            case R.id.share:
                startActivity(createShareIntent(current));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Entries are told apart by group id, with item ids all 0: group 1 is the wallpaper entry and
     * group 3 is the share entry, as onContextItemSelected expects.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    public boolean onContextItemSelected(MenuItem item) {
        int current = this.pager.getCurrentItem();
        // -1 is treated as no current page, and the item is passed to the superclass.
        if (current == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    checkStoragePermissionAndSet();
                }
                return true;
            case 3:
                if (this.shareEnabled) {
                    Intent share = createShareIntent(current);
                    if (share != null) {
                        startActivity(share);
                    }
                }
                return true;
            // Group 2 is consumed with no action.
            case 2:
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Same key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", this.captionState);
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key as onCreate before the superclass restores view state.
            this.captionState = savedInstanceState.getBoolean("CaptionState", captionsDefault);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    private Uri copyToPictures(int index, boolean isWallpaper) {
        String assetPath = getPhotoPath(index);
        Uri destUri = null;
        File destFile = null;
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String filePart = assetUri.getLastPathSegment();
                String fileExt = filePart.substring(filePart.lastIndexOf("."));

                if (isWallpaper) {
                    if (filePart == null || "".equals(filePart)) {
                        fileExt = ".jpg";
                        filePart = "wallpaper";
                    } else {
                        fileExt = filePart.substring(filePart.lastIndexOf("."));
                        filePart = "wallpaper";
                    }
                } else {
                    if (filePart == null || "".equals(filePart)) {
                        fileExt = ".jpg";
                        filePart = "image";
                    }
                }
                File externalPicturesFolder;
                // From FROYO on, the platform supplies the public Pictures directory; older builds
                // put the same path together under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    externalPicturesFolder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Manchester City HD Wallpapers");
                } else {
                    externalPicturesFolder = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Manchester City HD Wallpapers");
                }
                if (!externalPicturesFolder.exists()) {
                    externalPicturesFolder.mkdirs();
                }
                String folderPath = externalPicturesFolder.getAbsolutePath();
                if (folderPath != null) {
                    folderPath = uniqueFileUri(folderPath, filePart, fileExt);
                }

                if (folderPath != null) {
                    destUri = Uri.parse(folderPath);
                    if (destUri != null) {
                        destFile = new File(destUri.getPath());
                    }
                }
                if (destFile != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed; otherwise
                        // it throws IOException, which lands in the catch below.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), destFile);
                        // Asks the media scanner to index the new file, so setAsWallpaper's
                        // MediaStore query can find it.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                        sendBroadcast(mediaScanIntent);

                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        // Removes any partly written file before telling the user the action
                        // failed.
                        destFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return destUri;
    }

    private static String uniqueFileUri(String directory, String imageName, String imageExt) {
        String fileName = imageName + imageExt;

        File file = new File(directory, fileName);
        int count = 0;
        while (file.exists()) {
            count++;
            fileName = imageName + count + imageExt;
            file = new File(directory, fileName);
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * The wallpaper is set from the current page only once WRITE_EXTERNAL_STORAGE is granted.
     * Otherwise it is requested with code 2, which onRequestPermissionsResult matches.
     */
    private void checkStoragePermissionAndSet() {
        this.permissionRequestCode = 2;
        int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            // When a rationale is due, it is shown first. The request follows only if the user
            // takes the positive button.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String rationale = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery148097_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery148097_Content.this.permissionRequestCode);
                                break;
                        }
                    }
                };
                // Both buttons share the listener, but it acts only on BUTTON_POSITIVE, so cancel
                // just closes the dialog without a request.
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(rationale).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener)
                        .create().show();
            } else {
                // The literal 2 is the same code stored in permissionRequestCode.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setAsWallpaper(this.pager.getCurrentItem());
        }
    }

    /**
     * A grant acts on the page that is current when the result arrives. An empty result array, or
     * a denial, does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.pager.getCurrentItem());
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Streams the asset into dest in 8192-byte chunks until read returns -1. The streams are
     * closed in finally, and IOExceptions are logged and rethrown, so copyToPictures can delete
     * the partial file and show its toast.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File dest) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(dest));
            while (true) {
                int length = inputStream.read(buffer);
                if (length == -1) {
                    break;
                }
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private Intent createShareIntent(int position) {
        Intent result = null;

        if (this.shareEnabled) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpeg");
            String path = getPhotoPath(position);
            if (path != "") {
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev727768.app789051.provider.FileAssetProvider/" + path));
                result = sendIntent;
            }
            if (result != null) {
                return Intent.createChooser(result, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a page position to its asset path under the gallery folder. It returns "" for a
     * negative or out-of-range position or a blank array entry: with 3 files, position 3 gives "".
     * Callers compare against "" to skip those pages.
     */
    private String getPhotoPath(int position) {
        String path = "";
        String[] files = getResources().getStringArray(R.array.Gallery148097_photo_files);
        if (position >= 0) {
            if (position < files.length) {
                if (!"".equals(files[position])) {
                    path = "Gallery148097/gallery_789051_727768_148097/" + files[position];
                }
            }
        }
        return path;
    }

    /**
     * Two routes: before GINGERBREAD, when the helper reports no chooser, the asset is streamed
     * straight into WallpaperManager; otherwise it is copied out, indexed in MediaStore and handed
     * to a chooser of apps that accept ACTION_ATTACH_DATA.
     */
    private void setAsWallpaper(int position) {
        if (this.wallpaperEnabled) {
            String assetPath;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.usesChooser()) {
                assetPath = getPhotoPath(position);
                if (assetPath != "") {
                    try {
                        // Set before setStream so that the wallpaper-changed broadcast caused by
                        // this write shows the success toast; the catch clears it again.
                        this.wallpaperPending = true;
                        InputStream ins = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(ins);
                        } finally {
                            ins.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (this.wallpaperEnabled) {
                assetPath = getPhotoPath(position);
                if (assetPath != "") {
                    // The copy gives the image a real file path that MediaStore can index and
                    // other apps can open.
                    Uri externalUri = copyToPictures(position, this.wallpaperEnabled);
                    String filePath = new File(externalUri.getPath()).getAbsolutePath();
                    // Looks for an existing MediaStore row whose DATA column equals the copied
                    // file's absolute path.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
                    Uri contentUri = null;
                    // When no row exists yet, for example because the scan has not finished, a row
                    // is inserted directly, but only if the copy is really on disk.
                    if (cursor == null || !cursor.moveToFirst()) {
                        File saveFile = new File(filePath);
                        if (saveFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    } else {
                        // Builds the row's content URI by appending its _ID to the external images
                        // URI.
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
                    }
                    if (cursor != null) {
                        // Closed on both branches, whether a row was found or not.
                        cursor.close();
                    }
                    if (contentUri != null) {
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(contentUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        // The grants let the chosen app open the MediaStore URI.
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        String title = getString(R.string.set_as_chooser_title);
                        Intent intent = Intent.createChooser(attachIntent, title);
                        // NEW_TASK lets the chooser start as its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e2) {
                            // When no app handles the chooser, the helper's fallback is tried
                            // first; if there is none, the asset is streamed into WallpaperManager
                            // as on the direct route.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);
                                return;
                            }
                            try {
                                if (assetPath != "") {
                                    // Same pending flag as the direct route, so the receiver
                                    // confirms this write too.
                                    this.wallpaperPending = true;
                                    InputStream ins2 = getResources().getAssets().open(assetPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(ins2);
                                    } finally {
                                        ins2.close();
                                    }
                                    getActivityTitleForAnalytics();
                                }
                            } catch (IOException e3) {
                                this.wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e4) {
                                // give up silently
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * No work is needed on scroll-state changes; the method exists because the listener interface
     * requires it.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * During a drag, position is the left page and position+1 the page coming in from the right;
     * both get the current caption state without animation, so the incoming page already matches.
     * Positions past the end are ignored by updateFragmentAt.
     */
    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        updateFragmentAt(position, this.captionState, false);
        updateFragmentAt(position + 1, this.captionState, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's currentView field each time a new page is selected.
        this.pager.currentView = null;
        updateFragmentAt(position, this.captionState, false);
    }

    /**
     * Bounds-checks position and then calls instantiateItem, which for a FragmentStatePagerAdapter
     * returns the live fragment or builds one through getItem. The adapter's override also records
     * the fragment in fragmentRefs.
     */
    private void updateFragmentAt(int position, boolean captionsVisible, boolean animate) {
        if (position >= 0) {
            if (position < this.pagerAdapter.getCount()) {
                PhotoViewerFragment itemFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
                if (itemFragment != null) {
                    itemFragment.setCaptionsVisible(captionsVisible, animate);
                }
            }
        }
    }

    /**
     * Creates one PhotoViewerFragment per photo and keeps a weak reference per position, so the
     * activity can reach live pages without keeping destroyed ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps page position to its latest fragment. destroyItem clears the reference but leaves
         * the key in the map, so lookups must expect a null from get().
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Indexes the files, titles and captions arrays at the same position, so all three must be
         * at least as long as the files array that getCount uses. It returns null when any array
         * is missing.
         */
        public final Fragment getItem(int position) {
            Resources res = Gallery148097_Content.this.getResources();
            if (res != null) {
                String[] photoTitles;
                String[] photoCaptions;
                String photoPath = null;
                String[] photoFiles = res.getStringArray(R.array.Gallery148097_photo_files);
                if (photoFiles != null) {
                    photoTitles = res.getStringArray(R.array.Gallery148097_photo_titles);
                    photoCaptions = res.getStringArray(R.array.Gallery148097_photo_captions);
                } else {
                    photoTitles = null;
                    photoCaptions = null;
                }
                if (!(photoFiles == null || photoTitles == null || photoCaptions == null)) {
                    photoPath = "Gallery148097/gallery_789051_727768_148097/" + photoFiles[position];
                }
                if (photoPath != null) {
                    // captionState and imageCache are read at creation, so new pages match the
                    // current toggle.
                    return PhotoViewerFragment.newInstance(photoPath, photoTitles[position], photoCaptions[position], Gallery148097_Content.this.captionState, Gallery148097_Content.this.imageCache);
                }
            }
            return null;
        }

        /**
         * Any older reference for this position is cleared and replaced, so the map always points
         * at the fragment the pager now holds.
         */
        public final Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> reference = this.fragmentRefs.get(position);
                if (reference != null) {
                    reference.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }

        /**
         * Clearing the reference lets the caption loop in onOptionsItemSelected skip this page
         * until it is created again.
         */
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> reference = this.fragmentRefs.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        public final int getCount() {
            // Reads the files array again on each call; its length is the page count.
            return Gallery148097_Content.this.getResources().getStringArray(R.array.Gallery148097_photo_files).length;
        }
    }

    /**
     * Shows a toast for any ACTION_WALLPAPER_CHANGED that arrives while a wallpaper write started
     * here is pending, then clears the flag so later changes stay silent.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            if (Gallery148097_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery148097_Content.this.wallpaperPending = false;
            }
        }
    }
}
