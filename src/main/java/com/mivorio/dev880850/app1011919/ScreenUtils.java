package com.mivorio.dev880850.app1011919;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Display size helpers that need no Context.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * The larger side of the display in pixels.
     */
    public static int getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
