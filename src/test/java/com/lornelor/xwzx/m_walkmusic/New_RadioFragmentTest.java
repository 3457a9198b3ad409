/*
 * Exercises the radio tab of WalkmanFragment hosted in HomeActivity, with all playback going
 * through the player state kept in MyApp. Picking a station sets the app's URL and starts
 * AudioPlayService, and the fragment's music button and RadioPlayActivity's play button both
 * change that same state. The second test checks that after the host is recreated, the restored
 * fragment still applies a new text size. setUp fakes every media length with ShadowMediaPlayer
 * and waits until the app has its text size style before any screen is built.
 */
package com.lornelor.xwzx.m_walkmusic;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelor.xwzx.HomeActivity;
import com.lornelor.xwzx.LocalServerTestBase;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.activity.AudioPlayService;
import com.lornelor.xwzx.m_video.RadioPlayActivity;
import com.lornelor.xwzx.model.local.TextSizeStyle;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class New_RadioFragmentTest extends LocalServerTestBase {

    @Before
    public void setUp() {
        // Every media source gets a 600000 ms (ten minute) length and no preparation delay, so
        // prepare completes at once and no track ends during a test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // The screens and the text-size test read MyApp.myApp.textSizeStyle, so setup waits until
        // the app has set it.
        waitUntil(() -> MyApp.myApp.textSizeStyle != null);
    }

    @Test
    public void aStationPickedOnTheRadioTabPlaysAndTheRadioPlayerShowsIt() {
        // The radio page is the second tab of WalkmanFragment, a page of Home.
        ActivityController<HomeActivity> host = Robolectric.buildActivity(HomeActivity.class).setup();
        WalkmanFragment walkman = new WalkmanFragment();
        // commitNow adds the fragment synchronously, so walkman.getView() is already non-null on
        // the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, walkman).commitNow();
        ((TabLayout) walkman.getView().findViewById(R.id.tablayout)).getTabAt(1).select();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // lays out the pagers and their pages
        ListView stations = walkman.getView().findViewById(R.id.programme_list);
        // Waits for the station list to fill from the local server with its four rows.
        waitUntil(() -> stations.getCount() == 4);
        MyApp app = MyApp.getMyApp();

        // Position 1 is the second station, so the app's URL becomes radio-2.wav under the
        // server's base URL.
        stations.performItemClick(null, 1, 1);
        assertEquals(server.baseUrl() + "/files/audio/radio-2.wav", app.getUrl());
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric does not run started services. The service is built from the recorded intent
        // and given onStartCommand with flags 0 and startId 1.
        ServiceController<AudioPlayService> service = Robolectric.buildService(AudioPlayService.class, started).create().startCommand(0, 1);
        waitUntil(() -> app.getPlayerState() == 0);

        ImageView music = walkman.getView().findViewById(R.id.music);
        music.performClick();
        waitUntil(() -> app.getPlayerState() == 1);
        // getCreatedFromResId reports which drawable resource the button now shows.
        assertEquals(R.drawable.ic_bo_pause, shadowOf(music.getDrawable()).getCreatedFromResId());

        // intentpayer is expected to start RadioPlayActivity, which the next lines read from the
        // app's recorded intents.
        app.intentpayer(app);
        Intent radio = shadowOf(app).getNextStartedActivity();
        assertEquals(RadioPlayActivity.class.getName(), radio.getComponent().getClassName());
        // The radio screen is built from the recorded intent, because Robolectric does not launch
        // it.
        ActivityController<RadioPlayActivity> radioScreen = Robolectric.buildActivity(RadioPlayActivity.class, radio).setup();
        RadioPlayActivity player = radioScreen.get();
        assertEquals("青川新闻广播", ((TextView) player.findViewById(R.id.radio_name)).getText().toString());
        player.findViewById(R.id.radio_play).performClick();
        shadowOf(getMainLooper()).idle();
        waitUntil(() -> app.getPlayerState() == 0);
        // Pressing play on the radio screen moves the shared state back to 0 and swaps that
        // button's icon.
        assertEquals(R.drawable.ic_guangbo, shadowOf(((ImageView) player.findViewById(R.id.radio_play)).getDrawable()).getCreatedFromResId());
        // Both screens are destroyed before the service they were driving.
        radioScreen.pause().stop().destroy();
        host.pause().stop().destroy();
        service.destroy();
    }

    @Test
    public void theRadioPageShownAfterARestoreTakesANewTextSize() {
        ActivityController<HomeActivity> host = Robolectric.buildActivity(HomeActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WalkmanFragment()).commitNow();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // recreate destroys HomeActivity and builds a new one. The fragment manager restores a new
        // WalkmanFragment, so the old reference is stale and the fragment is looked up again
        // below.
        host.recreate();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        WalkmanFragment walkman = (WalkmanFragment) host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);

        MyApp.myApp.textSizeStyle = TextSizeStyle.textSizeStyleDefault.largest();
        walkman.onTextSizeChanged();
        TextView tab = walkman.getView().findViewById(R.id.radio_jiemudan);
        // Compares float pixel sizes, so a 0.01 tolerance is allowed.
        assertEquals(MyApp.myApp.textSizeStyle.getText_normal_15(), tab.getTextSize(), 0.01);
        host.pause().stop().destroy();
    }
}
