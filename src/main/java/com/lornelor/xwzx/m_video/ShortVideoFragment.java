/*
 * Shows a paged list of short videos with inline players below a search header. intiview picks the
 * module id and builds the header, error panel, list and refresh hooks. The id is 57 unless the
 * "EXTRA" argument's JSON names another. inidata posts moduleid, page and a page size of 20, then
 * merges the answer into itembeanlist. The pages field is shared state: the first load, pull to
 * refresh and retry start from 1, each successful response advances it, and the scroll listener
 * requests whatever page it holds. The shared NiceVideoPlayer is released on a reload, when the
 * page loses pager visibility, and in onStop.
 */
package com.lornelor.xwzx.m_video;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelor.xwzx.Constant;
import com.lornelor.xwzx.ModuleFragment;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_news.search.SearchActivity;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.mybeans.DianshiBean;
import com.lornelor.xwzx.model.mybeans.MouldBean;
import com.lornelor.xwzx.myvideoview.NiceVideoPlayerManager;
import com.lornelor.xwzx.myvideoview.VideoAdapter;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.widgets.SwipeRefreshContainer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 短视频: the short-video list (module 57, or the module given as "EXTRA" JSON by the news page)
 * with inline players, pull to refresh and load more.
 */
public class ShortVideoFragment extends ModuleFragment implements View.OnClickListener {
    /**
     * The view is cached so a re-attached fragment keeps its list and scroll state without
     * reloading.
     */
    private View view;
    private View error_layout;
    private View headview;
    /**
     * This list object is shared with VideoAdapter; changes become visible after
     * notifyDataSetChanged.
     */
    private List<DianshiBean.DataBean.ListsBean> itembeanlist = new ArrayList<>();
    private VideoAdapter adapter;
    private ListView listView;
    private SwipeRefreshContainer swipeRefreshContainer;
    private int moduleid = 57;
    /**
     * The next page to request. A value of 1 means the answer replaces the list instead of
     * extending it.
     */
    private int pages = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view must be detached from its old parent before the pager adds it again.
        if (view != null) {
            ViewGroup groupe = (ViewGroup) view.getParent();
            if (groupe != null) {
                groupe.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.frag_shortvideo, null);
        // intiview must run first, because the request callbacks use error_layout,
        // swipeRefreshContainer and adapter, which are set there.
        intiview();
        inidata();
        return view;
    }

    private void inidata() {
        OkHttpUtils.post().url(Constant.main_url + Constant.podcast)
                .addParams("moduleid", String.valueOf(moduleid))
                .addParams("page", Integer.toString(pages))
                .addParams("pagesize", Integer.toString(20))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                error_layout.setVisibility(View.VISIBLE);
                swipeRefreshContainer.setRefreshing(false);
                LogUtils.e("短视频", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                // The error panel is hidden and the spinner stopped on any answer, even one that
                // later fails to parse.
                error_layout.setVisibility(View.INVISIBLE);
                swipeRefreshContainer.setRefreshing(false);
                try {
                    DianshiBean itembean = GSON.toObject(response, DianshiBean.class);
                    // A missing data object throws here and is caught below, before pages++, so
                    // the same page is requested again next time.
                    List<DianshiBean.DataBean.ListsBean> neelist = itembean.getData().getLists();
                    if (pages == 1) {
                        // A reload replaces the list and stops the video playing in it.
                        itembeanlist.clear();
                        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                        if (neelist != null) {
                            itembeanlist.addAll(neelist);
                        }
                    } else if (neelist != null) {
                        // Items already in the list, compared with ListsBean.equals, are skipped,
                        // so an item repeated across pages is not added twice.
                        for (DianshiBean.DataBean.ListsBean item : neelist) {
                            if (!itembeanlist.contains(item)) {
                                itembeanlist.add(item);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // pages advances even when the page came back empty. For example, after a
                    // refresh loads page 1, pages becomes 2 and the next scroll to the end asks
                    // for page 2.
                    pages++;
                } catch (Exception e) {
                    LogUtils.e("短视频", e.toString());
                }
            }
        });
    }

    private void intiview() {
        Bundle arg = getArguments();
        if (arg != null && !TextUtils.isEmpty(arg.getString("EXTRA"))) {
            // "EXTRA" holds a MouldBean.DataBean as JSON; only its module id is used.
            moduleid = GSON.toObject(arg.getString("EXTRA"), MouldBean.DataBean.class).getModuleId();
        }
        headview = View.inflate(getContext(), R.layout.short_header_view, null);
        TextView search = headview.findViewById(R.id.se_text);
        search.setText(R.string.video_search_hint);
        headview.findViewById(R.id.rela_search).setOnClickListener(this);
        error_layout = view.findViewById(R.id.error_layout);
        error_layout.findViewById(R.id.freshbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                error_layout.setVisibility(View.INVISIBLE);
                // Retry restarts at page 1, so the answer replaces whatever the list held.
                pages = 1;
                inidata();
            }
        });

        listView = (ListView) view.findViewById(R.id.pullrefreshList);
        // The header is not selectable, and it counts in getCount. With 20 videos the count is 21,
        // so the last row sits at index 20.
        listView.addHeaderView(headview, null, false);
        adapter = new VideoAdapter(getActivity(), itembeanlist);
        listView.setAdapter(adapter);

        swipeRefreshContainer = (SwipeRefreshContainer) view.findViewById(R.id.swipe);
        swipeRefreshContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pages = 1;
                inidata();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scrolling stopped with the last row shown: the next page.
                if (scrollState == SCROLL_STATE_IDLE
                        && listView.getLastVisiblePosition() == listView.getCount() - 1) {
                    inidata();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // setUserVisibleHint can arrive before onCreateView; the view check skips the release in
        // that case.
        super.setUserVisibleHint(isVisibleToUser);
        // The page lost the selection in its pager: the inline video stops.
        if (!isVisibleToUser && view != null) {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the fragment always releases the player, so no inline video keeps playing off
        // screen.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rela_search) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            // SearchActivity receives type 1 from this screen.
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }
}
