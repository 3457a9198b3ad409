/*
 * Robolectric tests of AudioPlayService, driven through MyApp's player calls against audio files
 * the local backend serves. Each test takes the service intent MyApp recorded, builds the service
 * with it by hand and polls getPlayerState: it waits for 0 after a start, 1 after one switch, 0
 * after the next, and expects -1 once the service is destroyed. The cases cover a second stream
 * taken by a running service, the floating mini-player on Home, and a radio station played after a
 * podcast.
 */
package com.lornelor.xwzx.activity;

import android.content.Intent;

import com.lornelor.xwzx.HomeActivity;
import com.lornelor.xwzx.LocalServerTestBase;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_video.RadioPlayActivity;
import com.lornelor.xwzx.m_walkmusic.PlayerMusicActivity;
import com.lornelor.xwzx.personview.Floating.FloatingView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class AudioPlayServiceTest extends LocalServerTestBase {

    @Before
    public void mediaInfo() {
        // Every media source reports a 600000 ms duration and no preparation delay, so the shadow
        // player prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    @Test
    public void playsTheStreamAndAnswersPauseAndContinue() {
        MyApp app = MyApp.getMyApp();
        app.setUrl(server.baseUrl() + "/files/audio/radio-1.wav");
        app.startMusicService();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AudioPlayService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) hands flags 0 and start id 1 to onStartCommand.
        ServiceController<AudioPlayService> service = Robolectric.buildService(AudioPlayService.class, started).create().startCommand(0, 1);
        waitUntil(() -> app.getPlayerState() == 0);
        // audioPlayService is the static reference to the live service.
        assertFalse(AudioPlayService.audioPlayService.isReleased());

        app.switchPlayerState();
        waitUntil(() -> app.getPlayerState() == 1);
        app.switchPlayerState();
        waitUntil(() -> app.getPlayerState() == 0);

        // A running service takes the next stream by broadcast, without a second start.
        app.setUrl(server.baseUrl() + "/files/audio/radio-2.wav");
        app.startMusicService();
        // No second start is recorded: the running service must take the new URL from the
        // broadcast.
        assertNull(shadowOf(app).getNextStartedService());
        waitUntil(() -> app.getPlayerState() == 0);

        service.destroy();
        // Destroy must clear the static reference and put the state back to -1.
        assertNull(AudioPlayService.audioPlayService);
        assertEquals(-1, app.getPlayerState());
    }

    @Test
    public void homeShowsTheFloatingPlayerWhileAudioPlays() {
        MyApp app = MyApp.getMyApp();
        app.setUrl(server.baseUrl() + "/files/audio/radio-1.wav");
        app.startMusicService();
        ServiceController<AudioPlayService> service = Robolectric.buildService(AudioPlayService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitUntil(() -> app.getPlayerState() == 0);

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // While audio plays, Home attaches the floating view to its content frame.
        assertSame(home.get().findViewById(android.R.id.content), FloatingView.get().getView().getParent());
        app.switchPlayerState();
        waitUntil(() -> app.getPlayerState() == 1);
        // Pausing and resuming Home after the audio pauses makes it check again, and the floating
        // view is then gone, getView returning null.
        home.pause().resume();
        assertNull(FloatingView.get().getView());

        home.pause().stop().destroy();
        service.destroy();
    }

    @Test
    public void aStationAfterAPodcastPlaysAndTakesTheMiniPlayer() {
        MyApp app = MyApp.getMyApp();
        String station = server.baseUrl() + "/files/audio/radio-1.wav";
        app.setUrl(station);
        app.startMusicService();
        ServiceController<AudioPlayService> service = Robolectric.buildService(AudioPlayService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitUntil(() -> app.getPlayerState() == 0);

        // a podcast track takes over, and the user leaves its player while it plays
        ActivityController<PlayerMusicActivity> podcast = Robolectric.buildActivity(PlayerMusicActivity.class,
                new Intent(app, PlayerMusicActivity.class).putExtra("content", "{\"catid\":2,\"itemid\":5404,\"catname\":\"历史故事会\",\"introduce\":\"\",\"listpic\":\"\"}")).setup();
        // Polls until the podcast list has loaded into mp3list and the player is back at 0.
        waitUntil(() -> app.mp3list != null && app.getPlayerState() == 0);
        podcast.pause().stop().destroy();

        // the radio player opened on the station plays it, not the podcast
        ActivityController<RadioPlayActivity> radio = Robolectric.buildActivity(RadioPlayActivity.class,
                new Intent(app, RadioPlayActivity.class).putExtra("stream", station)).setup();
        radio.get().findViewById(R.id.radio_play).performClick();
        // The radio button records another service start; that intent is delivered to the running
        // service with start id 2.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // The service's player must be playing the station and not be left released after the
        // podcast screen closed.
        waitUntil(() -> app.getPlayerState() == 0 && !AudioPlayService.audioPlayService.isReleased());
        radio.pause().stop().destroy();

        // back on Home the mini-player opens the radio player
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Clicking the mini-player must record a start of RadioPlayActivity, the player of the
        // stream last started.
        FloatingView.get().getView().performClick();
        assertEquals(RadioPlayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.pause().stop().destroy();
        service.destroy();
    }
}
