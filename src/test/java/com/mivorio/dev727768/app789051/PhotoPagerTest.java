/*
 * Robolectric tests of the three pager screens in Screens.PAGERS. A pager must open at the
 * index_position extra, or at 0 without it, and hold one page per photo_files entry. It must show
 * titles and captions from the gallery's arrays on a black background and follow a page change.
 * The captions menu item must toggle captions on every live page and keep the choice across
 * recreation.
 */
package com.mivorio.dev727768.app789051;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

    /**
     * position -1 leaves the index_position extra off the intent, which covers the case without
     * the extra.
     */
    private static ActivityController<? extends Activity> open(int g, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Screens.PAGERS[g]);
        if (position != -1) {
            intent.putExtra("index_position", position);
        }
        return Screens.start(Screens.PAGERS[g], intent);
    }

    private static PhotoViewPager pager(Activity activity) {
        return (PhotoViewPager) activity.findViewById(R.id.pager);
    }

    private static View captions(Activity activity, int position) {
        return Screens.page(activity, position).getView().findViewById(R.id.caption_panel);
    }

    @Test
    public void eachPagerOpensAtIndexPositionWithAPagePerPhotoAndSwipes() {
        for (int g = 0; g < 3; g++) {
            final Activity activity = open(g, 1).get();
            String id = Screens.IDS[g];
            assertEquals(Screens.array(id, "photo_files").length, pager(activity).getAdapter().getCount());
            assertEquals(1, pager(activity).getCurrentItem());
            // The detail screens lay the pinned overrides over the theme: photos on black.
            TypedValue background = new TypedValue();
            activity.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
            assertEquals(Color.BLACK, background.data);
            final View page = Screens.page(activity, 1).getView();
            assertEquals(Screens.array(id, "photo_titles")[1], ((TextView) page.findViewById(R.id.title)).getText().toString());
            assertEquals(Screens.array(id, "photo_captions")[1], ((TextView) page.findViewById(R.id.caption)).getText().toString());
            // The photo decodes in the background, so the test waits for it; the title and caption
            // are set directly in onCreateView.
            Screens.idleUntil(() -> ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null);
            pager(activity).setCurrentItem(2);
            // Idling lets the pager build page 2's fragment view before the test reads it.
            Screens.idle();
            assertEquals(2, pager(activity).getCurrentItem());
            assertEquals(Screens.array(id, "photo_titles")[2], ((TextView) Screens.page(activity, 2).getView().findViewById(R.id.title)).getText().toString());
        }
    }

    @Test
    public void withoutIndexPositionThePagerOpensAtTheFirstPhoto() {
        for (int g = 0; g < 3; g++) {
            assertEquals(0, pager(open(g, -1).get()).getCurrentItem());
        }
    }

    @Test
    public void captionsToggleOnTheCurrentAndOtherLivePagesAndSurviveRecreation() {
        for (int g = 0; g < 3; g++) {
            ActivityController<? extends Activity> controller = open(g, 1);
            Activity activity = controller.get();
            assertEquals(View.VISIBLE, captions(activity, 1).getVisibility());
            // One click hides the captions: the current page fades, so it has an animation set,
            // while pages 0 and 2, built as neighbours of page 1, switch without one.
            shadowOf(activity).clickMenuItem(R.id.captions);
            assertEquals(View.GONE, captions(activity, 1).getVisibility());
            assertNotNull("the current page animates", captions(activity, 1).getAnimation());
            assertEquals(View.GONE, captions(activity, 0).getVisibility());
            assertNull("other pages switch at once", captions(activity, 0).getAnimation());
            assertEquals(View.GONE, captions(activity, 2).getVisibility());

            // recreate destroys and rebuilds the activity; a page restored with its saved
            // arguments reads the hidden flag that setCaptionsVisible wrote there.
            activity = controller.recreate().get();
            Screens.idle();
            assertEquals(View.GONE, captions(activity, 1).getVisibility());
            shadowOf(activity).clickMenuItem(R.id.captions);
            assertEquals(View.VISIBLE, captions(activity, 1).getVisibility());
            // Page 2 also turns visible, so after recreation the toggle still reaches pages other
            // than the current one.
            assertEquals(View.VISIBLE, captions(activity, 2).getVisibility());
        }
    }
}
