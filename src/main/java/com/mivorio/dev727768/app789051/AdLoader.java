package com.mivorio.dev727768.app789051;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mivorio.dev727768.app789051.ads.AdPlacement;

/**
 * Stand-in for the ad service, which is not rebuilt here: it loads no ad and leaves the ad
 * container empty, so that the screens run.
 */
public final class AdLoader {
    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout container) {
    }

    public static void loadAd(Activity activity, LinearLayout container, AdPlacement placement) {
    }
}
