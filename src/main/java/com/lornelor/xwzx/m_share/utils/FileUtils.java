/*
 * File helpers for the app's folders and for copying. Two methods create fixed directories from
 * Constant.File, and copyFile streams one file into another in 8 KB blocks.
 * getIndividualCacheDirectory makes a subfolder of the app's cache directory. Streams are closed
 * in finally through a helper that swallows its own errors.
 */
package com.lornelor.xwzx.m_share.utils;

import android.content.Context;

import com.lornelor.xwzx.Constant;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static void ensureConfigDir() {
        // mkdirs also creates missing parents. It returns false when the folder already exists,
        // and that result is ignored.
        new File(Constant.File.CONFIG_DIR).mkdirs();
    }

    public static void ensureImgDir() {
        new File(Constant.File.IMG_DIR).mkdirs();
    }

    /**
     * Overwrites dst with the bytes of src. Returns false when src is missing or the copy fails.
     */
    public static boolean copyFile(File src, File dst) {
        if (src == null || !src.isFile()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            // FileOutputStream truncates an existing dst. If src opens but dst does not, in is
            // still closed in finally.
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of file and may fill less than the whole buffer, so only the
            // bytes read are written.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            LogUtils.e("FileUtils", "copy " + src + " to " + dst + " failed: " + e.getMessage());
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * The video cache's own directory inside the app's cache, so the system may clear it.
     */
    public static File getIndividualCacheDirectory(Context context) {
        File cacheDir = new File(context.getCacheDir(), "video-cache");
        cacheDir.mkdirs();
        return cacheDir;
    }

    /**
     * An error while closing is ignored, so a failure closing in cannot stop out from being
     * closed.
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
