/*
 * Shows a pull-to-refresh grid of podcast categories under a search header, and opens a player or
 * podcast screen when an entry is tapped. onCreateView builds the views once through iniview, then
 * okhttpviewpager posts to the category endpoint. Each parsed data list is appended to
 * itembeanlist, which PadcastAdapter reads directly, and is also inflated into one image-and-title
 * banner view per category in image_list. The pages counter decides between rebuilding everything
 * (pages == 1) and appending with a notify, and a swipe refresh resets it to 1 and requests again.
 * Grid taps index itembeanlist, so that list must stay in the adapter's order.
 */
package com.lornelor.xwzx.m_walkmusic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lornelor.xwzx.GlobalConfigChangeInterface;
import com.lornelor.xwzx.ModuleFragment;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.bean.YinPinBean;
import com.lornelor.xwzx.m_news.NewsAdapter;
import com.lornelor.xwzx.m_news.search.SearchActivity;
import com.lornelor.xwzx.m_share.GlideConfigs;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.m_video.PodcastActivity;
import com.lornelor.xwzx.personview.HeaderGridView;
import com.lornelor.xwzx.personview.RoundAngleImageView;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.UIUtils;
import com.lornelor.xwzx.widgets.SwipeRefreshContainer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PodcastFragment extends ModuleFragment implements GlobalConfigChangeInterface {
    private View view;
    private HeaderGridView pod_grid;
    private View headview;
    private PadcastAdapter podcastAdapter;
    /**
     * One inflated banner view per category from the latest page-1 response; it is cleared before
     * each rebuild.
     */
    private List<View> image_list;
    /**
     * pages starts at 1, so the first response rebuilds the grid; it goes up after each parsed
     * response and is set back to 1 only by a swipe refresh.
     */
    private int pages = 1, zpages = 1;
    /**
     * The adapter holds this same instance, so it is changed in place with clear and addAll rather
     * than replaced, and notifyDataSetChanged then shows the new rows.
     */
    private List<YinPinBean.DataBean> itembeanlist;
    private SwipeRefreshContainer pod_swipe;
    private View title;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is kept across calls, and a later call returns the same tree after detaching it
        // from its old parent, because a View that still has a parent cannot be added to another
        // one; the request runs only on first creation.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);

            }
            return view;
        }
        view = inflater.inflate(R.layout.podcast_layout, null);
        // iniview must run first because it creates itembeanlist, image_list and pod_grid, which
        // the response callback uses.
        iniview();
        okhttpviewpager();
        return view;
    }

    //头部信息请求
    private void okhttpviewpager() {

        OkHttpUtils.post().url("https://app.example/category")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the exception is only logged; pages and both lists stay as
                // they were.
                Log.e("翻译", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    LogUtils.str("翻译", response);
                    // A malformed body or a null data list throws here or in the loop and lands in
                    // the catch, and steps already done stay done, so itembeanlist may already
                    // have been cleared.
                    final YinPinBean padcastBean = GSON.toObject(response, YinPinBean.class);
                    if (pages == 1) {
                        if (itembeanlist.size() != 0) {
                            itembeanlist.clear();
                        }
                        image_list.clear();
                        View viewpa;
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.drawable.cover_default_16x9)//加载中显示的图片
                                .fallback(R.drawable.cover_default_16x9)//url为空的时候,显示的图片
                                .error(R.drawable.cover_default_16x9);//图片加载失败后，显示的图片
                        for (int i = 0; i < padcastBean.getData().size(); i++) {

                            viewpa = View.inflate(getContext(), R.layout.pod_viewpager_layout, null);
                            RoundAngleImageView image = (RoundAngleImageView) viewpa.findViewById(R.id.round_iamge);
                            TextView text = (TextView) viewpa.findViewById(R.id.text_title);

                            Glide.with(getContext())
                                    .load(padcastBean.getData().get(i).getListpic())
                                    .apply(options)
                                    .into(image);

                            text.setText(padcastBean.getData().get(i).getCatname());
                            // The index is copied to a final local because the anonymous listener
                            // captures it, so each banner opens its own category; for example, the
                            // third banner sends data index 2.
                            final int finalI = i;
                            image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent in = new Intent(getContext(), PodcastActivity.class);
                                    in.putExtra("type", 0);
                                    // PodcastActivity receives type 0 and the whole category
                                    // serialized as JSON under "item".
                                    in.putExtra("item", GSON.toJson(padcastBean.getData().get(finalI)));
                                    startActivity(in);
                                }
                            });
                            image_list.add(viewpa);
                        }
                        itembeanlist.addAll(padcastBean.getData());
                        // A new adapter is made on each rebuild, but it wraps the same
                        // itembeanlist, so the else branch can append to the list and only notify.
                        podcastAdapter = new PadcastAdapter(itembeanlist);
                        pod_grid.setAdapter(podcastAdapter);

                    } else {
                        // This appends without rebuilding banners and depends on podcastAdapter
                        // having been created by an earlier page-1 response.
                        itembeanlist.addAll(padcastBean.getData());
                        podcastAdapter.notifyDataSetChanged();
                    }
                    // This is the last step in the try, so a failed parse leaves pages unchanged.
                    // Any exception before it is logged as a failed request is.
                    pages++;

                } catch (Exception e) {
                    Log.e("翻译", e.toString());
                }

            }
        });
    }

    private void iniview() {
        title = view.findViewById(R.id.title);

        // Overrides the layout's title height with 10 dp converted to pixels.
        title.getLayoutParams().height = UIUtils.dp2px(10);
        pod_swipe = (SwipeRefreshContainer) view.findViewById(R.id.pod_swipe);
        pod_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting pages makes the next response clear and rebuild both lists instead of
                // appending the same categories again.
                pages = 1;
                okhttpviewpager();
                // The spinner is hidden after a fixed 2000 ms, whether or not the request has
                // finished or failed.
                pod_swipe.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pod_swipe.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        pod_grid = (HeaderGridView) view.findViewById(R.id.pod_grid);
        headview = View.inflate(getContext(), R.layout.viewpager_head_layout, null);

        headview.findViewById(R.id.rela_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search entry in the header opens SearchActivity with type 1.
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        itembeanlist = new ArrayList<>();
        // The header is attached before any adapter is set, so the item click positions below
        // count its row first.
        pod_grid.addHeaderView(headview);
        image_list = new ArrayList<>();

        pod_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The header row takes positions 0-2 of the 3-column grid. Other positions map to
                // itembeanlist at position - 3, so position 5 opens item 2.
                if (position >= 3) {
                    // Each grid entry opens PlayerMusicActivity with its bean serialized as JSON
                    // under "content".
                    Intent intent = new Intent(getContext(), PlayerMusicActivity.class);
                    intent.putExtra("content", GSON.toJson(itembeanlist.get(position - 3)));
                    startActivity(intent);
                }

            }
        });
        pod_grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                //AbsListView.OnScrollListener.SCROLL_STATE_IDLE默认的状态，可以用来做ListView的停止状态判断。
                //AbsListView.OnScrollListener.SCROLL_STATE_IDLE：屏幕停止滚走
                //AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL：手指在屏幕表面 正在以可见的速度慢慢移动
                // AbsListView.OnScrollListener.SCROLL_STATE_FLING：手指离开了屏幕 讲究的是一个惯性。
                //停止滚动且已滑到底部
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && pod_grid.getLastVisiblePosition() ==
                        (pod_grid
                                .getCount() - 1)) {
                    LogUtils.i("jfdlksajfldsa", "dddddddddd");

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

    }

    /**
     * WalkmanFragment forwards text-size changes here, but this override changes nothing; row text
     * size is checked again only when getView binds a row.
     */
    @Override
    public void onTextSizeChanged() {

    }

    @Override
    public void onLocation(String strcity) {

    }

    @Override
    public void onNetReconnect() {

    }

    /**
     * 内容适配器
     */
    public class PadcastAdapter extends NewsAdapter {
        List<YinPinBean.DataBean> list;

        /**
         * Keeps the caller's list rather than a copy, so rows follow whatever the fragment adds to
         * itembeanlist.
         */
        public PadcastAdapter(List<YinPinBean.DataBean> list) {
            this.list = list;
        }

        /**
         * Built once per adapter: 5 dp rounded corners combined with GlideConfigs.pic4x3, used for
         * every row image.
         */
        RequestOptions requestOptions = RequestOptions
                .bitmapTransform(new RoundedCorners(UIUtils.dp2px(5)))
                .apply(GlideConfigs.pic4x3);

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Items and ids are not served through the adapter; click handling reads itembeanlist
            // by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // 首次创建时加载布局，并把控件保存在ViewHolder中，放在convertView的tag里
                convertView = View.inflate(parent.getContext(), R.layout.podcast_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Glide runs on every bind, whether the row is new or reused, so a recycled row is
            // reloaded with the image for its current position.
            Glide.with(parent.getContext())
                    .load(list.get(position).getListpic())
                    .apply(requestOptions)
                    .into(holder.item_image);
            holder.item_text.setText(list.get(position).getCatname());

            // If the row's current pixel size fails the global style's normal-14 check, it is set
            // to the normal-12 size; rows that pass keep their size.
            if (!MyApp.myApp.textSizeStyle.equalTextNormal_14(holder.item_text.getTextSize())) {
                holder.item_text.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_12());
            }

            return convertView;
        }

        class ViewHolder {
            RoundAngleImageView item_image;
            TextView item_text;

            public ViewHolder(View convertView) {
                item_image = (RoundAngleImageView) convertView.findViewById(R.id.item_image);
                item_text = (TextView) convertView.findViewById(R.id.item_text);
            }
        }
    }

}
