/*
 * Shows a paged list of picture items fetched by POST from the podcast endpoint, with a search
 * header and an error layout that has a retry button. Pull to refresh and retry set pages to 1,
 * and stopping the scroll on the last row asks for the page held in pages. The first page replaces
 * the stored list and builds a new adapter, while later pages append only items not already held.
 * The pages counter and the loading flag, shared by the callbacks, decide which page is asked for
 * next and stop a second request from the scroll path.
 */
package com.lornelor.xwzx.m_news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelor.xwzx.Constant;
import com.lornelor.xwzx.GlobalConfigChangeInterface;
import com.lornelor.xwzx.ModuleFragment;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_news.search.SearchActivity;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.mybeans.DianshiBean;
import com.lornelor.xwzx.myvideoview.NiceVideoPlayerManager;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.widgets.SwipeRefreshContainer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TuPianFragment extends ModuleFragment implements GlobalConfigChangeInterface, View.OnClickListener {
    /**
     * The inflated root is kept so that later onCreateView calls return the same view with its
     * list and state.
     */
    private View view;
    private View error_layout;
    private View headview;
    private View title,short_view;
    /**
     * Holds every item loaded so far across pages, in arrival order.
     */
    private List<DianshiBean.DataBean.ListsBean> itembeanlist = new ArrayList<>();
    private MultipleNewsAdapter_01 adapter;
    private ListView listView;
    private SwipeRefreshContainer swipeRefreshContainer;
    /**
     * The next page to request, counting from 1.
     */
    private int pages=1;
    /**
     * True while a page request is out, so that scrolling to the end again does not ask for the
     * same page a second time.
     */
    private boolean loading;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            // A view can have only one parent, so it is detached from the old one before being
            // returned to be attached again.
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }

            view = inflater.inflate(R.layout.frag_tupian, null);
            intiview();
            inidata();
        return view;
    }
    private void inidata() {
        // Set before the request goes out and cleared in both callbacks, whatever the outcome.
        loading = true;
        OkHttpUtils.post().url(Constant.main_url + Constant.podcast)
                .addParams("moduleid", "58")
                .addParams("page", Integer.toString(pages))
                .addParams("pagesize", Integer.toString(20))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loading = false;
                // Shows the error layout and stops the refresh spinner; pages stays as it was, so
                // the same page is asked for next time.
                if (error_layout.getVisibility()!=View.VISIBLE){
                    error_layout.setVisibility(View.VISIBLE);
                }
                swipeRefreshContainer.setRefreshing(false);
                LogUtils.e("呵呵",e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                loading = false;
                if (error_layout.getVisibility()==View.VISIBLE){
                    error_layout.setVisibility(View.INVISIBLE);
                }
                swipeRefreshContainer.setRefreshing(false);
                LogUtils.str("呵呵端",response);

                try {
                    // A response without data makes getData return null and throws here; the catch
                    // below shows the error layout.
                    DianshiBean itembean = GSON.toObject(response, DianshiBean.class);
                    List<DianshiBean.DataBean.ListsBean> newlist = itembean.getData().getLists();
                    if (pages == 1){
                        // The shared video player is released before the old rows are dropped from
                        // the list.
                        if (itembeanlist.size()!=0){
                            itembeanlist.clear();
                            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                        }

                        if(newlist!=null) {
                            itembeanlist.addAll(newlist);
                        }
                        // A fresh adapter is made for each first page and set on the list, so
                        // onTextSizeChanged sees null until a first page has loaded.
                        adapter=new MultipleNewsAdapter_01(getActivity(),42);
                        adapter.addAll(itembeanlist);
                        listView.setAdapter(adapter);
                    }else{
                        // pages above 1 means page 1 succeeded earlier, so the adapter is already
                        // set. Later pages append only items that equals does not find in the
                        // list; a null list on an empty stored list throws and is caught.
                        if(itembeanlist.isEmpty()) {
                            itembeanlist.addAll(newlist);
                        }else if(newlist!=null){
                            DianshiBean.DataBean.ListsBean item;
                            for(int i=0,size=newlist.size();i<size;i++){
                                item=newlist.get(i);
                                if(!itembeanlist.contains(item)){
                                    itembeanlist.add(item);
                                }
                            }
                        }
                    }
                    // The whole stored list, not only the new page, is handed to the adapter
                    // before the redraw.
                    adapter.addAll(itembeanlist);
                    adapter.notifyDataSetChanged();
                    // This is reached only when nothing above threw. Any exception shows the error
                    // layout, as a failed request does, and leaves pages unchanged.
                    pages++;
                } catch (Exception e) {
                    // loading was already cleared at the top of onResponse, so the scroll path can
                    // try again.
                    error_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    private void intiview() {
        headview = View.inflate(getContext(), R.layout.short_header_view, null);
        TextView search = headview.findViewById(R.id.se_text);
        search.setText("搜索图片");
        error_layout =view.findViewById(R.id.error_layout);
        title =view.findViewById(R.id.title);
        TextView text_title= view.findViewById(R.id.text_title);
        text_title.setText("图片");
        error_layout.findViewById(R.id.freshbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                error_layout.setVisibility(View.INVISIBLE);
                pages = 1;
                inidata();
            }
        });

        headview.findViewById(R.id.rela_search).setOnClickListener(this);


        listView = (ListView) view.findViewById(R.id.pullrefreshList);
            // The header is added here, before onResponse sets any adapter, and is not selectable.
            listView.addHeaderView(headview, null, false);

        swipeRefreshContainer = (SwipeRefreshContainer) view.findViewById(R.id.swipe);
        // Unlike the scroll path, refreshing does not check loading and always asks for page 1.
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
                // Only the idle state is handled; scrolling that is still moving loads nothing.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // getCount includes the header row. When scrolling stops with the last row
                        // visible, the page held in pages is loaded, unless a request is still out.
                        if (!loading && listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
                           inidata();
                        }
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });


    }

    @Override
    public void onLocation(String cityJson) {

    }
    @Override
    public void onStop() {
        super.onStop();
        // The shared video player is released whenever the fragment stops.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }
    @Override
    public void onTextSizeChanged() {
        // A text size change only redraws the rows, and only once an adapter exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onNetReconnect() {

    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Only the search header has this fragment as its listener; it opens the search screen
        // with type 1.
        if(id==R.id.rela_search){
            Intent intent=new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("type",1);
            startActivity(intent);
        }
    }
}
