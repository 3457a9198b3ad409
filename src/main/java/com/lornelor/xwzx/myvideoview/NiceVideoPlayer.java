package com.lornelor.xwzx.myvideoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.MyPlayer;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Describe:视频播放控件
 * <p>
 * The picture is drawn on a TextureView and the TxVideoPlayerController lies on top of it.
 * Playback goes through the app's one shared player (MyApp.ijkMediaPlayer): starting a video stops
 * whatever that player was playing, and the video screens can hand the video on to the floating
 * window from it.
 */
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;

    private int mCurrentState = STATE_IDLE;
    private String mUrl;
    private MyPlayer mMediaPlayer;
    private Surface mSurface;
    private TxVideoPlayerController mController;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Sets the video to play. A player moved on to another video (a recycled list row) first
     * stops the one it was playing.
     */
    public void setUp(String url, Map<String, String> headers) {
        if (mCurrentState != STATE_IDLE && !TextUtils.equals(url, mUrl)) {
            release();
        }
        mUrl = url;
    }

    public void setController(TxVideoPlayerController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        mController.setNiceVideoPlayer(this);
        addView(mController, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mController.onPlayStateChanged(mCurrentState);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * Plays from the start: this becomes the one current player, the shared player is made anew
     * for this video and prepared; it starts once prepared.
     */
    public void start() {
        start(0);
    }

    /**
     * As start(), from position (ms) on: where the floating window had got to.
     */
    public void start(final long position) {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        MyApp.myApp.releasePlayer();
        mMediaPlayer = MyApp.myApp.initDefaultPlayer();
        mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (mp == mMediaPlayer) {
                    if (position > 0) {
                        mp.seekTo(position);
                    }
                    mp.start();
                    setState(STATE_PLAYING);
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (mp == mMediaPlayer) {
                    setState(STATE_COMPLETED);
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (mp == mMediaPlayer) {
                    setState(STATE_ERROR);
                }
                return true;
            }
        });
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        try {
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (Exception e) {
            setState(STATE_ERROR);
        }
    }

    public void pause() {
        if (mCurrentState == STATE_PLAYING && ownsPlayer()) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    /**
     * Carries on after a pause; when another player took the shared player meanwhile, the video
     * starts again from the beginning.
     */
    public void restart() {
        if (mCurrentState == STATE_PAUSED && ownsPlayer()) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        } else {
            start();
        }
    }

    public void seekTo(long position) {
        if (ownsPlayer()) {
            mMediaPlayer.seekTo(position);
        }
    }

    public long getDuration() {
        return ownsPlayer() ? mMediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return ownsPlayer() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * True while the shared player is still the one this view made (another screen or the audio
     * service may have replaced it).
     */
    public boolean ownsPlayer() {
        return mMediaPlayer != null && mMediaPlayer == MyApp.myApp.ijkMediaPlayer;
    }

    /**
     * Stops the video and goes back to the cover. The shared player is released only while it is
     * still this view's own.
     */
    public void release() {
        if (ownsPlayer()) {
            MyApp.myApp.releasePlayer();
        } else if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = null;
        setState(STATE_IDLE);
    }

    private void setState(int state) {
        mCurrentState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (ownsPlayer()) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (ownsPlayer()) {
            mMediaPlayer.setSurface(null);
        }
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
