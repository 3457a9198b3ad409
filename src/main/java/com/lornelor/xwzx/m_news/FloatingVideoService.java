/*
 * Puts up a floating overlay window that keeps a video playing (type 0) or shows the name of the
 * radio station still playing (type 1). Each start command rebuilds the window. For a video with
 * EXTRA_ACTION set, it also takes a player from MyApp and resumes at the saved position. The
 * TextureView surface and the player can arrive in either order, so both play() and
 * onSurfaceTextureAvailable attach the surface if the other one exists. Closing the window and
 * onDestroy both tear down the window, the player and the static instance.
 */
package com.lornelor.xwzx.m_news;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.MyPlayer;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.HenanBean;
import com.lornelor.xwzx.model.local.VideoInfo;
import com.lornelor.xwzx.model.mybeans.DianshiBean;
import com.lornelor.xwzx.pysh.GSON;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 悬浮窗播放: the small window over other screens that carries on with a video after its screen
 * was left (or shows the radio station still playing). Started by FloatingPlayerControlActivity
 * with EXTRA_TYPE (0 video, 1 radio), EXTRA_1 (VideoInfo: path and position reached), EXTRA_2 (the
 * screen to go back to), EXTRA_ACTION (go on playing) and EXTRA (the item, as that screen reads
 * it). Tapping the window opens that screen again; the cross closes it.
 */
public class FloatingVideoService extends Service implements TextureView.SurfaceTextureListener {

    /**
     * Static handle to the running instance, set on every start. It is cleared only while it still
     * points at this instance.
     */
    public static FloatingVideoService floatingVideoService;

    private WindowManager windowManager;
    private View floatingView;
    private MyPlayer player;
    private Surface surface;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns null.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // With no intent there is nothing to show, so it stops at once. START_NOT_STICKY keeps the
        // system from recreating the service after it is killed.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        floatingVideoService = this;
        int mediaType = intent.getIntExtra("EXTRA_TYPE", 0);
        final VideoInfo videoInfo = intent.getParcelableExtra("EXTRA_1");
        showWindow(intent, mediaType);
        // Only a video start with EXTRA_ACTION true begins playback. Radio starts and other starts
        // just show the window.
        if (mediaType == 0 && videoInfo != null && intent.getBooleanExtra("EXTRA_ACTION", false)) {
            play(videoInfo);
        }
        return START_NOT_STICKY;
    }

    private void showWindow(final Intent intent, int mediaType) {
        // A repeated start replaces the old window instead of adding a second overlay.
        removeWindow();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatingView = LayoutInflater.from(this).inflate(R.layout.floating_video_window, null);
        TextView title = (TextView) floatingView.findViewById(R.id.floating_title);
        if (mediaType == 0) {
            // For video, EXTRA is a JSON string; for radio it is a Parcelable HenanBean, so each
            // branch reads it its own way.
            DianshiBean.DataBean.ListsBean item = GSON.toObject(intent.getStringExtra("EXTRA"), DianshiBean.DataBean.ListsBean.class);
            title.setText(item == null ? "" : item.getTitle());
        } else {
            HenanBean henanBean = intent.getParcelableExtra("EXTRA");
            title.setText(henanBean == null ? "" : henanBean.getName());
        }
        ((TextureView) floatingView.findViewById(R.id.floating_texture)).setSurfaceTextureListener(this);
        floatingView.findViewById(R.id.floating_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFloatingService();
            }
        });
        floatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to the screen that was left, with the position reached here.
                Intent back = new Intent().setComponent((ComponentName) intent.getParcelableExtra("EXTRA_2"));
                // putExtras copies every original extra first, so the EXTRA_1 put below replaces
                // the stored position with the point this player has reached.
                back.putExtras(intent);
                VideoInfo videoInfo = intent.getParcelableExtra("EXTRA_1");
                if (player != null && videoInfo != null) {
                    back.putExtra("EXTRA_1", new VideoInfo(videoInfo.getPath(), player.getCurrentPosition()));
                }
                // Required because the activity is started from a Service context, which has no
                // task of its own.
                back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(back);
            }
        });

        // Uses TYPE_APPLICATION_OVERLAY from Android O on and TYPE_PHONE before it.
        // FLAG_NOT_FOCUSABLE passes key input to whatever is underneath, and the gravity puts the
        // window in the bottom-right corner.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        windowManager.addView(floatingView, params);
    }

    /**
     * Plays the video on the app's shared player from the position the screen had reached.
     */
    private void play(VideoInfo videoInfo) {
        // Calls MyApp.releasePlayer before initDefaultPlayer, then keeps the returned player for
        // this video.
        MyApp.myApp.releasePlayer();
        player = MyApp.myApp.initDefaultPlayer();
        final long position = videoInfo.getPosition();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Seeks only when the saved position is positive; 0 starts from the beginning.
                if (position > 0) {
                    mp.seekTo(position);
                }
                mp.start();
            }
        });
        // If the texture already exists, the surface is attached now. Otherwise
        // onSurfaceTextureAvailable attaches it once it appears.
        if (surface != null) {
            player.setSurface(surface);
        }
        try {
            player.setDataSource(videoInfo.getPath());
            player.prepareAsync();
        } catch (Exception e) {
            LogUtils.e("悬浮窗播放", e.toString());
        }
    }

    private void removeWindow() {
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
    }

    /**
     * Closes the window, stops the video it played and stops the service.
     */
    public void finishFloatingService() {
        removeWindow();
        releaseVideo();
        // Clears the static handle only if it is this instance, so a newer instance's handle is
        // not wiped.
        if (floatingVideoService == this) {
            floatingVideoService = null;
        }
        stopSelf();
    }

    private void releaseVideo() {
        if (player != null) {
            // The player that is MyApp's ijkMediaPlayer is released through MyApp.releasePlayer;
            // any other player is released directly.
            if (player == MyApp.myApp.ijkMediaPlayer) {
                MyApp.myApp.releasePlayer();
            } else {
                player.release();
            }
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        // Same teardown as finishFloatingService, for when the service is destroyed. Each step
        // checks for null first, so running both does nothing twice.
        removeWindow();
        releaseVideo();
        if (floatingVideoService == this) {
            floatingVideoService = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Wraps the texture in a Surface and hands it to the player if one exists already.
        surface = new Surface(surfaceTexture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Detaches the surface only from the shared ijkMediaPlayer. Returning true lets the
        // TextureView release the SurfaceTexture itself.
        if (player != null && player == MyApp.myApp.ijkMediaPlayer) {
            player.setSurface(null);
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
