/*
 * Grid layout manager that can widen its column count to fit the RecyclerView's width. On attach
 * it keeps a weak handle to the view and sets the span count from computeSpanCount. If the view
 * has no width yet, it registers a one-shot global layout listener that recomputes the count after
 * layout. When ScreenUtils enables adaptive columns, computeSpanCount picks the column count whose
 * cell width is nearest a target width. Otherwise it keeps the constructor's count.
 */
package com.mivorio.dev727768.app789051;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Last value given to setSpanCount.
     */
    protected int spanCount;
    /**
     * The count given to the constructor; computeSpanCount treats it as the minimum.
     */
    protected final int minSpanCount;
    /**
     * Weak so the manager does not keep the view reachable. It is set on attach and reset to empty
     * on detach, and computeSpanCount returns the minimum while it is empty.
     */
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);

    protected final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public GlobalLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Removing itself first makes the listener fire only once. The removal call is named
            // differently before Jelly Bean.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager) this.recyclerView.getLayoutManager()).setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.minSpanCount));
        }
    }

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.minSpanCount = spanCount;
    }

    protected final int computeSpanCount(int minSpanCount) {
        RecyclerView recyclerView = this.recyclerRef.get();
        if (recyclerView == null) {
            return minSpanCount;
        }
        // A zero width means the view is not laid out yet, so the count is computed again from the
        // layout listener.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(recyclerView));
            return minSpanCount;
        }
        Context context = recyclerView.getContext();
        if (ScreenUtils.usesAdaptiveColumns(context)) {
            int width = recyclerView.getWidth();
            // For example, a base width of 720 with a minimum of 2 gives a target of 360.
            int targetCellWidth = ScreenUtils.getColumnBaseWidth(context) / minSpanCount;
            int step = 0;
            int bestDiff = Integer.MAX_VALUE;
            int bestCount = minSpanCount;
            int lastDiff = Integer.MAX_VALUE;
            // Try up to nine extra columns, keeping the count whose cell width is closest to the target
            while (step < 9) {
                int currentCount = minSpanCount + step;
                // Integer division. With width 1080 and target 360: 2 columns differ by 180, 3
                // columns by 0, and 4 columns by 90. The difference rose at 4, so 3 is returned.
                int diff = Math.abs(width / currentCount - targetCellWidth);
                // The strict comparison keeps the smaller count on ties. Once the difference grows
                // again, the search stops early.
                if (diff < bestDiff) {
                    bestCount = currentCount;
                    bestDiff = diff;
                } else if (diff > lastDiff) {
                    return bestCount;
                }
                step++;
                lastDiff = diff;
            }
            return bestCount;
        }
        return minSpanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerRef = new WeakReference<>(recyclerView);
        setSpanCount(computeSpanCount(this.minSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }
}
