/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), a library that can't be had here: not served by
 * any registry this build reaches. Saves the body to a file.
 */
package com.zhy.http.okhttp.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/** Writes the body to destFileDir/destFileName (creating the directory) and returns that file. */
public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't create directory " + dir);
        }
        File file = new File(dir, destFileName);
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream();
             OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }
}
