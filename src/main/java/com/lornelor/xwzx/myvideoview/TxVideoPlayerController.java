/*
 * Draws the overlay on a NiceVideoPlayer and reacts to the states the player pushes through
 * onPlayStateChanged. Each state decides whether the cover and title show, which icon the button
 * has, and whether a one-second progress loop runs on the main-thread Handler. Taps on the button
 * and releases of the seek bar call back into the player, so setNiceVideoPlayer (called from the
 * player's setController) must come before any tap or tick.
 */
package com.lornelor.xwzx.myvideoview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelor.xwzx.R;
import com.lornelor.xwzx.pysh.EncryptData;

/**
 * Describe:播放器控制层: cover image, title, play/pause button, progress bar with the played
 * and total time. The cover shows until the video plays and again when it ends or stops.
 */
public class TxVideoPlayerController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private NiceVideoPlayer mNiceVideoPlayer;
    private ImageView mImage;
    private TextView mTitle;
    private ImageView mRestartPause;
    private TextView mPosition;
    private TextView mDuration;
    private SeekBar mSeek;
    /**
     * The Handler is bound to the main looper, so the progress runnable updates the views on the
     * UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The runnable reposts itself every 1000 ms. onPlayStateChanged removes it on every state
     * change, and only STATE_PLAYING posts it again.
     */
    private final Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            mHandler.postDelayed(this, 1000);
        }
    };

    public TxVideoPlayerController(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.tx_video_player_controller, this, true);
        mImage = (ImageView) findViewById(R.id.image);
        mTitle = (TextView) findViewById(R.id.title);
        mRestartPause = (ImageView) findViewById(R.id.restart_or_pause);
        mPosition = (TextView) findViewById(R.id.position);
        mDuration = (TextView) findViewById(R.id.duration);
        mSeek = (SeekBar) findViewById(R.id.seek);
        mRestartPause.setOnClickListener(this);
        mSeek.setOnSeekBarChangeListener(this);
    }

    void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * The length shown before the video plays (ms).
     */
    public void setLenght(long length) {
        mDuration.setText(EncryptData.shichang(length));
    }

    /**
     * The cover image.
     */
    public ImageView imageView() {
        return mImage;
    }

    void onPlayStateChanged(int state) {
        // Removing the callback first means a second PLAYING state cannot start a second loop
        // beside the first.
        mHandler.removeCallbacks(mUpdateProgress);
        switch (state) {
            case NiceVideoPlayer.STATE_PLAYING:
                mImage.setVisibility(View.GONE);
                mTitle.setVisibility(View.GONE);
                mRestartPause.setImageResource(R.drawable.nice_player_pause);
                mHandler.post(mUpdateProgress);
                break;
            case NiceVideoPlayer.STATE_PAUSED:
            case NiceVideoPlayer.STATE_PREPARING:
                mRestartPause.setImageResource(R.drawable.nice_player_start);
                break;
            // An error shows a toast and then falls into default, so the cover returns as it does
            // for IDLE and COMPLETED.
            case NiceVideoPlayer.STATE_ERROR:
                Toast.makeText(getContext(), R.string.video_play_error, Toast.LENGTH_SHORT).show();
                // fall through: back to the cover
            default:
                mImage.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                mRestartPause.setImageResource(R.drawable.nice_player_start);
                mSeek.setProgress(0);
                mPosition.setText(EncryptData.shichang(0));
                break;
        }
    }

    private void updateProgress() {
        // Calling release moves the player to STATE_IDLE, which brings the cover back through
        // onPlayStateChanged.
        if (!mNiceVideoPlayer.ownsPlayer()) {
            // Another player took the shared player: this one is no longer playing.
            mNiceVideoPlayer.release();
            return;
        }
        long position = mNiceVideoPlayer.getCurrentPosition();
        long duration = mNiceVideoPlayer.getDuration();
        mPosition.setText(EncryptData.shichang(position));
        mDuration.setText(EncryptData.shichang(duration));
        // The bar runs from 0 to 100. For example, position 30000 with duration 120000 gives 25.
        // The float keeps the product from being cut down by integer division, and a duration of 0
        // (not yet known) shows 0.
        mSeek.setProgress(duration > 0 ? (int) (100f * position / duration) : 0);
    }

    @Override
    public void onClick(View v) {
        if (v == mRestartPause) {
            if (mNiceVideoPlayer.getCurrentState() == NiceVideoPlayer.STATE_PLAYING) {
                mNiceVideoPlayer.pause();
            } else if (mNiceVideoPlayer.getCurrentState() != NiceVideoPlayer.STATE_PREPARING) {
                mNiceVideoPlayer.restart();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // This turns the percent back into milliseconds. Progress 25 of 120000 ms gives 3000000 /
        // 100 = 30000 ms, and multiplying before dividing keeps the long precise.
        mNiceVideoPlayer.seekTo(mNiceVideoPlayer.getDuration() * seekBar.getProgress() / 100);
    }
}
