package com.lornelor.xwzx.m_share.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes local images (picked from the gallery or taken by the camera) at a reduced size.
 */
public class NativeImageLoader {
    private static NativeImageLoader instance;
    private Context context;

    private NativeImageLoader() {
    }

    /**
     * The loader reads through the application of the given context.
     */
    public static synchronized NativeImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new NativeImageLoader();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * The image at uri, scaled down by a power of two so that it is not much larger than
     * width x height. Returns null when the image cannot be read.
     */
    public Bitmap decodeThumbBitmapFromUri(Uri uri, int width, int height) {
        ContentResolver resolver = context.getContentResolver();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream bounds = resolver.openInputStream(uri);
            try {
                BitmapFactory.decodeStream(bounds, null, options);
            } finally {
                if (bounds != null) {
                    bounds.close();
                }
            }
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
            options.inJustDecodeBounds = false;
            InputStream image = resolver.openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(image, null, options);
            } finally {
                if (image != null) {
                    image.close();
                }
            }
        } catch (IOException | SecurityException e) {
            LogUtils.e("NativeImageLoader", uri + ": " + e.getMessage());
            return null;
        }
    }

    private static int sampleSize(int imageWidth, int imageHeight, int width, int height) {
        int sampleSize = 1;
        while (imageWidth / (sampleSize * 2) >= width && imageHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
