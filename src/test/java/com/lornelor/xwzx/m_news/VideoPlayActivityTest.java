/*
 * Drives VideoPlayActivity through Robolectric against the local server from LocalServerTestBase.
 * Each test opens the screen with an item passed as JSON under "EXTRA", starts playback by
 * clicking the player's restart_or_pause control, and then checks the result on the views and on
 * the server's own records. The first test, for a logged-in reader, covers the description toggle,
 * favourite, follow and like. The other three cover sharing before the detail has loaded and
 * leaving while the video plays, both with and without overlay permission. The @Before hook runs
 * before each test so that a played clip can be prepared.
 */
package com.lornelor.xwzx.m_news;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lornelor.xwzx.LocalServerTestBase;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.model.local.VideoInfo;
import com.lornelor.xwzx.pysh.SharePreferenceU;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoPlayActivityTest extends LocalServerTestBase {

    @Before
    public void mediaInfo() {
        // Robolectric's ShadowMediaPlayer needs media info for each data source. This provider
        // gives every source a 60000 ms duration and a 10 ms preparation delay, which the 100 ms
        // idle in play() outlasts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
    }

    /** The item as the short-video list hands it on (no xadimg: no ad). */
    private ActivityController<VideoPlayActivity> open(int itemid) {
        // The item is built by hand with no xadimg field, so the screen has no ad, as the first
        // test checks. Its video URL points at the local server's clip-c.mp4, which the
        // floating-window test later finds in the VideoInfo.
        String item = "{\"itemid\":" + itemid + ",\"moduleid\":57,\"type\":2,\"title\":\"清晨的菜市场\","
                + "\"introduce\":\"六点钟的烟火气。\",\"video\":\"" + server.baseUrl() + "/files/video/clip-c.mp4\","
                + "\"copyfrom\":\"青川视频\",\"catname\":{\"catname\":\"短视频\"},\"addtime\":\"1717164000\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("EXTRA", item);
        // Robolectric's setup() carries the activity through create, start, resume and visible, so
        // its views can be used at once.
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
    }

    private static void play(VideoPlayActivity activity) {
        // The restart_or_pause button is looked up inside nice_video. The 100 ms of main-looper
        // time that follows lets the 10 ms preparation finish before the player state is checked.
        activity.findViewById(R.id.nice_video).findViewById(R.id.restart_or_pause).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void playsTogglesDescriptionFavouritesFollowAndLike() {
        // A token is issued for reader 1001 and stored under New_Login before the screen opens.
        // The favourite, follow and like calls below therefore act as that reader, and the
        // server's saves, follows and likers for "1001" can be checked.
        String token = server.issueToken("1001");
        SharePreferenceU.write("New_Login", "{\"nickname\":\"本地读者\",\"token\":\"" + token + "\"}");
        VideoPlayActivity activity = open(5701).get();
        TextView origin = activity.findViewById(R.id.origintext);
        // The origin text fills in only once the detail has arrived, so waiting on it makes the
        // later clicks run against a loaded screen.
        waitUntil(() -> origin.getText().toString().equals("来源：短视频"));
        assertEquals(View.GONE, activity.findViewById(R.id.ad).getVisibility());

        play(activity);
        assertEquals(0, MyApp.getMyApp().getPlayerState());

        View toggle = activity.findViewById(R.id.showDescripImg);
        View descrip = activity.findViewById(R.id.descriptext);
        toggle.performClick();
        assertEquals(View.VISIBLE, descrip.getVisibility());
        toggle.performClick();
        assertEquals(View.GONE, descrip.getVisibility());

        View collect = activity.findViewById(R.id.collectimg);
        collect.performClick();
        waitUntil(collect::isSelected);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The server lists a favourite as moduleid and itemid joined by a comma, so the opened
        // item's 57 and 5701 give "57,5701". The second click must leave this list empty again.
        assertEquals(Collections.singletonList("57,5701"), server.saves("1001"));
        collect.performClick();
        waitUntil(() -> !collect.isSelected());
        assertTrue(server.saves("1001").isEmpty());

        View follow = activity.findViewById(R.id.gzlayout);
        follow.performClick();
        waitUntil(follow::isSelected);
        assertTrue(server.follows("1001").contains("3006")); // 青川视频
        activity.findViewById(R.id.praisetext).performClick();
        waitUntil(activity.getPraiseimg()::isSelected);
        // After one like, the counter text reads "1" and the server's likers for item 5701 hold
        // only 1001.
        assertEquals("1", activity.getPraisetext().getText().toString());
        assertEquals("[1001]", server.likers("5701").toString());
    }

    @Test
    public void shareWithoutTheVideosDetailSaysItIsLoading() {
        VideoPlayActivity activity = open(5799).get(); // the server has no detail for it
        // settle gives the detail request time to fail. The share click then meets a screen that
        // still has no detail and answers with the loading toast.
        settle(500);
        activity.findViewById(R.id.shareimg).performClick();
        assertEquals("正在加载...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingWhilePlayingFloatsTheVideoAndReturningClosesIt() {
        // With overlay permission granted, stopping the activity while a video plays starts
        // FloatingVideoService instead of ending playback.
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<VideoPlayActivity> screen = open(5701);
        play(screen.get());

        screen.pause().stop(); // the user goes to another app
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingVideoService.class.getName(), started.getComponent().getClassName());
        // The clip travels to the service as a VideoInfo parcel under EXTRA_1, and the same key
        // carries it back to the activity below.
        VideoInfo info = started.getParcelableExtra("EXTRA_1");
        assertTrue(info.getPath().endsWith("/files/video/clip-c.mp4"));

        // The service is created and started with the exact intent the activity sent, using
        // startId 1.
        FloatingVideoService floating = Robolectric.buildService(FloatingVideoService.class, started).create().startCommand(0, 1).get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(FloatingVideoService.floatingVideoService);
        assertEquals(0, MyApp.getMyApp().getPlayerState()); // the floating window plays on

        // Five seconds of looper time let the floating player advance, so the position handed back
        // must be at least 5000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The floating window is reached through the shadow of the WindowManager. It is picked out
        // from the added views as the one that contains floating_title.
        ShadowWindowManagerImpl windows = Shadow.extract(floating.getSystemService(Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            if (window.findViewById(R.id.floating_title) != null) {
                window.performClick(); // a tap on the floating window
            }
        }
        Intent back = shadowOf(floating).getNextStartedActivity();
        long reached = ((VideoInfo) back.getParcelableExtra("EXTRA_1")).getPosition();
        assertTrue(reached >= 5000);
        // The position in the return intent is kept as reached. After the screen reopens, the
        // shared player must stand at or past it, which shows that playback went on rather than
        // starting over.
        Robolectric.buildActivity(VideoPlayActivity.class, back).setup(); // back to the video screen
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Reopening the video screen must clear the static floatingVideoService reference.
        assertNull(FloatingVideoService.floatingVideoService);
        assertEquals(0, MyApp.getMyApp().getPlayerState()); // plays on from where the window was
        assertTrue(MyApp.getMyApp().ijkMediaPlayer.getCurrentPosition() >= reached);
    }

    @Test
    public void backWithoutOverlayPermissionAsksAndNeverAgainStopsTheVideo() {
        // ShadowSettings.setCanDrawOverlays is not called here, so pressing back asks with a
        // dialog instead of floating the video.
        VideoPlayActivity activity = open(5701).get();
        play(activity);
        activity.findViewById(R.id.back_001).performClick();
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick(); // 不再提示
        // Choosing btn1 finishes the activity, sets the player state to -1 and turns off the
        // stored choice to allow floating windows.
        assertTrue(activity.isFinishing());
        assertEquals(-1, MyApp.getMyApp().getPlayerState());
        assertFalse(SharePreferenceU.isAllowFloatingWindow());
    }
}
