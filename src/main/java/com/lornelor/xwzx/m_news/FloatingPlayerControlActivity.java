/*
 * Base screen for video and radio playback that hands the shared app-wide player to a floating
 * window service when the screen leaves the foreground. onCreate reads the media item and playback
 * info from the launching intent, choosing by the runtime subclass. onResume ends any running
 * floating service, while onStop, finish and the overlay-permission result may each call
 * startFloatingWindowService. That method packs the media type, current position and item into an
 * intent for FloatingVideoService. activityState records the lifecycle step so finish can tell a
 * foreground close from other closes.
 */
package com.lornelor.xwzx.m_news;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.SwipeBackBaseActivity;
import com.lornelor.xwzx.m_video.RadioPlayActivity;
import com.lornelor.xwzx.m_wz.WzVideoDetailActivity;
import com.lornelor.xwzx.model.HenanBean;
import com.lornelor.xwzx.model.local.VideoInfo;
import com.lornelor.xwzx.model.mybeans.DianshiBean;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;

public class FloatingPlayerControlActivity extends SwipeBackBaseActivity {

    //表示播放视频的类型    0:点视   1:广播
    protected int mediaType;

    //视频播放 item
    protected DianshiBean.DataBean.ListsBean newsItem;
    //电台播放 item
    protected HenanBean henanBean;
    //视频播放
    protected String originPath;
    //播放信息
    protected VideoInfo onGoingVideoInfo;

    /**
     * Lifecycle codes stored in activityState; finish only considers the floating window when the
     * state is RESUME.
     */
    int CREATE = 0;
    int RESUME = 1;
    int PAUSE = 2;
    int STOP = 3;

    private int activityState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityState = CREATE;

        Intent intent = getIntent();

        // The media type comes from the concrete subclass: video screens parse a JSON string extra
        // into a list item, and the radio screen reads a parcelable. Any other subclass leaves
        // mediaType at 0 with both items null.
        if ((this instanceof VideoPlayActivity) || (this instanceof WzVideoDetailActivity)) {
            mediaType = 0;
            newsItem = GSON.toObject(intent.getStringExtra("EXTRA"), DianshiBean.DataBean.ListsBean.class);
        } else if (this instanceof RadioPlayActivity){
            mediaType = 1;
            henanBean = intent.getParcelableExtra("EXTRA");
        }


        // Playback info supplied by whoever launched this screen; it stays null when the extra is
        // absent.
        onGoingVideoInfo = intent.getParcelableExtra("EXTRA_1");

    }


    @Override
    protected void onResume() {
        super.onResume();

        activityState = RESUME;

        // Returning to the foreground closes any floating window, so the shared player is shown
        // only by this screen.
        if (null != FloatingVideoService.floatingVideoService){
            FloatingVideoService.floatingVideoService.finishFloatingService();
        }

    }

    //创建悬浮窗口服务
    public void startFloatingWindowService() {
        // An existing floating service is finished first, so a new one always starts from this
        // screen's state.
        if (null != FloatingVideoService.floatingVideoService){
            FloatingVideoService.floatingVideoService.finishFloatingService();
        }

        // Records the shared player's current position so the floating window can continue from
        // there; originPath is left for subclasses to set.
        VideoInfo videoInfo = new VideoInfo(originPath, MyApp.myApp.ijkMediaPlayer.getCurrentPosition());
        Intent floatingWindowService = new Intent(FloatingPlayerControlActivity.this, FloatingVideoService.class);
        // The intent carries the media type, path and position, this activity's component name and
        // a true action flag; the item is added below in the form that matches mediaType.
        floatingWindowService.putExtra("EXTRA_TYPE", mediaType)
                .putExtra("EXTRA_1", videoInfo)
                .putExtra("EXTRA_2", getComponentName())
                .putExtra("EXTRA_ACTION", true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Type 0 sends the video item as JSON and type 1 sends the radio bean as a parcelable;
            // any other value starts no service.
            switch (mediaType){
                case 0:
                    startService(floatingWindowService.putExtra("EXTRA", GSON.toJson(newsItem)));
                    break;

                case 1:
                    startService(floatingWindowService.putExtra("EXTRA", henanBean));
                    break;
            }


        } else {

            switch (mediaType){
                case 0:
                    startService(floatingWindowService.putExtra("EXTRA", GSON.toJson(newsItem)));
                    break;

                case 1:
                    startService(floatingWindowService.putExtra("EXTRA", henanBean));
                    break;
            }


        }

    }


    @Override
    protected void onPause() {
        super.onPause();

        activityState = PAUSE;

    }

    @Override
    protected void onStop() {
        super.onStop();
        activityState = STOP;

        // Leaving the screen without finishing starts the floating window only when a player
        // exists, a source path is set, the user setting allows it and the app is not flagged as
        // in the background. On M and later the overlay permission must already be granted,
        // because no prompt is shown here.
        if ((!isFinishing()) && (null != MyApp.myApp.ijkMediaPlayer) && (!TextUtils.isEmpty(originPath))
                && (SharePreferenceU.isAllowFloatingWindow()) && (!MyApp.myApp.isBackGround)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if (Settings.canDrawOverlays(FloatingPlayerControlActivity.this)){
                    startFloatingWindowService();
                }
            } else {
                startFloatingWindowService();
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void finish() {
        // Only a finish while in the foreground can hand playback to the floating window; in any
        // other state the screen's own media (originPath) is released and the screen closes at once.
        if (activityState != RESUME){
            if (!TextUtils.isEmpty(originPath)) MyApp.myApp.releasePlayer();
            super.finish();
            return;
        }

        // On M and later without overlay permission, the user is asked through the dialog and the
        // screen stays open until they answer; in every other case the floating service starts
        // before the screen closes.
        if ((null != MyApp.myApp.ijkMediaPlayer) && (!TextUtils.isEmpty(originPath)) && (SharePreferenceU.isAllowFloatingWindow())){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if (!Settings.canDrawOverlays(this)){

                    // The confirm listener opens the system overlay settings for this package with
                    // request code 104, which onActivityResult handles. The other listener stores
                    // ALLOW_FLOATING_WINDOW as false, releases the player and closes the screen.
                    AlerDialog alerDialog = new AlerDialog(this, getString(R.string.floatingwindowtint), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Calls the base implementation directly, bypassing this class's
                            // pass-through override.
                            FloatingPlayerControlActivity.super.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName())), 104, null);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SharePreferenceU.write("ALLOW_FLOATING_WINDOW",false);

                            MyApp.myApp.releasePlayer();
                            // Uses the base finish because this class's finish would reach the
                            // permission check and show the dialog again.
                            FloatingPlayerControlActivity.super.finish();

                        }
                    });
                    alerDialog.button1.setText("不再提示");
                    alerDialog.show();
                } else {
                    startFloatingWindowService();
                    super.finish();
                }
            }else {
                startFloatingWindowService();
                super.finish();
            }

        }else{
            if (!TextUtils.isEmpty(originPath)) MyApp.myApp.releasePlayer();
            super.finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the overlay settings screen returns, the screen closes into a floating window only
        // if permission is now granted, a path is set, the setting still allows it and a player
        // exists; otherwise it stays open.
        if (requestCode == 104){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(FloatingPlayerControlActivity.this)) {
                    if (!TextUtils.isEmpty(originPath) && SharePreferenceU.isAllowFloatingWindow()){
                        if (null != MyApp.myApp.ijkMediaPlayer){

                            startFloatingWindowService();
                            super.finish();

                        }
                    }
                }
            }else {
                startFloatingWindowService();
                super.finish();
            }

        }

    }

    /**
     * Two-button prompt: btn1 calls the dismiss listener with which 1, and btn2 calls the confirm
     * listener with which 2. A null listener makes its button simply close the dialog, and a touch
     * outside cancels it without calling either listener.
     */
    public class AlerDialog extends Dialog implements View.OnClickListener {
        DialogInterface.OnClickListener confirm, dismiss;
        private TextView textContent;
        private Button button1, button2;
        public AlerDialog(Activity activity, String content, DialogInterface.OnClickListener confirm, DialogInterface.OnClickListener dismiss) {
            super(activity, R.style.dialog_pop_center);
            // The layout must be set before the findViewById lookups below, or they would return
            // null.
            setContentView(R.layout.dialog_alert);
            getWindow().setBackgroundDrawableResource(R.drawable.alertback);
            this.confirm = confirm;
            this.dismiss = dismiss;

            textContent = findViewById(R.id.textView);
            textContent.setText(content);

            button1 = findViewById(R.id.btn1);
            button1.setOnClickListener(this);
            button2 = findViewById(R.id.btn2);
            button2.setOnClickListener(this);

            setCanceledOnTouchOutside(true);


        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn1) {
                if (dismiss != null) dismiss.onClick(this, 1);
                else dismiss();
            } else if (v.getId() == R.id.btn2) {
                if (confirm != null) confirm.onClick(this, 2);
                else dismiss();
            }
        }
    }
}
