/*
 * Reads an AppVersion JSON from the start intent's "EXTRA", downloads the file at the URL of its
 * first list entry into the app's files directory as update.apk, and opens the package installer
 * on it through a FileProvider URI. Each start ends with stopSelf(startId): at once when the
 * intent or its data is missing, otherwise when the download fails or after the installer is
 * opened.
 */
package com.lornelor.xwzx;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.AppVersion;
import com.lornelor.xwzx.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * Downloads the APK that the AppVersion JSON of the start intent ("EXTRA") names into the app's
 * files, then hands it to the package installer.
 */
public class ApkDownloadService extends Service {
    public static final String APK_NAME = "update.apk";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        AppVersion appVersion = intent == null ? null : GSON.toObject(intent.getStringExtra("EXTRA"), AppVersion.class);
        if (appVersion == null || appVersion.getData() == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Only the first entry of the version list is taken.
        String url = appVersion.getData().getLists().get(0).getContents().getUrl();
        // The download runs after this method returns, so the service keeps running until one of
        // the callbacks stops it.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(getFilesDir().getAbsolutePath(), APK_NAME) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("ApkDownloadService", "download failed: " + e);
                // stopSelf(startId) stops the service only if no later start came in, so one
                // finished download cannot end a newer one.
                stopSelf(startId);
            }

            @Override
            public void onResponse(File response, int id) {
                install(response);
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    private void install(File apk) {
        // The authority is the package name plus ".fileprovider", which must match the provider
        // declared in the manifest.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from a Service context, and the read grant lets
        // the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
