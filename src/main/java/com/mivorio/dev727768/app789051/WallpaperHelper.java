package com.mivorio.dev727768.app789051;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Finds the apps that can set a wallpaper.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * True when some app takes ACTION_ATTACH_DATA for images, so the "set as" chooser can be used.
     */
    public static boolean usesChooser() {
        return handles(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when the system's own wallpaper setter is there.
     */
    public static boolean hasFallback() {
        return handles(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean handles(Intent intent) {
        PackageManager packageManager = MivorioApplication.getInstance().getPackageManager();
        return packageManager.resolveActivity(intent, 0) != null;
    }
}
