package com.mivorio.dev727768.app789051;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ImageCache cache = ImageCache.getInstance(context);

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
        assertSame(view.getDrawable(), cache.load(path, new ImageLoadCallback(new ImageView(context), path)));
    }

    @Test
    public void aLateLoadDoesNotOverwriteAViewReboundToAnotherPhoto() {
        final ImageView recycled = new ImageView(context);
        final ImageView waiting = new ImageView(context);
        String first = Screens.assetDir("148096") + "thumb_02.jpg";
        String second = Screens.assetDir("148096") + "thumb_03.jpg";
        bind(recycled, first, cache);
        bind(waiting, first, cache);
        bind(recycled, second, cache);
        Screens.idleUntil(() -> waiting.getDrawable() != null && recycled.getDrawable() != null);
        assertSame(cache.load(second, new ImageLoadCallback(new ImageView(context), second)), recycled.getDrawable());
        assertNotNull(cache.load(first, new ImageLoadCallback(new ImageView(context), first)));
        assertNull(recycled.getTag());
    }
}
