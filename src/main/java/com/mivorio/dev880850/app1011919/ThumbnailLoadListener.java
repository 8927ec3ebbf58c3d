package com.mivorio.dev880850.app1011919;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Shows a loaded thumbnail only if its ImageView still waits for the same path, i.e. the view has
 * not been recycled for another item meanwhile. The view is held weakly.
 */
public class ThumbnailLoadListener implements ImageLoader.LoadCallback {
    private final WeakReference<ImageView> thumbnailRef;
    private final String path;

    public ThumbnailLoadListener(ImageView thumbnail, String path) {
        this.thumbnailRef = new WeakReference<ImageView>(thumbnail);
        this.path = path;
    }

    @Override
    public void onLoaded(BitmapDrawable drawable) {
        ImageView thumbnail = thumbnailRef.get();
        if (thumbnail == null || path == null) {
            return;
        }
        if (path.equals(thumbnail.getTag())) {
            thumbnail.setImageDrawable(drawable);
            thumbnail.setTag(null);
        }
    }
}
