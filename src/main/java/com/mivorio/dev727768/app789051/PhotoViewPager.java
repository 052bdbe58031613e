package com.mivorio.dev727768.app789051;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo pager of the *_Content screens.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * The page view in use; the screens clear it when another page is selected.
     */
    View currentView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
