/*
 * Runs a launch sequence: a splash image for two seconds, then an optional bundled video, then an
 * optional cached ad image, then the home screen. Each stage starts when the previous one hands
 * off, through delayed handler messages or the media player's completion and error callbacks.
 * State lives on the application object: a shown flag that makes later launches skip the sequence,
 * the launch screen options for sizes and media, and the parsed ad config, which onDestroy clears.
 */
package com.lornelor.xwzx;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.mybeans.LaunchPage;
import com.lornelor.xwzx.pysh.GSON;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends Activity {

    MediaPlayer mediaPlayer;
    ImageView welcomeimg;
    ViewGroup root;
    private SurfaceView surfaceView;
    private static final int MSG_START_VIDEO = 1;
    private static final int MSG_START_HOMEPAGE = 2;
    private static final int MSG_START_Image = 3;
    /**
     * These switch the two optional stages; with these values the image shows and the video is
     * skipped, so the path is image, then home page.
     */
    private boolean isStartImage = true;
    private boolean isStartVideo = false;

    /**
     * Created with the activity on the main thread, so each delayed stage runs there and can touch
     * views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_START_HOMEPAGE) {
                startHomePage();
            } else if (msg.what == MSG_START_VIDEO) {
                startVideo();
            } else if (msg.what == MSG_START_Image) {
                AStartVideo();
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Once the flag is set, a later launch goes straight to the home page without inflating
        // any layout.
        if (MyApp.myApp.isWelcomePageShown) {

            startHomePage();

        } else {

            // The flag is set before the sequence starts, so a relaunch during the splash also
            // skips it.
            MyApp.myApp.isWelcomePageShown = true;
            setContentView(R.layout.activity_welcome);
            surfaceView = findViewById(R.id.surfaceView);
            root = findViewById(R.id.root);
            welcomeimg = findViewById(R.id.welcomeimg);
            StartImage();
        }
    }

    private void AStartVideo() {

        // The video path hides the splash image and runs solveScreenInfo first, because startVideo
        // uses the player that solveScreenInfo creates.
        if (isStartVideo) {

            welcomeimg.setVisibility(View.GONE);
            solveScreenInfo();
            startVideo();
        } else {
            StartAd();
        }

    }

    private void StartAd() {

        startHomePage();
    }

    private void StartImage() {
        // Shows the configured splash resource and posts the next stage 2000 ms later, which
        // reaches AStartVideo through the handler.
        if (isStartImage) {
            welcomeimg.setImageResource(MyApp.getMyApp().LanImage);
            handler.sendEmptyMessageDelayed(MSG_START_Image, 2000);
        } else {
            AStartVideo();
        }
    }

    /**
     * Sets both views to the full screen width, with heights from the launch options, then builds
     * the player from the bundled raw video.
     */
    private void solveScreenInfo() {
        ViewGroup.LayoutParams videoViewParams = surfaceView.getLayoutParams();
        ViewGroup.LayoutParams imgViewParams = welcomeimg.getLayoutParams();
        videoViewParams.width = MyApp.myApp.widthPixels;
        videoViewParams.height = MyApp.myApp.launchScreenOptions.videoViewHeight;

        imgViewParams.width = MyApp.myApp.widthPixels;
        imgViewParams.height = MyApp.myApp.launchScreenOptions.launchViewHeight;

        surfaceView.setLayoutParams(videoViewParams);
        welcomeimg.setLayoutParams(imgViewParams);
        mediaPlayer = MediaPlayer.create(this, MyApp.myApp.launchScreenOptions.rawVideo);
    }

    private void startVideo() {
        // When playback ends, the ad config decides whether an ad follows or the home page opens.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtils.i("jfdksajlfkda", "onCompletion");
                // The stored config is parsed only if none is cached; an empty string leaves it
                // null, and a string that fails to parse is deleted from storage.
                if (MyApp.myApp.launchConfigsLocal == null) {
                    String launchConfigsAppLocalString = ThemeConfig.getAppAdvertismentInfo();
                    if (!TextUtils.isEmpty(launchConfigsAppLocalString)) {
                        LogUtils.i("fjdksjafklda", launchConfigsAppLocalString);
                        try {
                            MyApp.myApp.launchConfigsLocal = GSON.toObject(launchConfigsAppLocalString, LaunchPage.ResultBean.class);
                        } catch (Exception e) {
                            ThemeConfig.deleteLaunchConfig();
                        }
                    }
                }

                // The ad shows only if a config exists, its status flag is on and the ad image
                // file is on disk; otherwise the home page opens.
                if (MyApp.myApp.launchConfigsLocal != null && MyApp.myApp.launchConfigsLocal.isStatus() && MyApp.myApp.launchScreenOptions.launchPageFile.exists()) {
                    advertisement();
                } else {
                    startHomePage();
                }
            }
        });
        // An error takes the same decision as completion, so the sequence moves on past a broken
        // video.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.i("jfdksajlfkda", "onError==" + what + "==" + extra);
                if (MyApp.myApp.launchConfigsLocal == null) {
                    String launchConfigsAppLocalString = ThemeConfig.getAppAdvertismentInfo();
                    LogUtils.i("fjdksjafklda", launchConfigsAppLocalString);
                    if (!TextUtils.isEmpty(launchConfigsAppLocalString)) {
                        try {
                            MyApp.myApp.launchConfigsLocal = GSON.toObject(launchConfigsAppLocalString, LaunchPage.ResultBean.class);
                        } catch (Exception e) {
                            ThemeConfig.deleteLaunchConfig();
                        }
                    }
                }
                if (MyApp.myApp.launchConfigsLocal != null && MyApp.myApp.launchConfigsLocal.isStatus() && MyApp.myApp.launchScreenOptions.launchPageFile.exists()) {
                    advertisement();
                } else {
                    startHomePage();
                }
                return false;
            }
        });
        // The player is bound to the surface when it is created and again when it changes.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            // 添加SurfaceHolder的回调函数
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                //绑定surfaceView
                mediaPlayer.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

                mediaPlayer.setDisplay(surfaceHolder);

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });
        mediaPlayer.start();
    }

    private void startHomePage() {
        // Finishing removes the splash from the back stack; the transition fades this screen out
        // with no enter animation.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
        overridePendingTransition(0, R.anim.alpha_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left early must not open the home page from its pending messages.
        handler.removeCallbacksAndMessages(null);
        // Clears the shared launch state, so the ad config is parsed again the next time it is
        // needed.
        MyApp.myApp.launchScreenOptions = null;
        MyApp.myApp.launchConfigsLocal = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to the Umeng analytics agent, paired with the onResume call below.
        MobclickAgent.onPause(this);
    }

    private void advertisement() {
        // Loads the cached ad file into the splash view with the stored options, fades it in and
        // opens the home page 2000 ms later; with the image stage this makes 4 s plus the video's
        // length.
        Glide.with(this).load(MyApp.myApp.launchScreenOptions.launchPageFile).apply(MyApp.myApp.launchScreenOptions.launchOption).into(welcomeimg);
        Animation alpha_in = AnimationUtils.loadAnimation(this, R.anim.alpha_in_opaque);
        welcomeimg.setAnimation(alpha_in);
        welcomeimg.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(MSG_START_HOMEPAGE, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
