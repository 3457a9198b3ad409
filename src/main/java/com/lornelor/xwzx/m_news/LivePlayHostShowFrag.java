/*
 * Shows the live comment feed for one news item as a paged list with pull-to-refresh and
 * load-on-scroll. onCreateView builds the view once and starts refresh(). refresh() first asks the
 * comment search endpoint for a one-row page to learn the total, works out the last page number
 * for pages of 20, loads that page, and may chain one more page when it came back short. After
 * that, load() walks bottomPage downward each time the list settles on its last row, appending
 * each page, until bottomPage drops below 1. bottomPage is shared by all these request chains and
 * the scroll listener; the adapter holds the rows and opens tapped pictures in the photo viewer.
 */
package com.lornelor.xwzx.m_news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_disclosure.BigPhotoActivity;
import com.lornelor.xwzx.m_share.GlideConfigs;
import com.lornelor.xwzx.m_share.GzUtils;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.m_share.utils.FormatUtils;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.mybeans.LivePlayHostShow;
import com.lornelor.xwzx.model.mybeans.NewsItem;
import com.lornelor.xwzx.personview.RoundAngleImageView;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.widgets.GzLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LivePlayHostShowFrag extends Fragment implements View.OnClickListener {

    /**
     * Kept across view re-creation so that onCreateView can hand back the same hierarchy, with its
     * rows and listeners, instead of inflating and fetching again.
     */
    private View view;
    private ListView listview;
    private GzLayout gzlayout;
    private TextView origintext, timetext;
    private NewsItem newsItem;
    private SwipeRefreshLayout swipe_layout;
    private HostInfoAdapter hostInfoAdapter;
    String idGreater = "0";
    /**
     * Next page number to request, counted down from the highest page; it starts at 1 and is reset
     * by refresh() from the reported total.
     */
    private int bottomPage = 1;
    /**
     * True while a load() request is out, so that settling at the bottom again does not ask for the
     * same page a second time.
     */
    private boolean loading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a repeat call the cached hierarchy is returned as is, so arguments are not re-read
        // and refresh() is not started again.
        if (view != null) {
            // A View can have only one parent, so the cached hierarchy is detached from its old
            // container first; handing it back while still attached would make the framework's
            // addView throw.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        // The arguments must carry a NewsItem under EXTRA; its id is sent as articleId by every
        // request and its origin and logo are used by the follow click.
        newsItem = getArguments().getParcelable("EXTRA");
        view = inflater.inflate(R.layout.frag_liveplayhostshow, null);
        origintext = (TextView) view.findViewById(R.id.origintext);
        timetext = (TextView) view.findViewById(R.id.timetext);
        gzlayout = (GzLayout) view.findViewById(R.id.gzlayout);
        gzlayout.setOnClickListener(this);
        origintext.setText(newsItem.getOrigin());
        timetext.setText(newsItem.getPublishDate());
        swipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        listview = (ListView) view.findViewById(R.id.listview);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // getLastVisiblePosition counts a partly shown row, so this holds once the
                    // final adapter row is anywhere on screen after scrolling stops.
                    if (listview.getLastVisiblePosition() == listview.getAdapter().getCount() - 1) {
                        // Pages remain while bottomPage is at least 1; otherwise the no-more-data
                        // toast is shown. A page still loading is not asked for again.
                        if (bottomPage >= 1) {
                            if (!loading) load();
                        } else {
                            AlertUtils.getsingleton().toast("无更多数据");
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The adapter is attached before refresh() starts, so the response callbacks always have
        // an adapter to fill.
        hostInfoAdapter = new HostInfoAdapter();
        listview.setAdapter(hostInfoAdapter);
        refresh();
        return view;
    }

    private void refresh() {
        // This first request uses a page size of 1; only the total and the first row's id are
        // taken from its reply.
        OkHttpUtils.get().url("https://pubmob.example/cms/searchlivecomment")
                .addParams("tenantId", "DXNews")
                .addParams("articleId", newsItem.getId())
                .addParams("idGreater", "0")
                .addParams("pageNo", "1")
                .addParams("pageSize", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("obtainmessinit", e.toString());
                swipe_layout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.str("obtainmessinit", response);
                swipe_layout.setRefreshing(false);
                LivePlayHostShow livePlayHostShow = GSON.toObject(response, LivePlayHostShow.class);
                // A non-zero code only stops the spinner and leaves the list and bottomPage as
                // they were.
                if (livePlayHostShow.getCode() == 0) {
                    LivePlayHostShow.Result firstResult = livePlayHostShow.getResult();
                    List<LivePlayHostShow.Content> contentList = firstResult.getContent();
                    if ((contentList == null) || contentList.isEmpty()) {
                        swipe_layout.setRefreshing(false);
                    } else {
                        idGreater = contentList.get(0).getId();
                        int total = firstResult.getTotal();
                        // Rounds total up to whole pages of 20: a total of 45 gives 45 / 20 + 1 =
                        // 3, while 40 gives exactly 2.
                        if (total % 20 > 0) {
                            bottomPage = total / 20 + 1;
                        } else {
                            bottomPage = total / 20;
                        }
                        // Asks for the highest-numbered page first; lower page numbers follow
                        // through the chained request below and through load().
                        OkHttpUtils.get().url("https://pubmob.example/cms/searchlivecomment")
                                .addParams("tenantId", "DXNews")
                                .addParams("articleId", newsItem.getId())
                                .addParams("idGreater", "0")
                                .addParams("pageNo", String.valueOf(bottomPage))
                                .addParams("pageSize", "20")
                                .build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                LogUtils.e("错误", e.toString());
                                swipe_layout.setRefreshing(false);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                LogUtils.str("获取结果", response);
                                swipe_layout.setRefreshing(false);
                                LivePlayHostShow livePlayHostShow = GSON.toObject(response, LivePlayHostShow.class);
                                LivePlayHostShow.Result result = livePlayHostShow.getResult();
                                if (livePlayHostShow.getCode() == 0) {
                                    List<LivePlayHostShow.Content> contentList = result.getContent();
                                    if ((contentList == null) || contentList.isEmpty()) {
                                    } else {
                                        idGreater = contentList.get(0).getId();
                                        // The old rows are cleared only here, so when the page
                                        // comes back empty or the request fails, the rows already
                                        // shown stay in place.
                                        hostInfoAdapter.clear();
                                        hostInfoAdapter.addAll(contentList);
                                        hostInfoAdapter.notifyDataSetChanged();
                                        // Lowered only after a page with rows is shown, so
                                        // bottomPage names the next page still to fetch.
                                        bottomPage = bottomPage - 1;
                                    }
                                    //是否存在第二个page，如果有查询第二page        执行第二遍查询
                                    if (bottomPage >= 1) {
                                        // The next lower page is fetched at once only when the
                                        // page just shown reports between 1 and 9 rows; a page of
                                        // 10 or more waits for the user to reach the bottom.
                                        // Example: a total of 45 gives page 3 with 5 rows;
                                        // bottomPage becomes 2, page 2 is fetched here and
                                        // appended, and bottomPage falls to 1.
                                        if ((result.getContentSize() > 0) && (result.getContentSize() < 10)) {
                                            OkHttpUtils.get().url("https://pubmob.example/cms/searchlivecomment")
                                                    .addParams("tenantId", "DXNews")
                                                    .addParams("articleId", newsItem.getId())
                                                    .addParams("idGreater", "0")
                                                    .addParams("pageNo", String.valueOf(bottomPage))
                                                    .addParams("pageSize", "20")
                                                    .build().execute(new StringCallback() {
                                                @Override
                                                public void onError(Call call, Exception e, int id) {
                                                    LogUtils.e("错误", e.toString());
                                                }

                                                @Override
                                                public void onResponse(String response, int id) {
                                                    LogUtils.str("获取结果", response);
                                                    LivePlayHostShow livePlayHostShow = GSON.toObject(response, LivePlayHostShow.class);
                                                    LivePlayHostShow.Result result = livePlayHostShow.getResult();
                                                    if (livePlayHostShow.getCode() == 0) {
                                                        List<LivePlayHostShow.Content> contentList = result.getContent();
                                                        if ((contentList == null) || contentList.isEmpty()) {
                                                        } else {
                                                            // Appended after the rows already shown, and
                                                            // bottomPage is lowered again so that load()
                                                            // continues with the page below.
                                                            hostInfoAdapter.addAll(contentList);
                                                            hostInfoAdapter.notifyDataSetChanged();
                                                            bottomPage = bottomPage - 1;
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // Clears the spinner when the first reply reports a non-zero code.
                    swipe_layout.setRefreshing(false);
                }
            }
        });
    }

    private void load() {
        // Set before the request goes out, so further idle-at-bottom events are ignored until one
        // of the callbacks clears it.
        loading = true;
        OkHttpUtils.get().url("https://pubmob.example/cms/searchlivecomment")
                .addParams("tenantId", "DXNews")
                .addParams("articleId", newsItem.getId())
                .addParams("idGreater", "0")
                .addParams("pageNo", String.valueOf(bottomPage))
                .addParams("pageSize", Integer.toString(20))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Cleared on failure too, otherwise a single failed request would block every
                // later load.
                loading = false;
                LogUtils.e("错误", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                loading = false;
                LogUtils.str("获取结果", response);
                LivePlayHostShow livePlayHostShow = GSON.toObject(response, LivePlayHostShow.class);
                if (livePlayHostShow.getCode() == 0) {
                    List<LivePlayHostShow.Content> contentList = livePlayHostShow.getResult().getContent();
                    if ((contentList == null) || contentList.isEmpty()) {
                    } else {
                        // bottomPage is lowered only when rows arrive; an empty or failed reply
                        // leaves it as is, so the next settle at the bottom asks for the same page
                        // again.
                        bottomPage = bottomPage - 1;
                        hostInfoAdapter.addAll(contentList);
                        hostInfoAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the follow area is handled; the origin name and logo of the news item go to
        // GzUtils.solveGz together with the layout itself.
        switch (v.getId()) {
            case R.id.gzlayout:
                GzUtils.solveGz(getActivity(), gzlayout, newsItem.getOrigin(), newsItem.getArticleOriginLogo(), null);
                break;
            default:
                break;
        }
    }


    /**
     * Holds the rows in list. None of its mutators call notifyDataSetChanged, so a caller must do
     * that after changing the list, as refresh() and load() do.
     */
    class HostInfoAdapter extends BaseAdapter {
        ArrayList<LivePlayHostShow.Content> list = new ArrayList<>();
        /**
         * One formatter serves every row, so it is not created again on each getView call.
         */
        FormatUtils formatUtils = new FormatUtils();

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids shift whenever rows are inserted or
            // removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled: a fresh row gets a ViewHolder stored as its tag, and a
            // reused row gets its holder back from that tag instead of repeating the findViewById
            // lookups.
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_liveplayhostshow, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            LivePlayHostShow.Content content = list.get(position);
            // Rows without a picture URL hide the image; the visibility is set in both branches
            // because a recycled row may still carry the previous row's state.
            if (TextUtils.isEmpty(content.getPicUrl())) {
                vh.image.setVisibility(View.GONE);
            } else {
                vh.image.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(content.getPicUrl())
                        .apply(GlideConfigs.picscreenwidth)
                        .into(vh.image);
                // The listener captures this row's position and the adapter's list at tap time, so
                // the viewer opens on the picture that was tapped.
                vh.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), BigPhotoActivity.class);
                        intent.putExtra("type", 1);
                        // The whole list goes to the viewer as JSON, and EXTRA_1 is the tapped
                        // row's place in it.
                        intent.putExtra("EXTRA", GSON.toJson(list));
                        intent.putExtra("EXTRA_1", position);
                        startActivity(intent);
                    }
                });
            }
            // The stamp line is the formatted publish time, four spaces, then the user name.
            vh.stampText.setText(formatUtils.yearMinutesFormat(content.getPublishTime()) + "    " + content.getUser());

            // An empty content string hides the text view rather than showing a blank line, and a
            // non-empty one makes it visible again for recycled rows.
            if (TextUtils.isEmpty(content.getContent())) {
                vh.titletext.setVisibility(View.GONE);
            } else {
                vh.titletext.setVisibility(View.VISIBLE);
                vh.titletext.setText(content.getContent());
            }
            return convertView;
        }

        /**
         * A null list is ignored. Each item not already present (as judged by equals) is inserted
         * at position 0, so the batch ends up reversed at the top: [a, b, c] with none present
         * gives [c, b, a, ...]. A repeated item within the same batch is skipped after its first
         * insert.
         */
        public void addAllDeduplication(int index, List<LivePlayHostShow.Content> content) {
            if (content == null) {
                return;
            }
            int size = content.size();
            for (int i = 0; i < size; ++i) {
                LivePlayHostShow.Content contentItem = content.get(i);
                if (!list.contains(contentItem)) {
                    list.add(0, contentItem);
                }
            }
        }

        /**
         * Inserts the batch starting at index, shifting the later rows down; as with
         * ArrayList.addAll, an index below 0 or above the current size throws.
         */
        public void addAll(int index, List<LivePlayHostShow.Content> content) {
            list.addAll(index, content);
        }

        public void addAll(List<LivePlayHostShow.Content> content) {
            list.addAll(content);
        }

        /**
         * Removes by index, so the rows after it move up by one position and their ids change too.
         */
        public void remove(int position) {
            list.remove(position);
        }

        public void clear() {
            list.clear();
        }


        /**
         * Caches the three child views of one inflated row so that getView only sets values on
         * them.
         */
        class ViewHolder {
            RoundAngleImageView image;
            TextView stampText, titletext;

            public ViewHolder(View convertView) {
                image = (RoundAngleImageView) convertView.findViewById(R.id.image);
                stampText = (TextView) convertView.findViewById(R.id.stamptext);
                titletext = (TextView) convertView.findViewById(R.id.titletext);
            }
        }
    }
}
