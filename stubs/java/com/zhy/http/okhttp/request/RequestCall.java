/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), a library that can't be had here: not served by
 * any registry this build reaches. Runs one built request.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * {@link #execute(Callback)} enqueues the request on OkHttp's worker threads. There the callback's
 * parseNetworkResponse reads the body; onResponse or onError then run on the main thread. A
 * non-2xx status reaches onError with an IOException whose message holds the status code.
 */
public class RequestCall {
    private static final int REQUEST_ID = 0;

    private final OkHttpClient client;
    private final Request request;
    private final Exception buildError;

    public RequestCall(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
        this.buildError = null;
    }

    /** A call whose request could not be built: execute reports the error. */
    public RequestCall(OkHttpClient client, Exception buildError) {
        this.client = client;
        this.request = null;
        this.buildError = buildError;
    }

    public <T> void execute(final Callback<T> callback) {
        if (request == null) {
            postError(callback, null, buildError);
            return;
        }
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        postError(callback, call, new IOException("request failed, response code "
                                + response.code() + " " + response.message() + " for "
                                + request.method() + " " + request.url()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, REQUEST_ID);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, REQUEST_ID);
                        }
                    });
                } catch (Exception e) {
                    postError(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void postError(final Callback<T> callback, final Call call, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, REQUEST_ID);
            }
        });
    }
}
