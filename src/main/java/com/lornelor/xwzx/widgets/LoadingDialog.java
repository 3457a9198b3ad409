package com.lornelor.xwzx.widgets;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.widgets.imgframe.ImageFrameHandler;

/**
 * Waiting dialog over a request: plays the app's loading frames (MyApp.imageFrameHandler) while it
 * shows. It stays until dismissed: neither a tap outside nor back closes it.
 */
public class LoadingDialog extends Dialog {
    private final ImageView loadingImg;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_pop_center);
        setContentView(R.layout.dialog_loading);
        loadingImg = findViewById(R.id.loadingimg);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        ImageFrameHandler frameHandler = frameHandler();
        if (frameHandler != null) {
            frameHandler.start(loadingImg);
        }
    }

    @Override
    public void dismiss() {
        ImageFrameHandler frameHandler = frameHandler();
        if (frameHandler != null) {
            frameHandler.stop(loadingImg);
        }
        super.dismiss();
    }

    private static ImageFrameHandler frameHandler() {
        return MyApp.myApp == null ? null : MyApp.myApp.imageFrameHandler;
    }
}
