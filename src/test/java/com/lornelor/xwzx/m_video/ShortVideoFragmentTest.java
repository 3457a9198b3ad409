/*
 * Checks the short-video page of HomeActivity and its VideoAdapter, using Robolectric and the
 * local server. The first test swipes the home pager to the video page and plays the first clip
 * inline. It then opens that clip in VideoPlayActivity and swipes back to see the inline player
 * stop. The second test feeds VideoAdapter two hand-built items and binds both to one reused row,
 * where playing must start nothing. The @Before media info lets the shadow player prepare any
 * clip.
 */
package com.lornelor.xwzx.m_video;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelor.xwzx.HomeActivity;
import com.lornelor.xwzx.LocalServerTestBase;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_news.VideoPlayActivity;
import com.lornelor.xwzx.model.mybeans.DianshiBean;
import com.lornelor.xwzx.myvideoview.VideoAdapter;
import com.lornelor.xwzx.pysh.GSON;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShortVideoFragmentTest extends LocalServerTestBase {

    @Before
    public void mediaInfo() {
        // Every data source reports a 60000 ms duration and prepares in 10 ms, which fits within
        // the 100 ms idles below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
    }

    @Test
    public void listsModule57AndPlaysInlineUntilThePageIsLeft() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.newmain_viewpager);
        pager.setCurrentItem(1); // the user swipes to the video page
        // The page's fragment is found among HomeActivity's fragments, and its list fills once the
        // pager shows it.
        ListView list = videoPage(home).getView().findViewById(R.id.pullrefreshList);
        waitUntil(() -> list.getCount() == 5); // the search header and the four short videos
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // getChildAt counts only laid-out rows, so the first video's adapter position, 1, which
        // comes after the search header, is shifted by the first visible position.
        View row = list.getChildAt(1 - list.getFirstVisiblePosition()); // the first video
        assertEquals("清晨的菜市场", ((TextView) row.findViewById(R.id.title)).getText().toString());

        row.findViewById(R.id.restart_or_pause).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, MyApp.getMyApp().getPlayerState());
        // Playing must also hide the row's image view.
        assertEquals(View.GONE, row.findViewById(R.id.image).getVisibility());

        // A click on the row itself, not on the player, opens VideoPlayActivity with the item as
        // JSON under EXTRA, where itemid 5701 marks the first video.
        row.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("EXTRA").contains("\"itemid\":5701"));

        pager.setCurrentItem(0); // back to the news page: the inline video stops
        // No looper idle comes before this check, so the player must already have stopped during
        // setCurrentItem itself.
        assertEquals(-1, MyApp.getMyApp().getPlayerState());
    }

    @Test
    public void aRowReusedForAnItemWithoutAVideoPlaysNothing() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = new ListView(home);
        // A bare ListView is enough as the parent, because the adapter is called directly rather
        // than through a laid-out list.
        VideoAdapter adapter = new VideoAdapter(home, Arrays.asList(
                GSON.toObject("{\"title\":\"清晨的菜市场\",\"video\":\"" + server.baseUrl() + "/files/video/clip-c.mp4\"}", DianshiBean.DataBean.ListsBean.class),
                GSON.toObject("{\"title\":\"没有视频\",\"video\":\"\"}", DianshiBean.DataBean.ListsBean.class)));
        View row = adapter.getView(0, null, list);
        // Passing the first row as convertView makes the adapter bind the second item, whose video
        // is empty, onto it. The play click must then leave the player state at -1.
        adapter.getView(1, row, list); // the list reuses the row for the second item
        row.findViewById(R.id.restart_or_pause).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(-1, MyApp.getMyApp().getPlayerState());
    }

    private static ShortVideoFragment videoPage(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShortVideoFragment) {
                return (ShortVideoFragment) f;
            }
        }
        // Failing here reports a missing page at once, instead of a NullPointerException at the
        // first use.
        throw new AssertionError("no video page");
    }
}
