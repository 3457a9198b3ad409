/*
 * Shows one news channel as a pull-to-refresh list of articles, loaded page by page. For the
 * "recommend" channel it also shows an auto-scrolling banner header. The channel comes from the
 * "EXTRA" argument read in onCreate. onCreateView builds the view once and reuses it, then calls
 * refresh. The pull listeners set curPage and call getData, which fills the banner on page 1 and
 * loads the article page. The response callbacks read and step back the same curPage. A Handler
 * runnable moves the banner every 5 seconds; startBanner starts it after banners load and
 * onDestroyView stops it.
 */
package com.lornelor.xwzx.m_news;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.NewsTitleBean;
import com.lornelor.xwzx.model.mybeans.NewsBean;
import com.lornelor.xwzx.model.mybeans.NewsItem;
import com.lornelor.xwzx.personview.ViewpagerScroller;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.widgets.pulltorefresh.RefreshBase;
import com.lornelor.xwzx.widgets.pulltorefresh.RefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

// 多类型新闻列表
public class NewsMultiTypeFrag extends NewsChildFragBase {

    /**
     * Works in mode BOTH, so pulling down reloads page 1 and pulling up loads the next page.
     */
    private RefreshListView refreshListView;

    ListView listView;
    /**
     * Holds the banner pager, its dots and its caption. It is added to listView as a header and
     * removed again when there are no banners or the channel is not "recommend".
     */
    View header_pagercontainer;
    TextView foot_dibu;
    View footview;
    MultipleNewsAdapter listAdap;
    ViewPager viewPager;
    BannerAdapter bannerAdapter;
    LinearLayout dotslinner;
    TextView bannerDescripText;
    /**
     * Kept across onCreateView calls, so the layout is inflated and wired only once.
     */
    View view;
    RelativeLayout error_layout;
    Button freshbtn;

    /**
     * Shown each time the view is created. It is hidden when either article callback runs, or on
     * network reconnect.
     */
    ImageView coverview;

    /**
     * The 1-based page sent as pageNo. Pull-down sets it to 1 and pull-up adds one. Failed later
     * pages take it back down.
     */
    int curPage = 1;
    /**
     * Items from the last banner response, used for captions. The adapter keeps at most 5 of them,
     * so any curPos taken modulo the adapter size is a valid index here.
     */
    ArrayList<NewsItem> banners = new ArrayList<NewsItem>();
    /**
     * Index of the dot that is highlighted now, so the next page change can clear it.
     */
    int preBannerPos = 0;
    Handler handler = new Handler();
    /**
     * Checked inside the runnable, so once stopBanner sets it, a run already in progress does not
     * post itself again.
     */
    boolean stopBannerFlag = false;
    /**
     * Moves the pager one page forward with animation, then posts itself again after 5000 ms.
     * getCount returns Integer.MAX_VALUE, so moving forward never reaches an end.
     */
    Runnable runnable = new Runnable() { //定时任务
        public void run() {
            if (stopBannerFlag == false) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, 5000);
            }
        }
    };
    /**
     * Drawable ids assigned only when banners load; they are 0 until then.
     */
    int dotSelectTint, dotUnselectTint;
    /**
     * The channel code decides whether banners are fetched, and the channel id goes into every
     * article request.
     */
    NewsTitleBean.ResultBean extra;

    @Override
    public void onTextSizeChanged() {
        super.onTextSizeChanged();
        // The header views exist only after onCreateView, hence the null check.
        if (bannerDescripText != null) {
            bannerDescripText.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_15());
        }
    }

    @Override
    public void onNetReconnect() {
        super.onNetReconnect();
        if (coverview != null) {
            coverview.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must carry a parcelable under "EXTRA", because onCreateView and getData read
        // extra without a null check.
        extra = getArguments().getParcelable("EXTRA");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On reuse, the cached view is detached from its old parent, since a view can have only
        // one parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (null != parent) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.frag_refreshlist, null);

            refreshListView = (RefreshListView) view.findViewById(R.id.pullrefreshList);
            refreshListView.setMode(RefreshBase.Mode.BOTH);   // 刷新模式2:同时，刷新和加载  都可用
            refreshListView.setScrollingWhileRefreshingEnabled(true);
            refreshListView.setOnRefreshListener(new RefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(RefreshBase<ListView> refreshView) {
                    // Going back to page 1 also makes getData reload the banner, and on success it
                    // clears the list before adding.
                    curPage = 1;
                    getData();
                }

                @Override
                public void onPullUpToRefresh(RefreshBase<ListView> refreshView) {
                    // Incremented before the request, so the request asks for the next page; a
                    // failed request steps it back.
                    curPage++;
                    getData();
                }
            });

            listView = refreshListView.getRefreshableView();

            // Inflated against listView to get list layout params but not attached, then added as
            // a header. It stays invisible until banners arrive.
            header_pagercontainer = inflater.inflate(R.layout.viewpager_layout, listView, false);
            header_pagercontainer.setVisibility(View.INVISIBLE);
            listView.addHeaderView(header_pagercontainer);
            viewPager = (ViewPager) header_pagercontainer.findViewById(R.id.pager);
            dotslinner = (LinearLayout) header_pagercontainer.findViewById(R.id.dotslinner);
            bannerDescripText = (TextView) header_pagercontainer.findViewById(R.id.text_slider);

            error_layout = (RelativeLayout) view.findViewById(R.id.error_layout);
            freshbtn = (Button) view.findViewById(R.id.freshbtn);
            freshbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The error layout is hidden before refresh is called.
                    error_layout.setVisibility(View.INVISIBLE);
                    refresh();
                }
            });

            //改变轮播切换时间
            ViewpagerScroller scroller = new ViewpagerScroller(getActivity());
            // A 2000 ms slide animation, which falls inside the 5000 ms gap between automatic
            // moves.
            scroller.setScrollDuration(2000);
            scroller.initViewPagerScroll(viewPager);

            // Starts empty, so getCount is 0 and the pager cannot be swiped until banner data is
            // loaded.
            bannerAdapter = new BannerAdapter();
            viewPager.setAdapter(bannerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Reads the bannerAdapter field at call time, so it sees the adapter that
                    // getData last set.
                    int listCnt = bannerAdapter.datasList.size();
                    if (listCnt == 0) {
                        return;
                    }
                    // With 5 banners, position 12 gives curPos 2, so dot 2 is highlighted and
                    // banners.get(2) becomes the caption.
                    int curPos = position % listCnt;
                    ImageView preDotView = (ImageView) dotslinner.getChildAt(preBannerPos); // 此时还是旧的preBannerPos
                    ImageView curDotView = (ImageView) dotslinner.getChildAt(curPos);

                    // getChildAt returns null for an index with no dot, so both dot updates are
                    // guarded.
                    if (null != curDotView) {
                        curDotView.setBackgroundResource(dotSelectTint);
                    }

                    if (null != preDotView) {
                        preDotView.setBackgroundResource(dotUnselectTint);
                    }

                    preBannerPos = curPos;
                    bannerDescripText.setText(banners.get(curPos).getTitle());

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            listAdap = new MultipleNewsAdapter(getActivity());
            listView.setAdapter(listAdap);
        }

        // Looked up again on every view creation, and made visible until the first article
        // response.
        coverview = (ImageView) view.findViewById(R.id.coverview);
        coverview.setVisibility(View.VISIBLE);
        // Runs on every view creation, including when the cached view is reused.
        refresh();


        LogUtils.i("fdsklajfkldafd", extra.getChannelCode());
        return view;

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    // 请求网络
    public void getData() {
        // Banners are fetched only when loading page 1.
        if (curPage == 1) {  //  回到首页时, 再去获取轮播列表
            if ("recommend".equals(extra.getChannelCode())) { //只有推荐页有
                // A fixed banner request: one fixed channel, page 1, 10 items. Its result is
                // handled separately from the article request below.
                OkHttpUtils.get()
                        .url("https://api.example/cms/articles")
                        .addParams("channelId", "1167606541038260224")
                        .addParams("pageNo", "1")
                        .addParams("pageSize", "10")
                        .addParams("tenantId", "DXNews")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A banner failure is only logged, and the header stays invisible.
                                LogUtils.e("jrjqwegrj", e.toString());
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                LogUtils.e("jrjqwegrj", response);
                                // Any parse or null error is swallowed, which leaves the header as
                                // it was.
                                try {
                                    NewsBean newsBean = GSON.toObject(response, NewsBean.class);
                                    if (newsBean.getCode() == 0) {
                                        banners = newsBean.getResult().getContent();
                                        if (banners != null && banners.size() > 0) {
                                            // Builds a new adapter and sets it on the pager,
                                            // instead of clearing the current one.
                                            bannerAdapter = new BannerAdapter();
                                            dotslinner.removeAllViews();
                                            int dotheight = (int) getResources().getDimension(R.dimen.bannerdotheight);

                                            dotSelectTint = R.drawable.btn_radius2_blue;
                                            dotUnselectTint = R.drawable.btn_radius_themedarkest_2;
                                            int totalCnt = 0;
                                            LinearLayout.LayoutParams dotParam = null;
                                            ImageView dot = null;
                                            // Stops after 5 items, so the adapter and the dot row
                                            // never exceed the 5 recycled ImageViews. With 10
                                            // banners, 5 items and 5 dots are made.
                                            for (NewsItem item : banners) {
                                                bannerAdapter.add(item);
                                                dot = new ImageView(getActivity());
                                                dotParam = new LinearLayout.LayoutParams(dotheight, dotheight);
                                                dotParam.weight = 1;
                                                dotParam.rightMargin = (int) (3 * MyApp.myApp.density);
                                                dot.setBackgroundResource(dotUnselectTint);
                                                dotslinner.addView(dot, dotParam);
                                                totalCnt++;
                                                if (totalCnt == 5) {
                                                    break;
                                                }
                                            }
                                            // dotParam is the last dot's params object; zeroing
                                            // its right margin and setting it again removes the
                                            // gap after the final dot.
                                            dotParam.rightMargin = 0;
                                            dotslinner.getChildAt(dotslinner.getChildCount() - 1).setLayoutParams(dotParam);
                                            // The first dot is selected and preBannerPos is reset
                                            // to 0 to match, so the next page change clears the
                                            // right dot.
                                            dot = (ImageView) dotslinner.getChildAt(0);
                                            dot.setBackgroundResource(dotSelectTint);
                                            preBannerPos = 0;

                                            bannerDescripText.setText(banners.get(0).getTitle());

                                            viewPager.setAdapter(bannerAdapter);
                                            // Re-arms the timer and drops any run already queued.
                                            startBanner();

                                            header_pagercontainer.setVisibility(View.VISIBLE);
                                        } else {
                                            // With no banners, the header is removed so the list
                                            // starts with articles.
                                            listView.removeHeaderView(header_pagercontainer);
                                        }
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
            } else {
                // Other channels never show a banner header.
                listView.removeHeaderView(header_pagercontainer);
            }
        }

        // Sent on every call. It asks for 20 items of the current page and passes "焦点" as
        // mustNotTag.
        OkHttpUtils.get()
                .url("https://api.example/cms/articles")
                .addParams("channelId", extra.getChannelId())
                .addParams("mustNotTag", "焦点")
                .addParams("pageNo", Integer.toString(curPage))
                .addParams("pageSize", Integer.toString(20))
                .addParams("tenantId", "DXNews")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The refresh indicator is cleared on failure too. On page 1 the error
                        // layout with its retry button is shown; later pages step curPage back and
                        // show a toast.
                        coverview.setVisibility(View.INVISIBLE);
                        refreshListView.onRefreshComplete();

                        if (curPage == 1) {
                            error_layout.setVisibility(View.VISIBLE);
                        } else {
                            curPage--;
                            toast("请检查网络！");
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        coverview.setVisibility(View.INVISIBLE);
                        LogUtils.str("jfkslafdsa", refreshListView.isRefreshing() + "==" + response);
                        // A successful response hides any error layout left from an earlier page-1
                        // failure.
                        if (error_layout.getVisibility() == View.VISIBLE) {
                            error_layout.setVisibility(View.GONE);
                        }
                        refreshListView.onRefreshComplete();
                        try {
                            NewsBean newsBean = GSON.toObject(response, NewsBean.class);
                            if (newsBean.getCode() == 0) {
                                List<NewsItem> list = newsBean.getResult().getContent();
                                if (list != null && !list.isEmpty()) {
                                    // Page 1 replaces the list and later pages append. An empty or
                                    // null page leaves both the adapter and curPage unchanged.
                                    if (curPage == 1) listAdap.clear();
                                    listAdap.addAll(list);
                                    listAdap.notifyDataSetChanged();
                                }
                            } else if (curPage > 1) {
                                // A later page that failed is asked for again on the next pull-up.
                                curPage--;
                            }
                        } catch (Exception e) {
                            // Parse failures step back a later page, the same as error codes.
                            if (curPage > 1) curPage--;
                            toast(getResources().getString(R.string.parse_data_error));
                        }
                    }
                });
    }

    private void startBanner() {
        // The flag is cleared first, so the runnable will keep posting itself again.
        stopBannerFlag = false;
        // Removing any pending run first keeps a single run queued, so reloading banners does not
        // speed up the carousel.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 5000);
    }

    private void stopBanner() {
        stopBannerFlag = true;
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view survives, and the banner restarts on the next successful banner load.
        stopBanner();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void toast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refresh() {
        if (refreshListView != null) {
            // Posted to the list's message queue, and sets the start mode first, so the refresh
            // runs from the top even though the list allows both directions.
            refreshListView.post(new Runnable() {
                @Override
                public void run() {
                    refreshListView.setmCurrentMode(RefreshBase.Mode.PULL_FROM_START);
                    refreshListView.setRefreshing(true);

                }
            });
        }

    }

    /**
     * A looping banner pager over at most 5 items. Positions map onto the items and onto 5 reused
     * ImageViews by modulo.
     */
    public class BannerAdapter extends PagerAdapter {
        /**
         * Caches images on disk, shows a 16:9 placeholder, and requests 720x405 images.
         */
        RequestOptions screenwidth16x9 = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.cover_default_screenwidth16x9).override(720, 405);

        List<ImageView> viewList = new ArrayList<ImageView>();
        List<NewsItem> datasList = new ArrayList<NewsItem>();
        /**
         * Opens the detail of the item that instantiateItem stored in the clicked view's tag.
         */
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsItem dataObj = (NewsItem) view.getTag(R.id.view_default_tagkey);
                dataObj.jumpIntoDetail(getActivity());
            }
        };

        /**
         * Creates five reusable ImageViews up front, which needs the fragment attached to an
         * activity.
         */
        public BannerAdapter() {
            super();
            ImageView imageView = null;
            for (int i = 0; i < 5; ++i) {
                imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(listener);
                viewList.add(imageView);
            }
        }

        @Override
        public int getCount() {
            if (datasList.isEmpty()) { // 数据为0时,不能再左右滑动了
                return 0;
            }
            // Integer.MAX_VALUE lets the pager keep scrolling forward over a finite list.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With 3 items, position 7 gives data index 1 and view index 2, so several positions
            // share a view and an item.
            int dataIndex = position % datasList.size();
            int viewIndex = position % viewList.size();

            ImageView view = viewList.get(viewIndex);
            NewsItem bannerItem = datasList.get(dataIndex);
            view.setTag(R.id.view_default_tagkey, bannerItem);
            // A reused view may still sit in the container from another position, so it is
            // detached before being added.
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            container.addView(view);
            // The cover is loaded only when the item has cover images; otherwise the reused view
            // keeps its earlier image.
            if (bannerItem.getCoverImagesList() != null && bannerItem.getCoverImagesList().size() > 0) {  // 加载图片
                Glide.with(getActivity()).load(bannerItem.getCoverImg()).apply(screenwidth16x9).into(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only removed from the container, and stays in viewList for reuse.
            View view = (View) object;
            container.removeView(view);
        }

        public void clear() {
            // clear and add change datasList without notifying the pager; getData sets a fresh
            // adapter instead.
            datasList.clear();
        }

        public void add(NewsItem newsItem) {
            datasList.add(newsItem);
        }
    }


}
