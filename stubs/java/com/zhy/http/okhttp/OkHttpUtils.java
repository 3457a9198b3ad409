/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), a library that can't be had here: not served by
 * any registry this build reaches. A small replacement on OkHttp 3.14.9 that does the real work.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry point: {@code OkHttpUtils.get()} / {@code OkHttpUtils.post()} start a request builder;
 * {@code build().execute(callback)} runs it asynchronously on one shared OkHttp client.
 */
public class OkHttpUtils {
    /**
     * When this system property is set (e.g. {@code http://127.0.0.1:18080}), every request's
     * scheme, host and port are replaced by it; path and query are kept.
     */
    public static final String SERVER_PROPERTY = "xwzx.server";

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder(CLIENT);
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder(CLIENT);
    }
}
