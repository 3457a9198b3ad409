/*
 * Fetches the signed-in user's saved items from jwt/saves a page at a time, using the stored
 * token, and appends each page to a MultipleNewsAdapter_01. getSaves runs once at creation and
 * again whenever scrolling stops with the last row on screen. The loading and noMore flags keep
 * requests from overlapping or running past the last page. A 610 reply logs the user out and sends
 * them to login.
 */
package com.lornelor.xwzx.m_mine;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lornelor.xwzx.AppHelper;
import com.lornelor.xwzx.BaseActivity;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.bean.NewLoginBean;
import com.lornelor.xwzx.m_news.MultipleNewsAdapter_01;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.mybeans.DianshiBean;
import com.lornelor.xwzx.model.mybeans.Result;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 我的收藏: the items the user saved (jwt/saves, newest first), 20 a page, the next page when the
 * list is scrolled to its end. A row opens its article, video or audio.
 */
public class MyCollectsActivity extends BaseActivity {
    /**
     * A reply with fewer items than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 20;

    MultipleNewsAdapter_01 adapter;
    ListView listView;
    /**
     * The next page to request, 1-based. It advances only after a page has been parsed.
     */
    int curPage = 1;
    boolean loading;
    boolean noMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollects);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new MultipleNewsAdapter_01(this, 100);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs only when scrolling settles with the adapter's last row visible.
                if (scrollState == SCROLL_STATE_IDLE
                        && listView.getLastVisiblePosition() == adapter.getCount() - 1) {
                    getSaves();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        getSaves();
    }

    private void getSaves() {
        // Stops a second request while one is pending, and any request after the last page came
        // back.
        if (loading || noMore) {
            return;
        }
        NewLoginBean newLoginBean = GSON.toObject(SharePreferenceU.read("New_Login", ""), NewLoginBean.class);
        // If the stored login can't be read into a NewLoginBean there is no token, so nothing is
        // requested.
        if (newLoginBean == null) {
            return;
        }
        loading = true;
        OkHttpUtils.get().url("https://app.example/jwt/saves")
                .addParams("token", newLoginBean.getToken())
                .addParams("page", String.valueOf(curPage))
                .addParams("pagsize", String.valueOf(PAGE_SIZE))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Clears loading on failure and leaves curPage as it was, so the next scroll to
                // the end asks for the same page again.
                loading = false;
                LogUtils.e("MyCollectsActivity", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                loading = false;
                try {
                    // Parses the reply twice: first as Result, to catch code 610, then as
                    // DianshiBean for the list.
                    if (GSON.toObject(response, Result.class).getCode() == 610) {
                        AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                        AppHelper.cleanLoginState();
                        AppHelper.jumpLogin(MyCollectsActivity.this);
                        return;
                    }
                    List<DianshiBean.DataBean.ListsBean> lists = GSON.toObject(response, DianshiBean.class).getData().getLists();
                    // Example: 20 items keep paging, while 7 items set noMore and later scrolls
                    // send nothing.
                    noMore = lists.size() < PAGE_SIZE;
                    curPage++;
                    adapter.addAll(lists);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtils.e("MyCollectsActivity", e.getMessage());
                }
            }
        });
    }
}
