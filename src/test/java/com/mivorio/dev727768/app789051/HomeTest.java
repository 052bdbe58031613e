/*
 * Robolectric tests of navigation. The home list must show the three gallery titles and open the
 * tapped gallery. Up from every grid and pager screen must start MainActivity with CLEAR_TOP and
 * finish the screen.
 */
package com.mivorio.dev727768.app789051;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeListsTheGalleriesByTitleAndATapOpensOne() {
        Activity home = Screens.start(MainActivity.class).get();
        ListView galleries = (ListView) home.findViewById(R.id.galleries);
        assertEquals(3, galleries.getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(home.getString(Screens.res("string", "Gallery" + Screens.IDS[i] + "_activity_title")), galleries.getItemAtPosition(i));
        }
        // Item 1 maps to the second entry of MainActivity.GALLERIES.
        shadowOf(galleries).performItemClick(1);
        assertEquals(Gallery148096.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upFromEveryGridAndPagerReturnsHome() {
        for (Class<?>[] screens : new Class<?>[][]{Screens.GRIDS, Screens.PAGERS}) {
            for (Class<?> screen : screens) {
                AppCompatActivity activity = (AppCompatActivity) Screens.start(screen).get();
                // The screen name is the assertion message, so a failure shows which screen lacks
                // Up.
                assertTrue(screen.getName(), (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
                // A true result means the screen handled the home item, as
                // MivorioActivity.onOptionsItemSelected does when it finds a parent class.
                assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
                Intent up = shadowOf(activity).getNextStartedActivity();
                assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
                assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
                assertTrue(activity.isFinishing());
            }
        }
    }
}
