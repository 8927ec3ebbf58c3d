package com.mivorio.dev880850.app1011919;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads and caches an asset image specified by its asset path.
 * The purpose of this class is to avoid loading bitmaps that are already in the cache.
 */
public class ImageLoader {
    final BitmapCache cache;
    private final ArrayList<LoadRequest> queue;
    private final Handler handler = new Handler();
    private final LoaderTask loaderTask = new LoaderTask();
    private WeakReference<Context> contextRef = null;
    private Thread thread = new Thread(loaderTask);
    /** Set while a loader thread takes requests from the queue; guarded by the queue. */
    private boolean loaderRunning = false;

    private ImageLoader(BitmapCache cache, Context context) {
        this.cache = cache;
        queue = new ArrayList<LoadRequest>();
        contextRef = new WeakReference<Context>(context);
    }

    public static ImageLoader create(Context context) {
        return new ImageLoader(new MemoryCache(), context);
    }

    /**
     * Returns a drawable at once on a cache hit; otherwise it queues the request, returns null and
     * delivers the result later through the listener.
     */
    public final BitmapDrawable load(String url, LoadCallback listener) {
        // try to avoid adding this to the queue
        if (cache.contains(url)) {
            Bitmap bitmap = cache.get(url);
            // A cleared soft reference gives null here, so the path is queued and loaded again.
            if (bitmap != null)
                return new BitmapDrawable(bitmap);
        }

        LoadRequest request = new LoadRequest(url, listener);
        synchronized (queue) {
            queue.add(request);
            // loading is done in one thread in a FIFO queue, which takes this request unless it
            // has already found the queue empty
            if (loaderRunning)
                return null;
            loaderRunning = true;
        }
        // the previous thread has finished, so a new one is needed
        thread = new Thread(loaderTask);
        thread.start();

        return null;
    }

    /**
     * A callback that is called when loading of the bitmap has finished.
     * The function will be called in the main/UI thread, if the loading was successfully completed.
     */
    public interface LoadCallback {
        /**
         * Function that is called when loading is successful. It is never
         * called if loading fails for whatever reason.
         *
         * @param drawable The bitmap drawable with the loaded drawable
         */
        void onLoaded(BitmapDrawable drawable);
    }

    /**
     * A cache interface to remember what bitmaps have been already loaded.
     */
    protected interface BitmapCache {
        public Bitmap get(String url);

        public void put(String url, Bitmap bitmap);

        public boolean contains(String url);
    }

    /**
     * In memory {@link BitmapCache} that remembers the bitmap in a HashMap using a
     * soft reference. Will remember all bitmaps that have fit in memory.
     */
    protected static final class MemoryCache implements BitmapCache {
        /**
         * Soft references let the VM reclaim bitmaps under memory pressure; keys stay behind, so
         * contains can be true while get returns null.
         */
        private final HashMap<String, SoftReference<Bitmap>> entries = new HashMap<String, SoftReference<Bitmap>>();

        public MemoryCache() {
        }

        /**
         * Null when the bitmap has been reclaimed; callers check contains first.
         */
        public final synchronized Bitmap get(String url) {
            return entries.get(url).get();
        }

        public final synchronized void put(String url, Bitmap bitmap) {
            entries.put(url, new SoftReference<Bitmap>(bitmap));
        }

        public final synchronized boolean contains(String url) {
            return entries.containsKey(url);
        }
    }

    /**
     * A request currently being processed by ImageLoader.
     */
    final class LoadRequest {
        final String url;
        final LoadCallback listener;

        public LoadRequest(String url, LoadCallback listener) {
            this.url = url;
            this.listener = listener;
        }
    }

    /**
     * A thread that loads all entries from the queue and posts them back to
     * main thread.
     */
    final class LoaderTask implements Runnable {

        LoaderTask() {
        }

        public final void run() {
            synchronized (this) {
                // Requests are taken oldest first until the queue is empty, and then the thread
                // ends.
                while (true) {
                    final LoadRequest request;
                    synchronized (queue) {
                        if (queue.isEmpty()) {
                            loaderRunning = false;
                            return;
                        }
                        request = queue.remove(0);
                    }
                    if (request == null) return;

                    if (cache.contains(request.url)) {
                        final Bitmap bitmap = cache.get(request.url);
                        if (bitmap != null) {
                            // The bitmap is read again on the main thread, so a reference cleared
                            // in the meantime sends no callback.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (request.listener != null) {
                                        Bitmap bitmap = cache.get(request.url);
                                        if (bitmap != null) {
                                            request.listener.onLoaded(new BitmapDrawable(bitmap));
                                        }
                                    }
                                }
                            });
                            continue;
                        }
                    }

                    // Once the weakly held context is collected, requests are still dequeued but
                    // dropped without loading.
                    Context context = null;
                    if (contextRef != null)
                        context = contextRef.get();

                    if (context != null) {
                        try {
                            InputStream is = context.getResources().getAssets().open(request.url);
                            try {
                                // Decode limits are set on first use: both become the screen size
                                // when that size is positive.
                                if (!BitmapDecoder.isMaxSizeSet()) {
                                    int screenSize = ScreenUtils.getScreenSize();
                                    if (screenSize > 0) {
                                        BitmapDecoder.maxHeight = screenSize;
                                        BitmapDecoder.maxWidth = screenSize;
                                    }
                                }
                                final Bitmap bitmap = BitmapDecoder.decode(is, BitmapDecoder.getMaxWidth(), BitmapDecoder.getMaxHeight());
                                // A failed decode is neither cached nor reported to the listener.
                                if (bitmap != null) {
                                    // Cached before posting so later load calls for the same path
                                    // hit the cache.
                                    cache.put(request.url, bitmap);
                                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (request.listener != null) {
                                                request.listener.onLoaded(drawable);
                                            }
                                        }
                                    });
                                }
                            } finally {
                                // Runs even if decoding throws; an IOException from open or close
                                // skips only this request.
                                is.close();
                            }
                        } catch (IOException ignored) {
                            // an asset that cannot be read is skipped
                        }
                    }
                }
            }
        }
    }
}
