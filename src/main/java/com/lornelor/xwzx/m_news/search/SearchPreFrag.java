/*
 * Pre-search panel listing the saved search history from the local database and a cloud of hot
 * words from a server. onCreateView builds the history list, loads it, hides the history section
 * when it is empty and starts the hot-word request, whose response fills the tag cloud. Tapping a
 * history row or a tag saves the word again and asks the host SearchActivity to run the search.
 * onHiddenChanged reloads history each time the panel is shown again, so words saved in the
 * meantime appear. The host must be a SearchActivity, because the click handlers cast to it.
 */
package com.lornelor.xwzx.m_news.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelor.xwzx.MyBaseAdapter;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.bean.Hot;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.m_share.utils.FormatUtils;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.local.DbManager;
import com.lornelor.xwzx.model.local.SearchHis;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.widgets.TagBaseAdapter;
import com.lornelor.xwzx.widgets.TagCloudLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 类说明：搜索历史 热词
 */
public class SearchPreFrag extends Fragment implements AdapterView.OnItemClickListener {
    private LinearLayout llHis;
    private ListView hisList;
    private HisAdapter hstAdap;

    private TagCloudLayout mContainer;
    private TagBaseAdapter tagAdap;

    /**
     * Kept as a field so the asynchronous hot-word callback can find the tag cloud inside it.
     */
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_search_pre, container, false);
        // Must run before reLoadData, since it creates hstAdap and looks up llHis.
        initSearchHistoryList(view);
        hstAdap.reLoadData();
        if (hstAdap.notEmpty()) {
            llHis.setVisibility(View.VISIBLE);
        } else {
            llHis.setVisibility(View.GONE);
        }
        LogUtils.i("jfdflksajd", "onCreateView");
        hots();
        return view;
    }

    private void hots() {
        // Asks for five hot words; the number shown is whatever the server returns.
        OkHttpUtils.post().url("https://api-two.example/search_hot").addParams("size", "5").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only a toast appears and the tag cloud stays empty.
                AlertUtils.getsingleton().toast("网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                // Any exception while parsing or walking the response, such as a missing data or
                // hots object, is swallowed and leaves the cloud without an adapter.
                try {
                    Log.e("结果", response);
                    Hot parse = GSON.toObject(response, Hot.class);
                    ArrayList<String> datas = new ArrayList<>();
                    // Titles are copied in server order, so tag position i maps to hots entry i.
                    for (int i = 0; i < parse.getData().getHots().size(); i++) {
                        datas.add(parse.getData().getHots().get(i).getTitle());
                    }
                    initSearchFlowLayout(view, datas);
                } catch (Exception e) {

                }
            }
        });


    }

    /**
     * A new adapter is built on each call, replacing any earlier one in the cloud.
     */
    private void initSearchFlowLayout(View view, ArrayList<String> datas) {

        mContainer = (TagCloudLayout) view.findViewById(R.id.flowlayout);


        tagAdap = new TagBaseAdapter(SearchPreFrag.this.getActivity(), datas);
        mContainer.setAdapter(tagAdap);

        mContainer.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                // The tapped word is saved and searched first; setting the text afterwards goes
                // through SearchActivity's text watcher.
                String item = tagAdap.getItem(position);
                DbManager.getInstance(SearchPreFrag.this.getActivity()).getSearchHisDao().insertOrReplaceSearchHis(item);
                ((SearchActivity) SearchPreFrag.this.getActivity()).searchForResult(item);
                ((SearchActivity) SearchPreFrag.this.getActivity()).getEditText().setText(item);
            }
        });

    }

    private void initSearchHistoryList(View view) {
        view.findViewById(R.id.clear_historyText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are deleted from the database before the adapter is emptied, so a later
                // reLoadData does not bring them back.
                DbManager.getInstance(SearchPreFrag.this.getActivity()).getSearchHisDao().deleteAllSearchHis();
                hstAdap.clear();
                hstAdap.notifyDataSetChanged();
                llHis.setVisibility(View.GONE);
            }
        });
        llHis = (LinearLayout) view.findViewById(R.id.ll_history_record);

        hisList = (ListView) view.findViewById(R.id.searchhistorylist);
        hstAdap = new HisAdapter(SearchPreFrag.this.getActivity());
        hisList.setAdapter(hstAdap);
        hisList.setOnItemClickListener(this);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isVisible is true only after being shown again, so history is reloaded on show and not
        // on hide.
        if (isVisible()) {
            hstAdap.reLoadData();
            if (hstAdap.notEmpty()) {
                llHis.setVisibility(View.VISIBLE);
            } else {
                llHis.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the history list is handled; clicks from any other list fall through.
        switch (parent.getId()) {
            case R.id.searchhistorylist:
                SearchActivity activity = (SearchActivity) SearchPreFrag.this.getActivity();

                // The text is filled in first and then the word is saved and searched, the same
                // steps SearchActivity takes for a typed word.
                String item = hstAdap.getItem(position).getSearchItem();
                activity.editText.setText(item);
                DbManager.getInstance(activity).getSearchHisDao().insertOrReplaceSearchHis(item);
                activity.searchForResult(item);


                break;
        }
    }

    /**
     * Rows come from the inherited dataList, which reLoadData refills from the database on each
     * call.
     */
    public class HisAdapter extends MyBaseAdapter<SearchHis> {
        FormatUtils formatUtils = new FormatUtils();

        public HisAdapter(Activity context) {
            super(context, R.layout.item_search_his);
        }

        @Override
        protected void setItemView(MyBaseAdapter<SearchHis>.ViewHolder holder, int position) {
            SearchHis searchHis = dataList.get(position);
            ViewHolder h = (ViewHolder) holder;
            h.search.setText(searchHis.getSearchItem());
            // The stored search time is formatted by timeStrToHumanity before display.
            h.time.setText(formatUtils.timeStrToHumanity(searchHis.getSearchTime()));
        }

        @Override
        public MyBaseAdapter<SearchHis>.ViewHolder onCreateViewHolder(View view) {
            return new ViewHolder(view);
        }


        /**
         * Clears and refills the whole list from the database, then notifies, so repeated calls
         * never duplicate rows.
         */
        public void reLoadData() {
            dataList.clear();
            dataList.addAll(DbManager.getInstance(context).getSearchHisDao().getSearchHistory());
            notifyDataSetChanged();
        }

        public boolean notEmpty() {
            return !dataList.isEmpty();
        }

        @Override
        public long getItemId(int position) {
            // Item ids are positions, so an id identifies a row only until the next reload.
            return position;
        }

        /**
         * Holds the time and word views found once per row view.
         */
        class ViewHolder extends MyBaseAdapter.ViewHolder {
            TextView time, search;

            public ViewHolder(View vi) {
                super(vi);
                time = (TextView) vi.findViewById(R.id.timetext);
                search = (TextView) vi.findViewById(R.id.searchtext);
            }
        }
    }
}
