/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player), a library that can't be had here: not served
 * by any registry this build reaches (and its native player can't run on this host). The player
 * interface and its listeners.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;

/** A media player; the listeners receive the player that calls them. */
public interface IMediaPlayer {

    void setSurface(Surface surface);

    void setDataSource(String path) throws IOException;

    void setDataSource(Context context, Uri uri) throws IOException;

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(long msec);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    /** what/extra as android.media.MediaPlayer reports them; true = handled. */
    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
