/*
 * Checks that sharing from every grid and pager hands a chooser an ACTION_SEND intent for
 * photo_02.jpg through the app's content provider. It also checks that the provider serves an
 * asset's bytes, type and open-file columns, or a specific error for a missing file.
 * assertSharesPhoto pops one started activity per call, so each share action is checked before the
 * next one runs. Provider results are compared with the asset read straight from AssetManager.
 */
package com.mivorio.dev727768.app789051;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Asset paths are appended straight to this prefix to make a content URI.
     */
    private static final String PROVIDER = "content://com.mivorio.dev727768.app789051.provider.FileAssetProvider/";

    private static void assertSharesPhoto(Activity activity, String id) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Position 1 maps to photo_02.jpg; for 148052 the path is
        // Gallery148052/gallery_789051_727768_148052/photo_02.jpg.
        assertEquals(Uri.parse(PROVIDER + Screens.assetDir(id) + "photo_02.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void everyScreenSharesThePhotoThroughTheProvider() {
        for (int g = 0; g < 3; g++) {
            Activity grid = Screens.start(Screens.GRIDS[g]).get();
            Screens.pickPhotoAction(grid, 1, 1);
            assertSharesPhoto(grid, Screens.IDS[g]);

            // index_position 1 opens the pager on the photo the grid just shared.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Screens.PAGERS[g]).putExtra("index_position", 1);
            Activity pager = Screens.start(Screens.PAGERS[g], intent).get();
            Screens.pickPhotoAction(pager, 1, 1);
            assertSharesPhoto(pager, Screens.IDS[g]);
            // The options menu's share item must give the same URI as the long-press menu.
            shadowOf(pager).clickMenuItem(R.id.share);
            assertSharesPhoto(pager, Screens.IDS[g]);
        }
    }

    @Test
    public void theProviderServesTheAssetsBytesNameSizeAndType() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String path = Screens.assetDir("148096") + "photo_03.jpg";
        Uri uri = Uri.parse(PROVIDER + path);
        byte[] expected;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            expected = in.readAllBytes();
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(expected, in.readAllBytes());
        }
        try (InputStream in = resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()) {
            assertArrayEquals(expected, in.readAllBytes());
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_03.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            // _size must equal the byte count read from the asset.
            assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex("_size")));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }
    }

    @Test
    public void aMissingAssetIsReportedWithTheAppsMessageAndNoSize() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(PROVIDER + "Gallery148052/missing.jpg");
        try {
            resolver.openInputStream(uri);
            // fail throws AssertionError, which is an Error, so the catch below does not swallow
            // it.
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof FileNotFoundException);
            // The message is the app's unable_to_open_file text formatted with the full URI.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // -1 means the cursor has no _size column at all, rather than a size of zero.
            assertEquals(-1, cursor.getColumnIndex("_size"));
        }
    }
}
