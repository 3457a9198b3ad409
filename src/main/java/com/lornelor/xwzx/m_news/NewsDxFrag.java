/*
 * Shows one news channel as a pull-to-refresh list whose rows come from MultipleNewsAdapter, plus
 * a recommended-sources block that is fed separately. onCreateView builds the view once and reuses
 * it, then calls refresh, which shows the pull-down indicator and loads the recommended sources.
 * News pages are fetched by getRecommends, which runs only from the pull-down and pull-up
 * listeners. The listeners and the request callbacks share curPage: a page number is advanced
 * before a request and stepped back when a later page fails. coverview is shown on each
 * onCreateView and hidden when the sources request ends or the network reconnects.
 */
package com.lornelor.xwzx.m_news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.NewsTitleBean;
import com.lornelor.xwzx.model.mybeans.NewsBean;
import com.lornelor.xwzx.model.mybeans.NewsItem;
import com.lornelor.xwzx.model.mybeans.Origins;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;
import com.lornelor.xwzx.widgets.pulltorefresh.RefreshBase;
import com.lornelor.xwzx.widgets.pulltorefresh.RefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class NewsDxFrag extends NewsChildFragBase implements View.OnClickListener{
    private RefreshListView refreshListView;
    private ListView listView;
    ImageView coverview;
    private MultipleNewsAdapter multiAdapter;
    private RelativeLayout error_layout;
    private Button freshbtn;
    /**
     * Channel data read from the fragment arguments under "EXTRA" on every onCreateView. Its
     * channel id is sent by getRecommends, so the arguments must hold it before the first pull.
     */
    private NewsTitleBean.ResultBean extra;
    private View rootView;
    /**
     * Page number sent to the server, starting at 1. Pull-down resets it to 1 and pull-up advances
     * it before the request; a later page that fails steps it back.
     */
    private int curPage=1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        extra= getArguments().getParcelable("EXTRA");
        // The view is kept across onCreateView calls. A reused view is first detached from its old
        // parent, because Android will not add a view that already has a parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.frag_newsdx, null);
            coverview=rootView.findViewById(R.id.coverview);
            refreshListView =(RefreshListView)rootView.findViewById(R.id.pullrefreshList);
            // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next
            // page. Scrolling stays allowed while a load is in flight.
            refreshListView.setMode(RefreshBase.Mode.BOTH);
            refreshListView.setScrollingWhileRefreshingEnabled(true);

            refreshListView.setOnRefreshListener(new RefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(final RefreshBase<ListView> refreshView) {
                    // Page 1 makes onResponse replace the adapter contents instead of appending to
                    // them.
                    curPage=1;
                    getRecommends();
                }
                @Override
                public void onPullUpToRefresh(RefreshBase<ListView> refreshView) {
                    // The page is advanced before the request. From page 2 a pull-up asks for 3,
                    // and if that fails, onError or onResponse returns curPage to 2.
                    curPage++;
                    getRecommends();
                }
            });
            listView = refreshListView.getRefreshableView();
            multiAdapter = new MultipleNewsAdapter(getActivity());
            listView.setAdapter(multiAdapter);
            error_layout = (RelativeLayout) rootView.findViewById(R.id.error_layout);
            freshbtn = (Button)rootView.findViewById(R.id.freshbtn);
            freshbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    error_layout.setVisibility(View.INVISIBLE);
                    refresh();
                }
            });
        }
        // Shown on every call, including for a reused view. recommendOrigins hides it again when
        // its request finishes, whether it succeeds or fails.
        coverview.setVisibility(View.VISIBLE);
        refresh();
        return rootView;
    }

    @Override
    public void refresh() {
        // Does nothing until onCreateView has built the list, for example when the parent calls
        // refresh on a page whose view is not made yet.
        if(refreshListView==null)return;
        // Deferred through the view's message queue rather than run inside the caller. It sets the
        // pull-from-start mode so the indicator appears at the top.
        refreshListView.post(new Runnable() {
            @Override
            public void run() {
                refreshListView.setmCurrentMode(RefreshBase.Mode.PULL_FROM_START);
                refreshListView.setRefreshing(true);
            }
        });
        // Only the recommended sources are requested here. The news list itself is loaded by
        // getRecommends through the pull listeners.
        recommendOrigins();
    }

    public void pauseRefreshAnim() {
    }
    @Override
    public void onNetReconnect() {
        super.onNetReconnect();
        // coverview is null before the first onCreateView, hence the check.
        if(coverview!=null)
            coverview.setVisibility(View.INVISIBLE);
    }
    public void recommendOrigins(){
        OkHttpUtils.get()
                .url("https://api.example/cms/findsourcematrixinfo")
                .addParams("sourceMatrixId","1165885851788513280")
                .addParams("userId", SharePreferenceU.getUserId())
                .addParams("businessId", "DXXWAPP_LY")
                .addParams("tenantId", "DXNews").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        coverview.setVisibility(View.INVISIBLE);
                        LogUtils.e("呵呵",e.toString());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        coverview.setVisibility(View.INVISIBLE);
                        LogUtils.str("wfdsaeqew",s);
                        try{
                            Origins origins= GSON.toObject(s, Origins.class);
                            // Code 0 marks success, and the result list goes to the adapter
                            // returned by getRecommendAdap, apart from the news rows that
                            // getRecommends adds. Any other code shows the server message, and a
                            // parse failure shows a fixed toast. coverview is already hidden in
                            // every case.
                            if(origins.getCode()==0){
                                List<Origins.ResultBean> list= origins.getResult();
                                multiAdapter.getRecommendAdap().setDataSource(list);
                                multiAdapter.getRecommendAdap().notifyDataSetChanged();
                            }else{
                                AlertUtils.getsingleton().toast(origins.getMsg());
                            }
                        }catch (Exception e){
                            AlertUtils.getsingleton().toast("数据错误加载异常");
                        }

                    }
                });
    }

    private void getRecommends() {
        LogUtils.e("结果", extra.getChannelId());
        // Requests page curPage of this channel, 20 items per page, using the page number the pull
        // listener has just set.
        OkHttpUtils.get()
                .url("https://api.example/cms/channelandorigins")
                .addParams("channelId", extra.getChannelId())
                .addParams("pageNo", Integer.toString(curPage))
                .addParams("pageSize", Integer.toString(20))
                .addParams("tenantId", "DXNews")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The indicator is stopped first so a failed load does not leave the list
                        // spinning.
                        refreshListView.onRefreshComplete();

                        LogUtils.i("fjslkiajoe",e.getMessage());
                        // A failed first page shows the full error layout, whose button calls
                        // refresh. A failed later page steps curPage back, so a failed page 3
                        // leaves curPage at 2 and the next pull-up asks for 3 again.
                        if(1==curPage) {
                            error_layout.setVisibility(View.VISIBLE);
                        }else {
                            curPage--;
                            AlertUtils.getsingleton().toast("请检查网络");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("fjslkiajoe",response);
                        if(error_layout.getVisibility()==View.VISIBLE)
                            error_layout.setVisibility(View.GONE);
                        refreshListView.onRefreshComplete();
                        try {
                            NewsBean newsBean = GSON.toObject(response, NewsBean.class);
                            if (newsBean.getCode() == 0) {
                                List<NewsItem> newsBeans = newsBean.getResult().getContent();
                                // An empty or null list returns without touching the adapter or
                                // curPage.
                                if (newsBeans == null || newsBeans.isEmpty()) return;
                                // On page 1 the old rows are cleared and one recommend-sources
                                // marker item is inserted. With 10 items it goes in at index 2,
                                // the third row. With 3 or fewer, say 3, it is appended at index
                                // 3, and a size of 4 already counts as more than 3.
                                if(1==curPage) {
                                    multiAdapter.clear();
                                    if(newsBeans.size()>3)
                                    newsBeans.add(2,new NewsItem(MultipleNewsAdapter_01.NEWS_TYPE_RECOMMEND_ORIGINS));
                                    else
                                        newsBeans.add(new NewsItem(MultipleNewsAdapter_01.NEWS_TYPE_RECOMMEND_ORIGINS));
                                }
                                // Page 1 therefore replaces the list, while later pages append
                                // after the existing rows.
                                multiAdapter.addAll(newsBeans);
                                multiAdapter.notifyDataSetChanged();
                            }else if(curPage>1){
                                // A later page that failed is asked for again on the next pull-up.
                                curPage--;
                            }
                        }
                        catch (Exception e){
                            // A parse failure, including a missing result object, steps a later
                            // page back just as a non-zero code does.
                            if(curPage>1) curPage--;
                            AlertUtils.getsingleton().toast(getResources().getString(R.string.parse_data_error));
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }
}
