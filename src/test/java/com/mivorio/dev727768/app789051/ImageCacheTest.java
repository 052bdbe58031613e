/*
 * Robolectric tests of ImageCache together with ImageLoadCallback. A loaded photo must come back
 * from the cache at once. A late decode must not overwrite a view that was bound to another photo
 * in the meantime.
 */
package com.mivorio.dev727768.app789051;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ImageCache cache;

    /** The cache lives as long as the process, which outlasts a test: each test starts empty. */
    @Before
    public void emptyCache() throws Exception {
        // Reflection sets the private static instance to null, so the next getInstance builds a
        // fresh cache.
        Field instance = ImageCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        cache = ImageCache.getInstance(context);
    }

    /**
     * Binds as PhotoViewerFragment.onCreateView does: the tag is set first, then a cache hit is
     * shown at once and the tag cleared.
     */
    private static void bind(ImageView view, String path, ImageCache cache) {
        view.setTag(path);
        BitmapDrawable cached = cache.load(path, new ImageLoadCallback(view, path));
        if (cached != null) {
            view.setImageDrawable(cached);
            view.setTag(null);
        }
    }

    @Test
    public void aLoadedPhotoComesFromTheCacheAtOnce() {
        final ImageView view = new ImageView(context);
        String path = Screens.assetDir("148097") + "thumb_01.jpg";
        bind(view, path, cache);
        Screens.idleUntil(() -> view.getDrawable() != null);
        // The second load must return the same drawable that the first load cached, not a fresh
        // decode.
        assertSame(view.getDrawable(), cache.load(path, new ImageLoadCallback(new ImageView(context), path)));
    }

    @Test
    public void aLateLoadDoesNotOverwriteAViewReboundToAnotherPhoto() {
        final ImageView primer = new ImageView(context);
        final ImageView recycled = new ImageView(context);
        final ImageView waiting = new ImageView(context);
        String first = Screens.assetDir("148096") + "thumb_02.jpg";
        String second = Screens.assetDir("148096") + "thumb_03.jpg";
        // primer caches second first, so binding recycled to second below is a cache hit that
        // clears its tag.
        bind(primer, second, cache);
        Screens.idleUntil(() -> primer.getDrawable() != null);
        // first is not cached yet, so its photo comes late; by then the view shows the cached second.
        bind(recycled, first, cache);
        bind(recycled, second, cache);
        // Decodes run one at a time in order, so once waiting shows first, recycled's earlier
        // callback for first has already found its tag cleared.
        bind(waiting, first, cache);
        Screens.idleUntil(() -> waiting.getDrawable() != null);
        assertSame(primer.getDrawable(), recycled.getDrawable());
    }
}
