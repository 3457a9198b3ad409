package com.lornelor.xwzx.m_share.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.lornelor.xwzx.pysh.UIUtils;

/**
 * Toasts on the application context, so they can be shown from any screen, or from a worker
 * thread (they are then posted to the main thread).
 */
public class AlertUtils {
    private static AlertUtils singleton;

    private AlertUtils() {
    }

    public static synchronized AlertUtils getsingleton() {
        if (singleton == null) {
            singleton = new AlertUtils();
        }
        return singleton;
    }

    public void toast(String text) {
        show(text, false);
    }

    /**
     * The same toast, in the middle of the screen.
     */
    public void toastCenter(String text) {
        show(text, true);
    }

    private void show(final String text, final boolean center) {
        Runnable showing = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(UIUtils.getContext(), text, Toast.LENGTH_SHORT);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showing.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showing);
        }
    }
}
