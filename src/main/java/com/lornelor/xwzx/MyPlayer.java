package com.lornelor.xwzx;

import android.content.Context;
import android.net.Uri;

import com.lornelor.xwzx.m_share.utils.LogUtils;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The app's one shared audio player (MyApp.ijkMediaPlayer). Its listeners stay set across
 * reset(), so a screen that switches tracks with reset() and setDataSource() keeps the
 * OnPrepared/OnCompletion listeners set when the player was created.
 */
public class MyPlayer extends IjkMediaPlayer {

    /**
     * Plays uri; path is the address uri was parsed from, logged so the playing track can be
     * followed.
     */
    public void setDataSource(Context context, Uri uri, String path) throws IOException {
        LogUtils.i("MyPlayer", "setDataSource " + path);
        setDataSource(context, uri);
    }
}
