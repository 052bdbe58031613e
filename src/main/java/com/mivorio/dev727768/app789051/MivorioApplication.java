package com.mivorio.dev727768.app789051;

import android.app.Application;

/**
 * The application; keeps itself reachable for code that has no Context at hand.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
