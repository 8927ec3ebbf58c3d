package com.mivorio.dev880850.app1011919;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager for the photo viewer that remembers the page view last touched.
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

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            d = findChildAt(ev.getX() + getScrollX(), ev.getY() + getScrollY());
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The child containing the point given in this view's scrolled coordinates, or null.
     */
    private View findChildAt(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE
                    && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }
}
