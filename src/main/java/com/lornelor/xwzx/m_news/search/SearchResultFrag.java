/*
 * Results panel whose list and request depend on the "type" argument fixed when the view is
 * created: type 0 shows paged keyword results with load-more on scroll, type 1 shows video results
 * from a module search, type 3 shows sources found by name. SearchActivity calls search,
 * search_radio or search_dx to fetch; responses are appended for types 0 and 1 and replace the
 * list for type 3. Only the scroll listener advances the page, and only for type 0, and failures
 * there step it back. Stopping the fragment releases the shared video player.
 */
package com.lornelor.xwzx.m_news.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lornelor.xwzx.AppHelper;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_news.MultipleNewsAdapter;
import com.lornelor.xwzx.m_news.MultipleNewsAdapter_01;
import com.lornelor.xwzx.m_news.publicorigins.OriginsAdapter;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.mybeans.DianshiBean;
import com.lornelor.xwzx.model.mybeans.NewsItem;
import com.lornelor.xwzx.model.mybeans.Origins;
import com.lornelor.xwzx.myvideoview.NiceVideoPlayerManager;
import com.lornelor.xwzx.myvideoview.VideoAdapter;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 类说明： 搜索结果
 */

public class SearchResultFrag extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Created only for type 0; for other types it stays null, which is why the scroll listener
     * checks the type first.
     */
    private MultipleNewsAdapter_01 adap;
    private ListView listView;
    /**
     * Remembered so the scroll listener can fetch the next page of the same word.
     */
    private String lastSearchStr;
    /**
     * Pages are 1-based. The page resets to 1 when the view is created, when the results are
     * cleared for a new word, and whenever the fragment is shown.
     */
    private int page = 1;
    private int type=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.activity_searched_result, container, false);
        listView = (ListView) inflate.findViewById(R.id.listview);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Loads more only for type 0 and only once scrolling stops with the last row
                // visible; for example, with 10 rows and the last visible position at 9, page goes
                // from 1 to 2 and page 2 is requested.
                if (type==0&&scrollState == SCROLL_STATE_IDLE) {
                    if (listView.getLastVisiblePosition() == adap.getCount() - 1) {
                        page++;
                        search(lastSearchStr);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


        // Arguments must be present; a missing "type" key reads as 0.
        type=getArguments().getInt("type");
        switch (type){
            case 0:
            adap =  new MultipleNewsAdapter_01(SearchResultFrag.this.getActivity(), 100);
            listView.setAdapter(adap);
            break;
            case 1:
                henanlist = new ArrayList<>();

                videoAdapter = new VideoAdapter(getActivity(), henanlist);

                listView.setAdapter(videoAdapter);
                LogUtils.e("走了","666");

                break;
            // Type 2 sets no adapter, and SearchActivity runs no request for it.
            case 2:
                break;
            case 3:
                orlist = new ArrayList<>();

                originsAdapter = new OriginsAdapter(getActivity());
                originsAdapter.setDataSource(orlist);

                listView.setAdapter(originsAdapter);

                break;
        }

        listView.setOnItemClickListener(this);
        page = 1;
        return inflate;
    }

    private OriginsAdapter originsAdapter;
    private List<Origins.ResultBean> orlist;
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Resetting only on show means a hidden panel keeps its page number until it is shown
            // again.
            page = 1;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int type = this.type;
    }

    public void search(String str) {

        lastSearchStr = str;

        // The page is sent as text with a fixed size of 10 under the key "pagsize".
        OkHttpUtils.post().url("https://api-two.example/search").addParams("kw", str).addParams("page", Integer.toString(page)).addParams("pagsize", "10").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i("jfdlksajld", e.getMessage());
                // A later page that failed is asked for again on the next scroll.
                if (page > 1) page--;
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    DianshiBean parse = GSON.toObject(response, DianshiBean.class);
                    // New rows are appended, so page 2 lands below page 1; clear empties the list
                    // before a new word.
                    adap.addAll(parse.getData().getLists());
                    adap.notifyDataSetChanged();
                } catch (Exception e) {
                    // A response that cannot be parsed rolls the page back like a network error,
                    // e.g. from 3 to 2.
                    if (page > 1) page--;
                }
            }
        });


    }


    private List<DianshiBean.DataBean.ListsBean> henanlist;
    private VideoAdapter videoAdapter;
    /**
     * Appends to henanlist and never advances the page, so each call asks for the current page
     * only.
     */
    public void search_radio(String str) {

        lastSearchStr = str;

        // moduleid 57: radio module
        OkHttpUtils.post().url("https://api-two.example/search_module").addParams("kw", str).addParams("moduleid","57").addParams("page", Integer.toString(page)).addParams("pagsize", "10").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i("jfdlksajld", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("jfdlksajld", "66"+response);
                try {
                    DianshiBean parse = GSON.toObject(response, DianshiBean.class);
                    // henanlist is the same list given to VideoAdapter, so adding to it and
                    // notifying updates the rows.
                    henanlist.addAll(parse.getData().getLists());
                    videoAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }
        });


    }

    /**
     * Not paged: each call fetches the full match list for the name.
     */
    public void search_dx(String str) {
        lastSearchStr = str;
        GetBuilder get = OkHttpUtils.get();
        // userId is added only for a logged-in user.
        if (AppHelper.isLogined()) {
            get.addParams("userId", SharePreferenceU.getUserId());
        }
        get.url("https://api-one.example/cms/findByDetailName").addParams("businessId", "DXXWAPP_LY").addParams("detailName", str).addParams("tenantId", "DXNews").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("jfdlksajld", e.getMessage());
            }

            @Override
            public void onResponse(final String response, int id) {
                Origins parse;

                try {
                    LogUtils.e("结果", response);
                    parse = GSON.toObject(response, Origins.class);

                    if (parse.getCode() == 0) {
                        // Results replace the previous ones, so only the latest search is listed.
                        if (orlist.size() > 0) orlist.clear();
                        orlist.addAll(parse.getResult());
                        originsAdapter.setDataSource(orlist);
                        originsAdapter.notifyDataSetChanged();
                    } else {
                        AlertUtils.getsingleton().toast(parse.getMsg());
                    }
                } catch (Exception e) {
                    // Any parse failure or missing field gives a generic data error toast.
                    AlertUtils.getsingleton().toast("数据错误加载异常");
                }
            }
        });



    }

    /**
     * Resets the page and empties the type 0 or type 1 list; type 3 keeps its rows here.
     */
    public void clear() {
        page = 1;
        switch (type){
            case 0:
                adap.clear();
                adap.notifyDataSetChanged();
                break;
            case 1:
                henanlist.clear();
                videoAdapter.notifyDataSetChanged();
                break;
        }
    }




    @Override
    public void onStop() {
        super.onStop();
        // Releases the shared video player so playback from type 1 rows stops when the fragment
        // stops.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    private void intiintent(int position) {
    }

    /**
     * Adapter variant that clears the top flag on each news item before adding it.
     */
    public class SearchResultAdap extends MultipleNewsAdapter {
        public SearchResultAdap(Activity context) {
            super(context);
        }

        @Override
        public void addAll(List<NewsItem> collection) {
            for (NewsItem item : collection) {
                // Items are changed in place, so the caller's NewsItem objects lose their top flag
                // as well.
                item.setTopFlag(null);
            }

            super.addAll(collection);
        }

    }
}
