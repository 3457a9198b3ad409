package com.lornelor.xwzx.m_share;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lornelor.xwzx.R;

/**
 * Shared Glide options: a grey cover of the image's shape while loading and when the image is
 * missing or fails.
 */
public class GlideConfigs {
    public static final RequestOptions pic4x3 = cover(R.drawable.cover_default_4x3);
    public static final RequestOptions pic16x9 = cover(R.drawable.cover_default_16x9);
    /**
     * Images shown across the screen width.
     */
    public static final RequestOptions picscreenwidth = cover(R.drawable.cover_default_screenwidth16x9);
    /**
     * Avatars and source logos.
     */
    public static final RequestOptions pichead = cover(R.drawable.avatar_default);

    private static RequestOptions cover(int drawable) {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(drawable)
                .fallback(drawable)
                .error(drawable);
    }
}
