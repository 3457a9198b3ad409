/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), a library that can't be had here: not served by
 * any registry this build reaches. Decodes the body as a picture.
 */
package com.zhy.http.okhttp.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.Response;

public abstract class BitmapCallback extends Callback<Bitmap> {

    @Override
    public Bitmap parseNetworkResponse(Response response, int id) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        if (bitmap == null) {
            throw new IOException("body is not a picture: " + response.request().url());
        }
        return bitmap;
    }
}
