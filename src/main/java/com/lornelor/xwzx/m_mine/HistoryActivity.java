/*
 * Shows the locally stored viewing history as a news list, reading it from the database page by
 * page on a background thread. onCreate starts the worker thread, wires the adapter and loads page
 * 1. Each time scrolling settles on the last row, the scroll listener bumps curPage and getHis
 * queues the next 20-row read, whose result is appended to the adapter on the UI thread. The
 * worker thread lives as long as the activity and is stopped in onDestroy.
 */
package com.lornelor.xwzx.m_mine;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lornelor.xwzx.BaseActivity;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.adapter.HistoryListviewAdapter;
import com.lornelor.xwzx.m_news.MultipleNewsAdapter_01;
import com.lornelor.xwzx.m_share.workthread.HandlerThreadImpl;
import com.lornelor.xwzx.model.local.DbManager;
import com.lornelor.xwzx.model.mybeans.DianshiBean;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity implements View.OnClickListener{
   ListView listView;
    List<String> list=new ArrayList<>();
    MultipleNewsAdapter_01 multipleNewsAdapter;
    /**
     * curPage is the page getHis reads; it starts at 1 and is only ever incremented.
     */
    int pages=1;
    int curPage=1;
    Handler handler;
    HandlerThreadImpl handlerThread;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // The thread is started before its looper is requested, and every DB read is posted to
        // this one looper, so reads run one after another in the order they were queued.
        handlerThread = new HandlerThreadImpl("viewhistory");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        listView= (ListView) findViewById(R.id.listview);
        multipleNewsAdapter = new MultipleNewsAdapter_01(HistoryActivity.this, 100);
        listView.setAdapter(multipleNewsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads only when scrolling stops with the
                // last row visible. curPage advances each time, even if the previous page was
                // empty.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // For example, after two full pages the adapter holds 40 rows, so the test
                    // passes when row index 39 is visible.
                    if (listView.getLastVisiblePosition() == (multipleNewsAdapter.getCount() - 1)) {

                        curPage++;
                        getHis();
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        getHis();

    }

    private void getHis() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // curPage is read when this runnable runs on the worker thread, not when it is
                // posted, and 20 is the page size passed to the DAO.
                final ArrayList<DianshiBean.DataBean.ListsBean> views = DbManager.getInstance(HistoryActivity.this).getSearchHisDao().getViewsHis(curPage,20);
                // The page comes newest first. It is added and notified on the UI thread, because
                // the list view may only see its adapter change there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        multipleNewsAdapter.addAll(views);
                        multipleNewsAdapter.notifyDataSetChanged();
                    }
                });

            }
        });

    }

    private void intokhttp() {
      listView.setAdapter(new HistoryListviewAdapter(list));

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the worker's looper here keeps the thread from outliving the activity.
        handlerThread.quit();
    }
    @Override
    public Resources getResources() {
        // Each call resets the resources' configuration to defaults, such as a font scale of 1, so
        // the system font-size setting does not change this screen's text.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }
}
