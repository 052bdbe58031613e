/*
 * Robolectric tests of the three grid screens in Screens.GRIDS. Each grid must show its title in
 * the toolbar, a recycler of the expected types, one cell with a thumbnail per photo_index_files
 * entry, and an empty ad container. A tap on a cell must start the matching pager with that cell's
 * position.
 */
package com.mivorio.dev727768.app789051;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {

    @Test
    public void eachGridShowsItsTitleAndAThumbnailPerIndexFile() {
        // Index g pairs Screens.GRIDS[g] with Screens.IDS[g] and Screens.PAGERS[g], so the test
        // needs those arrays in the same order.
        for (int g = 0; g < 3; g++) {
            final Activity grid = Screens.start(Screens.GRIDS[g]).get();
            assertEquals(grid.getString(Screens.res("string", "Gallery" + Screens.IDS[g] + "_activity_title")), ((Toolbar) grid.findViewById(R.id.toolbar)).getTitle());
            RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
            assertTrue(recycler instanceof DetachingRecyclerView);
            assertTrue(recycler.getLayoutManager() instanceof ColumnGridLayoutManager);
            assertTrue(recycler.getItemDecorationAt(0) instanceof GridSpacingDecoration);
            final int count = Screens.array(Screens.IDS[g], "photo_index_files").length;
            assertEquals(count, recycler.getAdapter().getItemCount());
            // Thumbnails decode on ImageCache's background thread, so the test waits until every
            // cell has a drawable.
            Screens.idleUntil(() -> {
                for (int i = 0; i < count; i++) {
                    if (((ImageView) Screens.cell(grid, i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                        return false;
                    }
                }
                return true;
            });
            // The ad stand-in leaves the ad container empty, also after the delayed load.
            assertEquals(0, ((LinearLayout) grid.findViewById(R.id.contentAdLayout)).getChildCount());
        }
    }

    @Test
    public void aTapOnAThumbnailOpensThePagerAtThatPosition() {
        for (int g = 0; g < 3; g++) {
            Activity grid = Screens.start(Screens.GRIDS[g]).get();
            // Tapping position 2 needs at least three photos in each gallery, and the started
            // intent must carry index_position 2.
            Screens.cell(grid, 2).performClick();
            Intent opened = shadowOf(grid).getNextStartedActivity();
            assertNotNull(opened);
            assertEquals(Screens.PAGERS[g].getName(), opened.getComponent().getClassName());
            assertEquals(2, opened.getIntExtra("index_position", -1));
        }
    }
}
