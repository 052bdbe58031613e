package android.app.wallpaper;

/**
 * Test-only shim for the host: Robolectric 4.18.1's ShadowWallpaperManager names this class, which
 * Android 15 (SDK 35) lacks, so WallpaperManager cannot load under it without this empty stand-in.
 */
public final class WallpaperDescription {
}
