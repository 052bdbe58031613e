package com.mivorio.dev727768.app789051;

import android.content.Context;

/**
 * Screen settings for the grids, from resources that differ by screen size.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * True where the grids pick their column count from the width (large screens).
     */
    public static boolean usesAdaptiveColumns(Context context) {
        return context.getResources().getBoolean(R.bool.adaptive_columns);
    }

    /**
     * The width, in pixels, that a grid's minimum column count is meant to fill.
     */
    public static int getColumnBaseWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.column_base_width);
    }
}
