/*
 * Drives PlayerMusicActivity, opened on one category passed as the "content" extra, against the
 * local server and the player state held in MyApp. The tests cover the previous, next and play
 * controls with their toasts and the highlighted row, moving on when a track ends, row taps,
 * favourites saved per user on the server, a single page request for repeated scroll stops, and no
 * updates to a destroyed screen. setUp fakes a 60 s media length and prepares the preferences
 * store. tearDown destroys the screen if a test has not already done so and releases the app's
 * player, which outlives the activity.
 */
package com.lornelor.xwzx.m_walkmusic;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornelor.xwzx.LocalServerTestBase;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.pysh.SharePreferenceU;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PlayerMusicActivityTest extends LocalServerTestBase {
    /**
     * The category JSON used by every test; its itemid 5404 reappears in the saved favourite
     * checked below.
     */
    private static final String HISTORY = "{\"catid\":2,\"itemid\":5404,\"catname\":\"历史故事会\",\"introduce\":\"讲讲这座城的过去。\",\"listpic\":\"\"}";
    /**
     * Set by open(). tearDown calls controller.get(), so every test must call open first.
     */
    private ActivityController<PlayerMusicActivity> controller;

    @Before
    public void setUp() {
        // At 60000 ms per track, the 61-second idles below pass the end of the first track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        waitUntil(() -> MyApp.myApp.textSizeStyle != null);
        // The favourites test writes the login entry through SharePreferenceU, which needs the
        // preferences initialised first.
        SharePreferenceU.initPrefers(MyApp.myApp);
    }

    @After
    public void tearDown() {
        // One test destroys the screen itself, so this guard avoids destroying it twice.
        if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        MyApp.getMyApp().releasePlayer();
    }

    private PlayerMusicActivity open(String category) {
        Intent intent = new Intent(MyApp.myApp, PlayerMusicActivity.class).putExtra("content", category);
        controller = Robolectric.buildActivity(PlayerMusicActivity.class, intent).setup();
        return controller.get();
    }

    private static String text(PlayerMusicActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(PlayerMusicActivity a, int id) {
        a.findViewById(id).performClick();
        // Runs the main-looper work the click posted, so its toast and view changes are visible to
        // the asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void playsTheCategoryWithItsControlsAndHighlightsTheTrack() {
        PlayerMusicActivity a = open(HISTORY);
        waitUntil(() -> MyApp.getMyApp().getPlayerState() == 0);
        assertEquals("古城的城门", text(a, R.id.title_text));

        tap(a, R.id.player_01);
        // On the first track, "previous" only shows a toast and the title stays the same.
        assertEquals("没有上一首", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.player_03);
        assertEquals("进入下一首", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> MyApp.getMyApp().getPlayerState() == 0);
        assertEquals("码头与商帮", text(a, R.id.title_text));
        assertEquals("洛水码头的兴衰。", text(a, R.id.context_text));
        ListView list = a.findViewById(R.id.listview);
        TextView row1 = list.getAdapter().getView(1, null, list).findViewById(R.id.text_title);
        // The adapter builds row 1 afresh, so its title colour reflects the current track, which
        // is drawn in R.color.hong.
        assertEquals(a.getResources().getColor(R.color.hong), row1.getCurrentTextColor());

        tap(a, R.id.player_02);
        assertEquals(1, MyApp.getMyApp().getPlayerState());
        assertEquals(R.drawable.ic_new_player_pause,
                shadowOf(((ImageView) a.findViewById(R.id.player_02)).getDrawable()).getCreatedFromResId());
        tap(a, R.id.player_02);
        assertEquals(0, MyApp.getMyApp().getPlayerState());

        tap(a, R.id.player_01);
        assertEquals("进入上一首", ShadowToast.getTextOfLatestToast());
        assertEquals("古城的城门", text(a, R.id.title_text));
    }

    @Test
    public void aTrackEndMovesOnAndARowTapPlaysThatRow() {
        PlayerMusicActivity a = open(HISTORY);
        waitUntil(() -> MyApp.getMyApp().getPlayerState() == 0);

        // 61 seconds exceeds the 60000 ms track, so completion fires and item 1 starts.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitUntil(() -> MyApp.getMyApp().getPlayerState() == 0);
        assertEquals(1, MyApp.getMyApp().item);
        assertEquals("码头与商帮", text(a, R.id.title_text));

        ListView list = a.findViewById(R.id.listview);
        list.performItemClick(null, 0, 0);
        waitUntil(() -> MyApp.getMyApp().getPlayerState() == 0);
        assertEquals(0, MyApp.getMyApp().item);
        assertEquals("古城的城门", text(a, R.id.title_text));
    }

    @Test
    public void favouriteIsSavedOnTheServerAndTakenBack() {
        String token = server.issueToken("1001");
        // The stored login carries the server-issued token for user 1001, which the screen uses
        // for the favourite requests.
        SharePreferenceU.write("New_Login", "{\"nickname\":\"听众\",\"token\":\"" + token + "\"}");
        PlayerMusicActivity a = open(HISTORY);
        // Waits both for playback and for the screen's single /jwt/saves lookup.
        waitUntil(() -> MyApp.getMyApp().getPlayerState() == 0 && server.requestCount("/jwt/saves") == 1);
        settle(300); // the track's favourite state has arrived
        TextView souchang = a.findViewById(R.id.souchang);

        souchang.performClick();
        waitUntil(() -> "已收藏".equals(souchang.getText().toString()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The server's favourites for user 1001 now hold exactly this one entry.
        assertEquals(Collections.singletonList("54,5404"), server.saves("1001"));

        souchang.performClick();
        waitUntil(() -> "收藏".equals(souchang.getText().toString()));
        assertEquals(Collections.emptyList(), server.saves("1001"));
    }

    @Test
    public void twoStopsAtTheListEndBeforeItsReplyAskForTheNextPageOnce() {
        PlayerMusicActivity a = open(HISTORY);
        waitUntil(() -> MyApp.getMyApp().getPlayerState() == 0);
        ((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(1).select(); // 节目
        ListView list = a.findViewById(R.id.listview);
        list.setSelection(list.getCount() - 1); // scrolled to the last row
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        // Counted just before the two idle events, so the assertion isolates the requests they
        // cause.
        int asked = server.requestCount("/list_music");

        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second idle arrives before the first request's reply, and only one request may
        // result.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle(500);
        assertEquals(asked + 1, server.requestCount("/list_music"));
    }

    @Test
    public void theClosedScreenIsNoLongerUpdatedWhenTheNextTrackPlays() {
        PlayerMusicActivity a = open(HISTORY);
        waitUntil(() -> MyApp.getMyApp().getPlayerState() == 0);
        // The screen is destroyed while its track is still playing.
        controller.pause().stop().destroy();

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61)); // the track ends
        waitUntil(() -> MyApp.getMyApp().getPlayerState() == 0);
        assertEquals(1, MyApp.getMyApp().item);
        SeekBar seekBar = a.findViewById(R.id.seekbar);
        // Max 1 acts as a marker: if the destroyed screen were still updated when the next track
        // starts, its seekbar max would change.
        seekBar.setMax(1);
        settle(1500);
        assertEquals(1, seekBar.getMax());
    }
}
