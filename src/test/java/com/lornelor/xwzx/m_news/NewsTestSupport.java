package com.lornelor.xwzx.m_news;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelor.xwzx.HomeActivity;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.widgets.NewsChannelTablayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * What a user does and sees on the news screens, for their tests: tab titles, row titles,
 * scrolling a list to its end, pulling it down.
 */
public final class NewsTestSupport {
    private NewsTestSupport() {
    }

    public static NewsFragment newsPage(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsFragment) return (NewsFragment) f;
        }
        return null;
    }

    public static List<String> tabTitles(HomeActivity home) {
        List<String> titles = new ArrayList<>();
        NewsFragment news = newsPage(home);
        if (news == null || news.getView() == null) return titles;
        NewsChannelTablayout tabs = news.getView().findViewById(R.id.horscrollview);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.text)).getText().toString());
        }
        return titles;
    }

    /**
     * The list of the channel page that the news pager shows now.
     */
    public static ListView shownChannelList(HomeActivity home) {
        NewsFragment news = newsPage(home);
        android.support.v4.view.ViewPager pager = news.getView().findViewById(R.id.pager);
        for (Fragment f : news.getChildFragmentManager().getFragments()) {
            if (f != null && f.getView() != null && f.getUserVisibleHint()
                    && f.getView().findViewById(R.id.pullrefreshList) != null) {
                return f.getView().findViewById(R.id.pullrefreshList);
            }
        }
        throw new AssertionError("no channel page at " + pager.getCurrentItem());
    }

    /**
     * The titles a list's rows show (built through the list's own adapter).
     */
    public static List<String> rowTitles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) return titles;
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView title = row(list, i).findViewById(R.id.titletext);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static int rowOf(ListView list, String title) {
        return rowTitles(list).indexOf(title) + list.getHeaderViewsCount();
    }

    /**
     * Scrolls to the last row and lets the list come to rest there.
     */
    public static void scrollToEnd(ListView list) throws Exception {
        list.setSelection(list.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Pulls the list's refresh container down far enough to refresh.
     */
    public static void pullDown(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
