/*
 * Drives the set-as-wallpaper action on the grid and pager screens through the permission request,
 * the rationale dialog and the copy into a Pictures subfolder. It also covers the
 * ACTION_ATTACH_DATA chooser, the ACTION_SET_WALLPAPER fallback and the direct set with its toast.
 * Each case starts a fresh activity per screen, then reads what the action left: permission
 * requests, started intents popped from Robolectric's queue, files in folder, toasts and the
 * WallpaperManager shadow's bitmap. Permission and package-manager setup sits on shared shadows,
 * so it carries over from one screen of a loop to the next.
 */
package com.mivorio.dev727768.app789051;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The public Pictures subfolder the copies land in; tests read and empty it directly.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Manchester City HD Wallpapers");

    private static Class<?>[] allScreens() {
        return Stream.concat(Arrays.stream(Screens.GRIDS), Arrays.stream(Screens.PAGERS)).toArray(Class<?>[]::new);
    }

    /** Long-press menu on the grid's cell 1, or on the pager's photo 1. */
    private static Activity openAndSetAsWallpaper(Class<?> screen) {
        // index_position 1 puts a pager on photo 1, so every screen acts on photo_02.jpg.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("index_position", 1);
        Activity activity = Screens.start(screen, intent).get();
        // Context item 0 is set as wallpaper.
        Screens.pickPhotoAction(activity, 1, 0);
        Screens.idle();
        return activity;
    }

    private static String gallery(Class<?> screen) {
        // Gallery is seven characters long, so characters 7 to 12 are the id: Gallery148052 and
        // Gallery148052_Content both give 148052.
        return screen.getSimpleName().substring(7, 13);
    }

    private byte[] asset(Class<?> screen) throws Exception {
        try (InputStream in = app.getAssets().open(Screens.assetDir(gallery(screen)) + "photo_02.jpg")) {
            return in.readAllBytes();
        }
    }

    private static Intent attachData(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        return attach;
    }

    @Test
    public void withoutPermissionEachScreenAsksAndSetsTheWallpaperOnceGranted() {
        for (Class<?> screen : allScreens()) {
            // Denied again for each screen, because the previous round ends by granting it.
            shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity activity = openAndSetAsWallpaper(screen);
            assertEquals(screen.getName(), 2, shadowOf(activity).getLastRequestedPermission().requestCode);
            // Robolectric records the permission request as a started activity; popping it here
            // leaves the chooser next in the queue.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The grant is delivered by hand with request code 2 and must finish the pending
            // action.
            activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals("image/*", attachData(activity).getType());
        }
    }

    @Test
    public void theRationaleDialogsPositiveButtonAsksAgain() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        for (Class<?> screen : allScreens()) {
            Activity activity = openAndSetAsWallpaper(screen);
            // With the rationale flag set, the dialog comes first and nothing has been requested
            // yet.
            assertNull(shadowOf(activity).getLastRequestedPermission());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screens.idle();
            assertEquals(screen.getName(), 2, shadowOf(activity).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void theCopyLandsInPicturesUnderANewNameAndTheChooserCarriesItsMediaStoreUri() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (Class<?> screen : allScreens()) {
            // The second run finds wallpaper.jpg taken and writes wallpaper1.jpg.
            for (String name : new String[]{"wallpaper.jpg", "wallpaper1.jpg"}) {
                Activity activity = openAndSetAsWallpaper(screen);
                assertArrayEquals(screen.getName(), asset(screen), Files.readAllBytes(new File(folder, name).toPath()));
                Uri data = attachData(activity).getData();
                assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), data.toString().substring(0, data.toString().lastIndexOf('/')));
            }
            // Emptying the folder lets the next screen start again at wallpaper.jpg.
            for (File file : folder.listFiles()) {
                file.delete();
            }
        }
    }

    @Test
    public void whenNoAppTakesTheChooserTheFallbackIsShown() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException instead of being recorded.
        shadowOf(app).checkActivities(true);
        ResolveInfo setter = new ResolveInfo();
        setter.activityInfo = new ActivityInfo();
        setter.activityInfo.packageName = "android";
        setter.activityInfo.name = "WallpaperSetter";
        // Only ACTION_SET_WALLPAPER resolves, so it is the one start that can be recorded.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), setter);
        for (Class<?> screen : allScreens()) {
            Activity activity = openAndSetAsWallpaper(screen);
            assertEquals(screen.getName(), Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void withoutFallbackTheWallpaperIsSetDirectlyAndTheToastFollowsOnlyThatChange() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No resolver is registered for the fallback here, so the action must set the bitmap
        // through WallpaperManager itself.
        shadowOf(app).checkActivities(true);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
        for (Class<?> screen : allScreens()) {
            ShadowToast.reset();
            // A change broadcast sent before the action must not toast, even to activities left
            // over from earlier screens.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            Screens.idle();
            openAndSetAsWallpaper(screen);
            // Setting the bitmap alone shows no toast; only the broadcast that follows does.
            assertEquals(screen.getName(), 0, ShadowToast.shownToastCount());
            assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            Screens.idle();
            assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
            // A further change must not toast again, so the count stays at 1.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            Screens.idle();
            assertEquals(1, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void setAsWallpaperIsOffWhereTheDeviceCannotSetWallpapers() {
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        for (Class<?> screen : Screens.PAGERS) {
            Activity activity = Screens.start(screen).get();
            MenuBuilder menu = new MenuBuilder(activity);
            // Filling a fresh MenuBuilder runs the activity's menu creation; the captions item
            // being present shows that it ran.
            activity.onCreateOptionsMenu(menu);
            assertNull(menu.findItem(R.id.set_as_wallpaper));
            assertNotNull(menu.findItem(R.id.captions));
            // Granted so that the refusal below cannot come from a missing permission.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // clickMenuItem passes the id to the activity's item handler even though the menu
            // lacks it, so the handler itself must refuse.
            shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(new File(folder, "wallpaper.jpg").exists());
        }
    }
}
