/*
 * Wraps a plain ListView in RefreshBase and tells the base whether the list sits at its top or
 * bottom edge, which decides whether a pull may start at that end. Both checks treat a list with
 * no adapter, an empty adapter or no laid-out children as ready, so an empty list can be pulled
 * either way.
 */
package com.lornelor.xwzx.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView: pull down at the top to reload, pull up at the bottom to load more.
 */
public class RefreshListView extends RefreshBase<ListView> {

    public RefreshListView(Context context) {
        super(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // The framework id android.R.id.list lets code that looks the list up by that id find it.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) return true;
        // Ready at the top only when row 0 is the first visible row and its top has not scrolled
        // above the top padding; with paddingTop 8, a child top of 8 is ready and 5 is not.
        if (listView.getFirstVisiblePosition() > 0) return false;
        View first = listView.getChildAt(0);
        return first.getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) return true;
        // Ready at the bottom only when the adapter's last row is visible and its bottom fits
        // within height minus bottom padding; with height 800 and paddingBottom 0, a last row
        // ending at 820 is still partly hidden.
        if (listView.getLastVisiblePosition() < listView.getCount() - 1) return false;
        View last = listView.getChildAt(listView.getChildCount() - 1);
        return last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }
}
