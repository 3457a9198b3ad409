/*
 * Hosts PodcastFragment in a bare AppCompatActivity and waits for its grid to fill from the local
 * server. It then taps one category cell and builds PlayerMusicActivity from the intent
 * Robolectric recorded. The checks are that the player names that category and plays its first
 * track. The MyApp player is released at the end because it outlives both screens.
 */
package com.lornelor.xwzx.m_walkmusic;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.lornelor.xwzx.LocalServerTestBase;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PodcastFragmentTest extends LocalServerTestBase {

    @Test
    public void aCategoryCellOpensThePlayerOnItsOwnCategory() {
        // A 60000 ms media length with no preparation delay, so playback starts without waiting.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        waitUntil(() -> MyApp.myApp.textSizeStyle != null);
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PodcastFragment()).commitNow();
        GridView grid = host.get().findViewById(R.id.pod_grid);
        waitUntil(() -> grid.getCount() == 6); // the search header row and the three categories
        // Lays out the grid so a cell can be clicked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        grid.performItemClick(null, 4, 0); // the second cell: 历史故事会
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        // Robolectric records the started activity instead of launching it, so the player is built
        // from that intent.
        ActivityController<PlayerMusicActivity> player = Robolectric.buildActivity(PlayerMusicActivity.class, opened).setup();
        waitUntil(() -> MyApp.getMyApp().getPlayerState() == 0);
        assertEquals("历史故事会", ((TextView) player.get().findViewById(R.id.text_02)).getText().toString());
        assertEquals("古城的城门", ((TextView) player.get().findViewById(R.id.title_text)).getText().toString());

        player.pause().stop().destroy();
        host.pause().stop().destroy();
        // Player state lives in MyApp and would otherwise carry over into later tests.
        MyApp.getMyApp().releasePlayer();
    }
}
