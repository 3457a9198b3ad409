/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), a library that can't be had here: not served by
 * any registry this build reaches. Common part of the request builders.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds the url, params and headers; each setter returns the concrete builder (SELF) so chains
 * such as {@code PostFormBuilder b = OkHttpUtils.post().url(..).addHeader(..)} keep their type.
 */
public abstract class OkHttpRequestBuilder<SELF extends OkHttpRequestBuilder<SELF>> {
    protected final OkHttpClient client;
    protected String url;
    protected Map<String, String> params = new LinkedHashMap<>();
    protected final Map<String, String> headers = new LinkedHashMap<>();

    OkHttpRequestBuilder(OkHttpClient client) {
        this.client = client;
    }

    @SuppressWarnings("unchecked")
    private SELF self() {
        return (SELF) this;
    }

    public SELF url(String url) {
        this.url = url;
        return self();
    }

    /** A null value is sent as an empty one. */
    public SELF addParams(String key, String value) {
        params.put(key, value == null ? "" : value);
        return self();
    }

    public SELF addHeader(String key, String value) {
        headers.put(key, value == null ? "" : value);
        return self();
    }

    /**
     * Builds the call. A URL that can't be parsed does not throw here: the call reports the
     * problem to the callback's onError, like any other failure.
     */
    public RequestCall build() {
        try {
            Request.Builder builder = new Request.Builder();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            buildRequest(builder, resolveUrl());
            return new RequestCall(client, builder.build());
        } catch (RuntimeException e) {
            return new RequestCall(client, new IllegalArgumentException(
                    "can't build request for url \"" + url + "\": " + e.getMessage(), e));
        }
    }

    /** Sets the method, body and final URL (the GET builder adds the params to the query). */
    abstract void buildRequest(Request.Builder builder, HttpUrl httpUrl);

    /**
     * Parses the trimmed URL and, when the {@code xwzx.server} property is set, moves the request
     * to that server's scheme, host and port.
     */
    private HttpUrl resolveUrl() {
        if (url == null) {
            throw new IllegalArgumentException("url is null");
        }
        HttpUrl httpUrl = HttpUrl.parse(url.trim());
        if (httpUrl == null) {
            throw new IllegalArgumentException("unexpected url");
        }
        String server = System.getProperty(OkHttpUtils.SERVER_PROPERTY);
        if (server != null && !server.trim().isEmpty()) {
            HttpUrl serverUrl = HttpUrl.parse(server.trim());
            if (serverUrl == null) {
                throw new IllegalArgumentException("unexpected " + OkHttpUtils.SERVER_PROPERTY + " value: " + server);
            }
            httpUrl = httpUrl.newBuilder()
                    .scheme(serverUrl.scheme())
                    .host(serverUrl.host())
                    .port(serverUrl.port())
                    .build();
        }
        return httpUrl;
    }
}
