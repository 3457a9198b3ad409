/*
 * Drives LifeDynamicActivity against the local test server: it waits for the first page of rows,
 * checks that tapping a row opens the news detail screen, and pages to the end until the
 * end-of-data toast appears. It then makes a pull-to-refresh fail by pointing the server property
 * at an unreachable address, and checks that the loaded rows stay and that paging still asks the
 * server for more. Every paging step goes through scrollToEnd.
 */
package com.lornelor.xwzx.m_walkmusic;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lornelor.xwzx.LocalServerTestBase;
import com.lornelor.xwzx.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LifeDynamicActivityTest extends LocalServerTestBase {

    /** Scrolls the list to its last row and lets it stop there, as a user's fling would. */
    private static void scrollToEnd(ListView list) {
        // setSelection only moves the list. It sends no scroll-state change, so the listener below
        // is called by hand.
        list.setSelection(list.getCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Reads the framework's private listener field by reflection. Calling it with
        // SCROLL_STATE_IDLE while the last row is selected is what makes the screen ask for the
        // next page.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void pagesThroughTheLifeNewsAndKeepsThePageAfterAFailedRefresh() {
        server.addCmsArticles("1123115911168004096", 20); // 25 life articles: two pages of 20
        LifeDynamicActivity screen = Robolectric.buildActivity(LifeDynamicActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        waitUntil(() -> list.getCount() == 20);
        list.performItemClick(null, 0, 0);
        // Robolectric records started activities instead of launching them, so the test reads the
        // recorded intent's target class.
        assertEquals("com.lornelor.xwzx.m_news.NewsDetailActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        scrollToEnd(list);
        waitUntil(() -> list.getCount() == 25);
        scrollToEnd(list);
        assertEquals("已加载完全部数据", ShadowToast.getTextOfLatestToast());

        // A refresh that cannot reach the server keeps the rows, and the next page follows them.
        String serverUrl = System.getProperty("xwzx.server");
        System.setProperty("xwzx.server", "http://127.0.0.1:1");
        // SwipeRefreshLayout's private listener is called directly, so no swipe gesture has to be
        // simulated.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(screen.findViewById(R.id.swiperefreshlayout), "mListener");
        refresh.onRefresh();
        settle(1500);
        // The property is restored only after the failed refresh has had time to end, so later
        // page requests reach the local server again.
        System.setProperty("xwzx.server", serverUrl);
        // The request count is taken now so the wait below detects exactly one new page request.
        int asked = server.requestCount("/cms/articles");
        scrollToEnd(list);
        waitUntil(() -> server.requestCount("/cms/articles") == asked + 1);
        settle(300);
        // A count of 25 shows the failed refresh left the loaded rows in place.
        assertEquals(25, list.getCount());
    }
}
