/*
 * Stand-in for videocache (com.danikula.videocache), a library that can't be had here: not served
 * by any registry this build reaches. A pass-through: no proxy, no cache, URLs are played as given.
 */
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

public class HttpProxyCacheServer {

    private HttpProxyCacheServer() {
    }

    /** The cache settings are accepted; there is no cache to apply them to. */
    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder maxCacheFilesCount(int count) {
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        public Builder cacheDirectory(File file) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
