/*
 * Measures AspectRatioImageView against a 2:1 drawable under each fixed-axes setting and under an
 * ancestor cap. It checks the grid's column count on two screen configurations and after
 * reattaching, and checks that detaching the recycler drops its adapter. It also round-trips an
 * AudioItem through a Parcel and confirms that Glide's manifest parser finds GlideConfiguration.
 */
package com.mivorio.dev727768.app789051;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.os.Parcel;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private static final int EXACTLY = View.MeasureSpec.EXACTLY;
    private static final int AT_MOST = View.MeasureSpec.AT_MOST;

    /** An AspectRatioImageView showing a 200x100 drawable, measured in the given space. */
    private static AspectRatioImageView measure(AttributeSet attrs, int width, int widthMode, int height, int heightMode) {
        // The drawable's 200 by 100 intrinsic size sets the 2:1 ratio that every expected size
        // below is worked from.
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), attrs);
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        // The specs are the space offered; fixedAxes in attrs decides which axis is kept and which
        // is derived.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, widthMode), View.MeasureSpec.makeMeasureSpec(height, heightMode));
        return view;
    }

    private static AttributeSet fixed(String axes) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.fixedAxes, axes).build();
    }

    @Test
    public void aspectRatioImageViewSizesByItsFixedAxes() {
        // A width of exactly 300 gives a height of 300 × 100 / 200 = 150.
        AspectRatioImageView width = measure(fixed("width"), 300, EXACTLY, 1000, AT_MOST);
        assertEquals(300, width.getMeasuredWidth());
        assertEquals(150, width.getMeasuredHeight());
        // A height of exactly 300 gives a width of 300 × 200 / 100 = 600, inside the 1000 allowed.
        AspectRatioImageView height = measure(fixed("height"), 1000, AT_MOST, 300, EXACTLY);
        assertEquals(600, height.getMeasuredWidth());
        assertEquals(300, height.getMeasuredHeight());
        // With both axes fixed, the 2:1 image fits the 400 by 300 space as 400 by 200, since a
        // full height of 300 would need a width of 600.
        AspectRatioImageView both = measure(fixed("width|height"), 400, AT_MOST, 300, AT_MOST);
        assertEquals(400, both.getMeasuredWidth());
        assertEquals(200, both.getMeasuredHeight());
    }

    @Test
    public void aspectRatioImageViewCapsItsSpaceAtAFractionOfTheNamedAncestor() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.fixedAxes, "width|height")
                .addAttribute(R.attr.parentId, "@id/pager").addAttribute(R.attr.widthRatio, "0.5").build();
        FrameLayout ancestor = new FrameLayout(RuntimeEnvironment.getApplication());
        ancestor.setId(R.id.pager);
        // The ancestor is never measured, so its only size is these 600 by 800 layout params.
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(600, 800));
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), attrs);
        ancestor.addView(view);
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, AT_MOST), View.MeasureSpec.makeMeasureSpec(1000, AT_MOST));
        // A width of 600 × 0.5 = 300 is below the 1000 offered, and 300 wide gives 150 high at
        // 2:1.
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(150, view.getMeasuredHeight());
    }

    private static RecyclerView grid() {
        return (RecyclerView) Screens.start(Gallery148052.class).get().findViewById(R.id.recycler);
    }

    private static int columns(RecyclerView recycler) {
        return ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount();
    }

    /**
     * At mdpi one dp is one pixel, so the screen is 360 by 640 px.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void theGridKeepsItsMinimumColumnsWithoutAdaptiveColumns() {
        // A third of the shorter side, 120 px, gives three columns.
        assertEquals(3, columns(grid()));
    }

    /**
     * sw600dp makes resources for a smallest width of 600dp apply; at mdpi the screen is 1080 by
     * 1920 px.
     */
    @Test
    @Config(qualifiers = "sw600dp-w1080dp-h1920dp-mdpi")
    public void withAdaptiveColumnsTheGridPicksTheCountClosestToTheBaseCellWidth() {
        // A third of the shorter side, 360 px, gives a minimum of three columns; base width 600
        // over 3 is 200, and 1080 / 5 = 216 is the closest cell width.
        RecyclerView recycler = grid();
        assertEquals(5, columns(recycler));
        // Reattached, the grid counts from the same minimum again and keeps its five columns.
        ViewGroup parent = (ViewGroup) recycler.getParent();
        parent.removeView(recycler);
        parent.addView(recycler);
        // Idling lets the layout pass after reattaching run before the count is read.
        Screens.idle();
        assertEquals(5, columns(recycler));
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapterWhenDetached() {
        Activity grid = Screens.start(Gallery148052.class).get();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        assertNotNull(recycler.getAdapter());
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        // Read without idling, so the adapter is dropped at the detach itself, not in posted work.
        assertNull(recycler.getAdapter());
    }

    @Test
    public void audioItemSurvivesAParcel() {
        Parcel parcel = Parcel.obtain();
        // The item is read from the fresh, empty parcel, then written at its start;
        // setDataPosition(0) rewinds so the read sees that write.
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        parcel.setDataPosition(0);
        assertNotNull(parcel.readParcelable(AudioItem.class.getClassLoader()));
        parcel.recycle();
    }

    @Test
    public void glideFindsGlideConfigurationInTheManifest() {
        boolean found = false;
        for (GlideModule module : new ManifestParser(RuntimeEnvironment.getApplication()).parse()) {
            // The OR keeps found true once any parsed module is GlideConfiguration.
            found |= module instanceof GlideConfiguration;
        }
        assertTrue(found);
    }
}
