/*
 * Wraps the support library's runtime-permission checks and requests. checkPermissionArray narrows
 * an array to the permissions not yet granted, so its result can be passed straight to
 * requestPermissionsWrapper.
 */
package com.lornelor.xwzx.m_share.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions.
 */
public class PermissionUtil {

    public static boolean checkPermission(Context context, String permission) {
        // Any result other than PERMISSION_GRANTED, denied included, counts as not granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the permissions of the array that are not granted yet (empty when all are).
     */
    public static String[] checkPermissionArray(Context context, String[] permissions) {
        // The input order is kept and duplicates are not merged. For example, {CAMERA, CAMERA}
        // with camera not granted yields two entries.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    /**
     * The answer reaches activity.onRequestPermissionsResult with requestCode.
     */
    public static void requestPermissionsWrapper(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
