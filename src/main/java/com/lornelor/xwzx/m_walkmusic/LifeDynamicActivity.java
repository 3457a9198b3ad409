/*
 * Lists news items fetched from a paged HTTP endpoint, twenty per request, with pull-to-refresh
 * and loading more when scrolling stops on the last row. refresh() and loadMore() set curPage and
 * call getLifeDynamics(), whose callbacks drop replies made stale by a later refresh. Those
 * callbacks replace the adapter contents for page 1 or append otherwise, and mark the list
 * complete once the reported total page count is reached. Any failure rolls curPage back to the
 * pages the list holds. Tapping a row opens that item's detail.
 */
package com.lornelor.xwzx.m_walkmusic;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lornelor.xwzx.R;
import com.lornelor.xwzx.ThemeStatusBarActivity;
import com.lornelor.xwzx.adapter.LifeDynamicAdap;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.LifeDynamic;
import com.lornelor.xwzx.model.mybeans.NewsItem;
import com.lornelor.xwzx.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 生活动态
 */
public class LifeDynamicActivity extends ThemeStatusBarActivity {
    /**
     * 1-based page to request next; refresh() resets it to 1, and a failed request sets it back to
     * the pages the list shows (pagesShown()).
     */
    private int curPage=1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    LifeDynamicAdap lifeDynamicAdap;
    /**
     * Set when the server's total page count is at most the page just loaded; while true, reaching
     * the end only shows a toast. refresh() clears it.
     */
    private boolean isLoadComplete;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_dynamic);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        lifeDynamicAdap = new LifeDynamicAdap(this);
        listView.setAdapter(lifeDynamicAdap);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Runs only when scrolling has stopped with the adapter's last row on screen, so
                // reaching the end asks for one page rather than one per scroll callback.
                if (scrollState == SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == lifeDynamicAdap.getCount() - 1) {
                    if (isLoadComplete) {
                        AlertUtils.getsingleton().toast("已加载完全部数据");
                    } else {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Click positions count header views first, so those are skipped and subtracted:
                // with one header, position 3 is adapter item 2.
                int headerViewsCount = listView.getHeaderViewsCount();
                if (pos < headerViewsCount) {
                    return;
                }
                NewsItem item = lifeDynamicAdap.getItem(pos - headerViewsCount);
                if (item != null) item.jumpIntoDetail(LifeDynamicActivity.this);
            }
        });

        refresh();
    }
    private void loadMore() {
        // Advances to the next page before requesting it; a failed or rejected reply sets curPage
        // back to pagesShown().
        curPage++;
        getLifeDynamics();
    }
    private void refresh() {
        // Page 1 makes the reply clear the adapter before adding rows, so the list is replaced
        // rather than appended.
        curPage = 1;
        isLoadComplete = false;
        getLifeDynamics();
    }
    /**
     * The pages of 20 the list holds, e.g. 2 for 25 rows, 0 for none.
     */
    private int pagesShown() {
        return (lifeDynamicAdap.getCount() + 19) / 20;
    }

    private void getLifeDynamics() {
        // The page this request asks for. A refresh (or a failure) made while it is pending puts
        // curPage back below it, and its late reply is then left out.
        final int page = curPage;
        OkHttpUtils.get().url("https://api.articles.example/cms/articles")
                .addParams("channelId" , "1123115911168004096")
                .addParams("pageNo" , Integer.toString(curPage))
                .addParams("pageSize" , Integer.toString(20))
                .addParams("tenantId" ,"DXNews")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (page > curPage) return;
                        // Stops the pull-to-refresh spinner whether or not the request worked.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // Rolls back to the pages shown, so the failed page is requested again (after
                        // a failed refresh the next load goes on after the rows still shown).
                        curPage = pagesShown();
                        LogUtils.i("jfdlskjalkdfsa" ,e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        if (page > curPage) return;
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        try {
                            LogUtils.e("得到什么" , curPage+response);
                            // A null parse result or a non-zero code counts as failure; a code of
                            // 0 is taken as success.
                            LifeDynamic lifeDynamic = GSON.toObject(response, LifeDynamic.class);
                            if (lifeDynamic!=null && lifeDynamic.getCode()==0) {
                                List<NewsItem> newsItems = lifeDynamic.getResult().getContent();
                                final int size = lifeDynamic.getResult().getContentSize();
                                // For example, with a total of 3 pages, loading page 3 sets the
                                // complete flag, and the next stop at the end only shows a toast.
                                if (lifeDynamic.getResult().getTotalPage() <= curPage ) {
                                    isLoadComplete = true;
                                }
                                if ( curPage == 1) lifeDynamicAdap.clear();
                                // Rows are added only when the reply reports a positive content
                                // size.
                                if (size > 0) lifeDynamicAdap.addAll(newsItems);
                                lifeDynamicAdap.notifyDataSetChanged();
                            } else {
                                // Same rollback as onError, so the next scroll to the end asks for
                                // this page again.
                                curPage = pagesShown();
                            }
                        } catch (Exception e) {
                            // Parse errors or missing result fields land here and also roll
                            // curPage back, then tell the user with a toast.
                            curPage = pagesShown();
                            Toast.makeText(LifeDynamicActivity.this, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }
}
