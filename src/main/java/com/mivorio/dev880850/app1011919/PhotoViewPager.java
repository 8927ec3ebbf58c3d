package com.mivorio.dev880850.app1011919;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager of the photo viewer.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * The page view last touched, or null. The viewer clears it when the page changes.
     */
    View d;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
