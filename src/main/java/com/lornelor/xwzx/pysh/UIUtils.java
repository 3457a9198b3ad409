package com.lornelor.xwzx.pysh;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Access to the running Application for helpers that are called without a Context, and dp
 * conversion.
 */
public class UIUtils {

    private static Method currentApplication;

    /**
     * The running Application, taken from the framework's ActivityThread. It is set before
     * Application.onCreate runs, in every process, so it can be read before MyApp has finished its
     * start-up work, and from any thread.
     */
    public static Context getContext() {
        try {
            if (currentApplication == null) {
                currentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            }
            Context application = (Context) currentApplication.invoke(null);
            if (application == null) {
                throw new IllegalStateException("The Application is not created yet");
            }
            return application;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
