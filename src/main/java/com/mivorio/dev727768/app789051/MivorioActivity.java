package com.mivorio.dev727768.app789051;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the content view, the toolbar with its title and Up to the
 * parent screen, the detail style on detail screens, and the delayed ad load.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Sets the screen's layout; called from onCreate, so a subclass finds its views right after
     * super.onCreate.
     */
    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /**
     * The class names that may be this screen's parent, the first that exists being taken.
     */
    public abstract String[] getParentClassNamesArray();

    /**
     * The style laid over the theme on detail screens.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Called once, after start-up, for the screen to load its ads.
     */
    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                onDelayedAdLoad();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> parent = item.getItemId() == android.R.id.home ? ParentChecker.findParent(this) : null;
        if (parent == null) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
        return true;
    }

    /**
     * Finds a screen's parent among the class names that the screen gives.
     */
    public static class ParentChecker {

        /**
         * True when a class that the activity names as parent exists. The style is the caller's
         * look ("material"); the parents serve every look, so it does not narrow the search.
         */
        public boolean isReachable(Activity activity, String style) {
            return findParent((MivorioActivity) activity) != null;
        }

        static Class<?> findParent(MivorioActivity activity) {
            for (String name : activity.getParentClassNamesArray()) {
                try {
                    return Class.forName(name);
                } catch (ClassNotFoundException e) {
                    // not in this build: try the next name
                }
            }
            return null;
        }
    }
}
