package com.lornelor.xwzx.activity;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;

import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.MyPlayer;
import com.lornelor.xwzx.m_share.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Background player of the radio and other streams, on the app's shared player (MyApp.ijkMediaPlayer,
 * so MyApp.getPlayerState() sees it). Started by MyApp.startMusicService() with EXTRA (the stream)
 * and EXTRA_ACTION (true: a player already set up goes on; false: the stream starts again). While it
 * runs it takes the broadcast MUSIC_OPERATION_ACTION with EXTRA_TYPE:
 * existservice (play EXTRA, as a start does), posue (pause), continue (play on), seekbar (seek to
 * MyApp.getSeekbar()), timerstart (every second keep the position in MyApp.seekbar and the length in
 * MyApp.zongshichang), timer (stop that).
 */
public class AudioPlayService extends Service {
    public static final String MUSIC_OPERATION_ACTION = "MUSIC_OPERATION_ACTION";
    /**
     * The running service, or null.
     */
    public static AudioPlayService audioPlayService;

    private MyPlayer player;
    private Timer timer;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("EXTRA_TYPE");
            if (type == null) {
                return;
            }
            switch (type) {
                case "existservice":
                    play(intent.getStringExtra("EXTRA"), intent.getBooleanExtra("EXTRA_ACTION", false));
                    break;
                case "posue":
                    if (!isReleased() && player.isPlaying()) player.pause();
                    break;
                case "continue":
                    if (!isReleased()) player.start();
                    break;
                case "seekbar":
                    if (!isReleased()) player.seekTo(MyApp.getMyApp().getSeekbar());
                    break;
                case "timerstart":
                    startTimer();
                    break;
                case "timer":
                    stopTimer();
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        audioPlayService = this;
        registerReceiver(receiver, new IntentFilter(MUSIC_OPERATION_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        audioPlayService = this;
        if (intent != null) {
            play(intent.getStringExtra("EXTRA"), intent.getBooleanExtra("EXTRA_ACTION", false));
        }
        return START_NOT_STICKY;
    }

    /**
     * True once this service's player is gone: the service stopped, or the shared player was released
     * or replaced by another screen's.
     */
    public boolean isReleased() {
        return player == null || MyApp.getMyApp().ijkMediaPlayer != player;
    }

    private void play(String url, boolean goOn) {
        if (goOn && !isReleased()) {
            player.start();
            return;
        }
        MyApp app = MyApp.getMyApp();
        app.releasePlayer();
        player = app.initDefaultPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mp.start();
            }
        });
        try {
            player.setDataSource(this, Uri.parse(url), url);
            player.prepareAsync();
        } catch (Exception e) {
            LogUtils.e("AudioPlayService", "cannot play " + url + ": " + e);
        }
    }

    private void startTimer() {
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!isReleased()) {
                    MyApp.getMyApp().setSeekbar((int) player.getCurrentPosition());
                    MyApp.getMyApp().setZongshichang((int) player.getDuration());
                }
            }
        }, 0, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        unregisterReceiver(receiver);
        if (!isReleased()) {
            MyApp.getMyApp().releasePlayer();
        }
        player = null;
        if (audioPlayService == this) {
            audioPlayService = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
