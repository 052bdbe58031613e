/*
 * Reads the grid's default column count from the default_columns integer resource.
 */
package com.mivorio.dev727768.app789051;

import android.content.Context;

/**
 * The app's settings, shipped as resources.
 */
public final class AppConfig {
    private AppConfig() {
    }

    public static int getDefaultColumns(Context context) {
        return context.getResources().getInteger(R.integer.default_columns);
    }
}
