/*
 * Frames are driven by one Runnable on the main looper. start() resets the index and posts it,
 * each run shows one frame and reposts itself after 1000/fps ms, and stop() or the end of a
 * non-looping run ends the chain. Frames come from getFrame, which checks the optional cache and
 * otherwise decodes the bounds first to pick a power-of-two sample size from the requested width
 * and height. The builder only collects settings, which the handler fixes at build time.
 */
package com.lornelor.xwzx.widgets.imgframe;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Plays a row of drawable frames into an ImageView at a set frame rate, once or in a loop. Frames
 * are decoded at about the set width and height; with the LRU cache open, decoded frames are kept
 * (up to an eighth of the heap) and not decoded again. One handler plays into one ImageView at a
 * time: start() on another view moves the animation there.
 */
public class ImageFrameHandler {
    private final Resources resources;
    private final int[] resIds;
    private final int fps;
    private final boolean loop;
    private final int width;
    private final int height;
    private final LruCache<Integer, Bitmap> cache;
    /**
     * Bound to the main looper so frame posts run on the UI thread, where the ImageView may be
     * changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Playback state shared by start, stop and frameTask.
     */
    private ImageView target;
    private int frameIndex;
    private boolean running;

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            // Ends the chain once stopped or with no target, and skips an empty frame list, which
            // would otherwise index past the array.
            if (!running || target == null || resIds.length == 0) return;
            Bitmap frame = getFrame(resIds[frameIndex]);
            if (frame != null) {
                target.setImageBitmap(frame);
            }
            frameIndex++;
            // After the last frame, a one-shot play stops and leaves that frame showing; a looping
            // play goes back to frame 0.
            if (frameIndex >= resIds.length) {
                if (!loop) {
                    running = false;
                    return;
                }
                frameIndex = 0;
            }
            // Integer division: 25 fps gives 40 ms and 30 fps gives 33 ms.
            handler.postDelayed(this, 1000 / fps);
        }
    };

    private ImageFrameHandler(ResourceHandlerBuilder builder) {
        this.resources = builder.resources;
        this.resIds = builder.resIds;
        // A zero or negative fps falls back to 25, so the delay never divides by zero.
        this.fps = builder.fps > 0 ? builder.fps : 25;
        this.loop = builder.loop;
        this.width = builder.width;
        this.height = builder.height;
        if (builder.lruCache) {
            // Cache budget in KB, an eighth of the heap limit: a 256 MB heap gives 262144 KB / 8 =
            // 32768 KB.
            int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
            cache = new LruCache<Integer, Bitmap>(maxKb) {
                @Override
                protected int sizeOf(Integer key, Bitmap value) {
                    // Cost of an entry in KB, at least 1 so tiny bitmaps still count against the
                    // budget.
                    return Math.max(1, value.getByteCount() / 1024);
                }
            };
        } else {
            cache = null;
        }
    }

    /**
     * Plays the frames into imageView from the first one.
     */
    public void start(ImageView imageView) {
        // Pending posts are removed first, so a second start never runs two chains at once.
        handler.removeCallbacks(frameTask);
        target = imageView;
        frameIndex = 0;
        running = true;
        handler.post(frameTask);
    }

    /**
     * Stops the animation if it is playing into imageView.
     */
    public void stop(ImageView imageView) {
        // A stop for a view that is not the current target is ignored, so a stop for an old view
        // cannot halt playback moved elsewhere.
        if (target != imageView) return;
        running = false;
        handler.removeCallbacks(frameTask);
        target = null;
    }

    private Bitmap getFrame(int resId) {
        // Resource id 0 gives no frame; frameTask then keeps the previous image and still
        // advances.
        if (resId == 0) return null;
        if (cache != null) {
            Bitmap cached = cache.get(resId);
            if (cached != null) return cached;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size, with no pixels, so the sample size is known before
        // the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
        if (bitmap != null && cache != null) {
            cache.put(resId, bitmap);
        }
        return bitmap;
    }

    private int sampleSize(int outWidth, int outHeight) {
        int sample = 1;
        // Without both a positive width and height, the frame is decoded at full size.
        if (width <= 0 || height <= 0) return sample;
        // Doubles the sample while the halved image would still meet both targets. Example: an
        // 800x600 frame with target 200x150 passes at 400x300 and 200x150 but fails at 100x75, so
        // the sample is 4.
        while (outWidth / (sample * 2) >= width && outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    public static class ResourceHandlerBuilder {
        private final Resources resources;
        private final int[] resIds;
        /**
         * Defaults are 25 fps, loop and cache off, and width and height 0, which means no
         * downsampling.
         */
        private int fps = 25;
        private boolean loop;
        private boolean lruCache;
        private int width;
        private int height;

        public ResourceHandlerBuilder(Resources resources, int[] resIds) {
            this.resources = resources;
            this.resIds = resIds;
        }

        public ResourceHandlerBuilder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public ResourceHandlerBuilder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public ResourceHandlerBuilder openLruCache(boolean lruCache) {
            this.lruCache = lruCache;
            return this;
        }

        public ResourceHandlerBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public ResourceHandlerBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public ImageFrameHandler build() {
            return new ImageFrameHandler(this);
        }
    }
}
