/*
 * Loads bitmaps from the app's asset files on a background thread and caches them in memory behind
 * soft references. load answers at once from the cache when it can; otherwise it queues a request
 * and starts the worker thread. LoaderTask drains the queue, decodes each asset with
 * BitmapDecoder, caches it and posts the callback to the handler made at construction. The queue's
 * lock coordinates load with the worker, which swaps in a fresh Thread before exiting so the next
 * load can start it. The context is held weakly, so once it is collected, queued requests are
 * dropped without callbacks.
 */
package com.mivorio.dev700274.app776555;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BitmapLoader {
    private static final String TAG = BitmapLoader.class.getName();
    private final ImageCache cache;
    /**
     * Bound to the looper of the thread that constructs the loader, so callbacks run on that
     * thread. Constructing on a thread without a Looper throws.
     */
    private final Handler mainHandler = new Handler();
    private final LoaderTask loaderTask = new LoaderTask();
    private final ArrayList<LoadRequest> queue;
    private WeakReference<Context> contextRef = null;
    /**
     * Not started until the first load. The worker replaces this field with a fresh, unstarted
     * Thread before it exits.
     */
    private Thread thread = new Thread(loaderTask);

    public interface LoadCallback {
        void onLoaded(BitmapDrawable bitmapdrawable);
    }

    /**
     * Wraps the context weakly, so the loader does not keep it alive.
     */
    public static BitmapLoader create(Context pContext) {
        return new BitmapLoader(new MemoryBitmapCache(), pContext);
    }

    protected interface ImageCache {
        Bitmap get(String str);

        void put(String str, Bitmap bitmap);

        boolean contains(String str);
    }

    protected static final class MemoryBitmapCache implements ImageCache {
        /**
         * Synchronized because the worker thread puts entries while load reads them on the
         * caller's thread. Soft references let the VM reclaim bitmaps under memory pressure.
         */
        private final Map<String, SoftReference<Bitmap>> entries = Collections.synchronizedMap(new HashMap<>());

        @Override
        public final Bitmap get(String key) {
            // Assumes the key is present, since an absent key makes the map return null and the
            // dereference throws, so callers check contains first. A reclaimed bitmap comes back
            // as null.
            return this.entries.get(key).get();
        }

        @Override
        public final void put(String key, Bitmap bitmap) {
            this.entries.put(key, new SoftReference<>(bitmap));
        }

        @Override
        public final boolean contains(String key) {
            // Still true after the bitmap was reclaimed, so callers also null-check get.
            return this.entries.containsKey(key);
        }
    }

    final class LoadRequest {
        final LoadCallback callback;
        final String path;

        public LoadRequest(String path, LoadCallback callback) {
            this.path = path;
            this.callback = callback;
        }
    }

    private BitmapLoader(ImageCache cache, Context context) {
        this.cache = cache;
        this.queue = new ArrayList<>();
        this.contextRef = new WeakReference<>(context);
    }

    final class LoaderTask implements Runnable {
        @Override
        public final void run() {
            // One thread at a time runs the task; the queue has its own lock, which load takes too.
            synchronized (this) {
                while (true) {
                    final LoadRequest request;
                    synchronized (BitmapLoader.this.queue) {
                        if (BitmapLoader.this.queue.size() <= 0) {
                            // Under the queue's lock, so the next load starts this fresh thread.
                            BitmapLoader.this.thread = new Thread(this);
                            break;
                        }
                        // Requests are served first in, first out.
                        request = BitmapLoader.this.queue.remove(0);
                    }
                    if (request == null) {
                        break;
                    } else if (BitmapLoader.this.cache.contains(request.path) && BitmapLoader.this.cache.get(request.path) != null) {
                        // On a cache hit the callback is posted and reads the cache again on the
                        // handler thread. If the soft reference is cleared in between, no callback
                        // happens.
                        BitmapLoader.this.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (request.callback != null) {
                                    Bitmap bitmap = BitmapLoader.this.cache.get(request.path);
                                    if (bitmap != null) {
                                        request.callback.onLoaded(new BitmapDrawable(bitmap));
                                    }
                                }
                            }
                        });
                    } else {
                        // Once the weak context is gone, the request is dropped with no callback.
                        Context context = null;
                        if (BitmapLoader.this.contextRef != null) {
                            context = BitmapLoader.this.contextRef.get();
                        }
                        if (context != null) {
                            try {
                                // The path is relative to the app's assets folder.
                                InputStream stream = context.getResources().getAssets().open(request.path);
                                try {
                                    Bitmap bitmap = BitmapDecoder.decode(stream);
                                    if (bitmap != null) {
                                        BitmapLoader.this.cache.put(request.path, bitmap);
                                        // Built with the resources so the drawable gets the
                                        // display density. The bitmap was cached first, so later
                                        // load calls can return it directly.
                                        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                        BitmapLoader.this.mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (request.callback != null) {
                                                    request.callback.onLoaded(drawable);
                                                }
                                            }
                                        });
                                    }
                                } finally {
                                    // Runs even if decoding throws, so the stream is closed on
                                    // every path out of the decode. An IOException from open or
                                    // close drops the request silently.
                                    stream.close();
                                }
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a drawable at once on a cache hit, without calling the callback. Otherwise it queues
     * the request and returns null, and the callback runs later on the handler's thread, or never
     * if the asset cannot be loaded.
     */
    public final BitmapDrawable load(String packagePath, LoadCallback callback) {
        if (this.cache.contains(packagePath)) {
            Bitmap bitmap = this.cache.get(packagePath);
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        }
        synchronized (this.queue) {
            this.queue.add(new LoadRequest(packagePath, callback));
            // Checked under the queue lock the worker also uses. NEW means start the thread;
            // TERMINATED means make and start a new one. Any other state means the running worker
            // will find the request, since it checks the queue under this lock before exiting.
            boolean isRunning = this.thread.getState() != Thread.State.NEW;
            if (!isRunning) {
                this.thread.start();
            } else if (this.thread.getState() == Thread.State.TERMINATED) {
                this.thread = new Thread(this.loaderTask);
                this.thread.start();
            }
        }
        return null;
    }
}
