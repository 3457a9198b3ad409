/*
 * Checks the home screen's news page against the local server. Each test starts from a
 * HomeActivity whose channel tabs have finished loading. Through the statically imported
 * NewsTestSupport helpers it reads tab titles, the visible channel list and its rows, and scrolls
 * or pulls them. It covers channel paging and refresh, which screen a row tap starts for each item
 * type, the podcast and pictures tabs, and whether a reused three-picture row keeps a stale image.
 * glideDone reads Glide's request from a view's tag, and pictureList finds the pictures fragment's
 * list once its view exists.
 */
package com.lornelor.xwzx.m_news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.google.gson.reflect.TypeToken;
import com.lornelor.xwzx.HomeActivity;
import com.lornelor.xwzx.LocalServerTestBase;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_news.search.SearchActivity;
import com.lornelor.xwzx.m_walkmusic.PlayerMusicActivity;
import com.lornelor.xwzx.m_walkmusic.PodcastFragment;
import com.lornelor.xwzx.model.mybeans.DianshiBean;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.widgets.SwipeRefreshContainer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.lornelor.xwzx.m_news.NewsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news page of the home screen: channel tabs, a channel's list, row taps, the pictures and
 * podcast tabs.
 */
public class NewsPageTest extends LocalServerTestBase {
    private HomeActivity home;

    @Before
    public void openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waiting for the three tabs here means no test begins before the channel list is loaded.
        waitUntil(() -> tabTitles(home).size() == 3);
    }

    @Test
    public void channelsShowAsTabs() {
        // 科技 and 体育 start moved aside; audio, short videos and pictures have pages of their own
        assertEquals(Arrays.asList("推荐", "要闻", "本地"), tabTitles(home));
    }

    @Test
    public void channelListRefreshesAndLoadsMoreWithoutDuplicates() throws Exception {
        TabLayout tabs = newsPage(home).getView().findViewById(R.id.horscrollview);
        // Tab 1 is the second channel; its first page holds 20 rows.
        tabs.getTabAt(1).select();
        waitUntil(() -> shownChannelList(home).getCount() == 20);
        ListView list = shownChannelList(home);
        assertEquals("要闻速览第1期", rowTitles(list).get(0));

        // The pause lets first-page requests finish so the count taken next is stable.
        settle(500);
        int asked = server.requestCount("/podcast");
        scrollToEnd(list);
        scrollToEnd(list); // comes to rest at the end again before the reply
        waitUntil(() -> list.getCount() == 25);
        // Two end-of-list scrolls before the reply must cause only one more request, and that page
        // adds 5 rows, for 25.
        assertEquals(asked + 1, server.requestCount("/podcast"));
        scrollToEnd(list);
        settle(500);
        List<String> titles = rowTitles(shownChannelList(home));
        // Another scroll to the end after the last page adds no rows, and all 25 titles are
        // distinct.
        assertEquals(25, new HashSet<>(titles).size());
        assertEquals(25, titles.size());

        // The pull goes to the SwipeRefreshContainer around the list, and the refresh brings the
        // list back to one page of 20.
        pullDown((SwipeRefreshContainer) shownChannelList(home).getParent());
        waitUntil(() -> shownChannelList(home).getCount() == 20);
    }

    @Test
    public void rowTapOpensTheScreenOfItsType() {
        waitUntil(() -> shownChannelList(home).getCount() > 0);
        ListView list = shownChannelList(home);

        row(list, rowOf(list, "航拍古城夜景")).performClick();
        assertEquals(VideoPlayActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        row(list, rowOf(list, "晨间播报：六月一日")).performClick();
        Intent audio = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerMusicActivity.class.getName(), audio.getComponent().getClassName());
        // Audio items reach the player with type 1 and their text in the "content" extra.
        assertEquals(1, audio.getIntExtra("type", 0));
        assertTrue(audio.getStringExtra("content").contains("晨间新闻播报"));

        // a text-only article (type 0) shows no pictures
        assertNull(row(list, rowOf(list, "洛水滨河步道今日全线开放")).findViewById(R.id.img1));
        row(list, rowOf(list, "洛水滨河步道今日全线开放")).performClick();
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(article.getStringExtra("EXTRA").contains("洛水滨河步道今日全线开放"));
    }

    @Test
    public void walkMusicTabShowsThePodcasts() {
        home.findViewById(R.id.tablayout_walkmusic).performClick();
        assertTrue(home.getCurFrag() instanceof PodcastFragment);
        assertTrue(home.getCurFrag().getView().findViewById(R.id.pod_grid).isShown());
        assertEquals("播客", ((TextView) home.findViewById(R.id.tabtext_walkmusic)).getText().toString());
    }

    @Test
    public void picturesPageListsPicturesAndSearches() throws Exception {
        home.findViewById(R.id.tablayout_publish).performClick();
        // pictureList is null until the pictures fragment has a view, so the null check has to
        // come first.
        waitUntil(() -> pictureList() != null && rowTitles(pictureList()).size() == 4);
        ListView list = pictureList();
        assertEquals(Arrays.asList("雨后彩虹横跨洛水", "老街新貌组图", "夜色中的钟楼", "麦收时节"), rowTitles(list));
        settle(500);
        int asked = server.requestCount("/podcast");
        scrollToEnd(list);
        scrollToEnd(list); // comes to rest at the end again before the reply
        settle(500);
        // As in the channel list, two scrolls to the end cause exactly one more request.
        assertEquals(asked + 1, server.requestCount("/podcast"));

        // The search bar lives inside the picture list itself and opens SearchActivity with type
        // 1.
        list.findViewById(R.id.rela_search).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("type", 0));
    }

    @Test
    public void aThreePictureRowShowsNoPictureOfItsPreviousItem() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(host);
        host.setContentView(list);
        // The adapter is driven directly on a bare Activity, so no server list is involved, only
        // the image URLs.
        MultipleNewsAdapter_01 adapter = new MultipleNewsAdapter_01(host, 2);
        String pics = server.baseUrl() + "/files/img/red.png|" + server.baseUrl() + "/files/img/blue.png";
        // A type 3 row gets three pipe-separated picture URLs; img3 is loaded with the third one.
        adapter.addAll(GSON.toList("[{\"itemid\":1,\"type\":3,\"picurl\":\"" + pics + "|" + server.baseUrl() + "/files/img/pink.png\"}]",
                new TypeToken<List<DianshiBean.DataBean.ListsBean>>() {}.getType()));
        list.setAdapter(adapter);
        waitUntil(() -> list.getChildCount() == 1 && glideDone(list.getChildAt(0).findViewById(R.id.img3)));
        ImageView third = list.getChildAt(0).findViewById(R.id.img3);
        Drawable pink = third.getDrawable();

        // Swapping in an item with two pictures and calling notifyDataSetChanged rebinds the
        // existing row; assertSame below confirms the img3 view was reused.
        adapter.clear(); // the row is bound again, to an item with two pictures
        adapter.addAll(GSON.toList("[{\"itemid\":2,\"type\":3,\"picurl\":\"" + pics + "\"}]",
                new TypeToken<List<DianshiBean.DataBean.ListsBean>>() {}.getType()));
        adapter.notifyDataSetChanged();
        waitUntil(() -> glideDone(list.getChildAt(0).findViewById(R.id.img2)));
        assertSame(third, list.getChildAt(0).findViewById(R.id.img3));
        // img3 must no longer show the drawable loaded for the previous item.
        assertNotSame(pink, third.getDrawable());
    }

    private static boolean glideDone(View image) {
        // Glide keeps its Request in the view's tag, so a completed request there means the image
        // load has finished.
        return image.getTag() instanceof Request && ((Request) image.getTag()).isComplete(); // Glide's request of the view
    }

    private ListView pictureList() {
        // The first TuPianFragment with a created view is used; null is returned before the
        // pictures page exists.
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TuPianFragment && f.getView() != null) return f.getView().findViewById(R.id.pullrefreshList);
        }
        return null;
    }
}
