/*
 * Starts the grid and pager activities under Robolectric and works their views as a user would:
 * resource and asset lookups by gallery id, grid cells, pager pages and long-press menu picks.
 * GRIDS, PAGERS and IDS line up by index, so entry g of each names one gallery. Every start idles
 * the main looper once before returning, so callers see the first layout with posted work already
 * run.
 */
package com.mivorio.dev727768.app789051;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Test helper: the app's screens, started and worked as a user would. */
final class Screens {
    static final Class<?>[] GRIDS = {Gallery148052.class, Gallery148096.class, Gallery148097.class};
    static final Class<?>[] PAGERS = {Gallery148052_Content.class, Gallery148096_Content.class, Gallery148097_Content.class};
    static final String[] IDS = {"148052", "148096", "148097"};

    private Screens() {
    }

    /**
     * getIdentifier returns 0 when the app has no resource of that type and name.
     */
    static int res(String type, String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, type, RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Reads the array named Gallery<id>_<name>; for id 148052 and name x that is Gallery148052_x.
     */
    static String[] array(String id, String name) {
        return RuntimeEnvironment.getApplication().getResources().getStringArray(res("array", "Gallery" + id + "_" + name));
    }

    static String assetDir(String id) {
        return "Gallery" + id + "/gallery_789051_727768_" + id + "/";
    }

    static ActivityController<? extends Activity> start(Class<?> screen, Intent intent) {
        // setup runs the activity through create, start, postCreate, resume and visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup();
        idle();
        return controller;
    }

    static ActivityController<? extends Activity> start(Class<?> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, while the image decoder works in the background. */
    static void idleUntil(BooleanSupplier done) {
        // At most 500 rounds of idle plus a 10 ms sleep give the decoder about five seconds of
        // real time.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked again after the loop, so a condition still false after the last round fails the
        // test.
        assertTrue(done.getAsBoolean());
    }

    static View cell(Activity grid, int position) {
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        // The holder is null for a position that is not laid out, so the cell must be on screen
        // after the last idle.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static PhotoViewerFragment page(Activity pager, int position) {
        PhotoViewPager viewPager = (PhotoViewPager) pager.findViewById(R.id.pager);
        return (PhotoViewerFragment) viewPager.getAdapter().instantiateItem(viewPager, position);
    }

    /** Long-presses the view and picks the context menu's item at index (0 wallpaper, 1 share). */
    static boolean pickFromContextMenu(Activity activity, View view, int index) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        MenuItem item = menu.getItem(index);
        return activity.onContextItemSelected(item);
    }

    /** The grid's long-press menu on a cell, or the pager's on its current photo. */
    static boolean pickPhotoAction(Activity screen, int position, int index) {
        // On a detail screen, position is ignored and the photo view of the pager's current page
        // is used.
        if (screen instanceof MivorioActivity && ((MivorioActivity) screen).isDetailActivity()) {
            Fragment page = page(screen, ((PhotoViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
            return pickFromContextMenu(screen, page.getView().findViewById(R.id.photo), index);
        }
        return pickFromContextMenu(screen, cell(screen, position), index);
    }
}
