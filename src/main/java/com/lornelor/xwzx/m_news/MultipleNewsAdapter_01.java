/*
 * Binds a list of DianshiBean list entries to ListView rows of several layouts, and opens a screen
 * matching the entry's type when a row is tapped. getItemViewType turns each entry's numeric type
 * into a layout kind. getView then inflates or reuses that layout through a holder kept in the
 * view's tag, loads its images with Glide, and fills the title, source and time fields that every
 * BaseHolder shares. getView also stores the row position under a tag key, and onClick reads that
 * key back to find the entry. A nested RecyclerView adapter, shared by all recommend rows, shows
 * followable sources and flips their follow state after a GzUtils call succeeds. clear and addAll
 * do not call notifyDataSetChanged, so refreshing the list is left to the caller.
 */
package com.lornelor.xwzx.m_news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.bean.YinPinBean;
import com.lornelor.xwzx.m_news.publicorigins.OriginPageActivity;
import com.lornelor.xwzx.m_news.publicorigins.PublicOriginsActivity;
import com.lornelor.xwzx.m_share.GlideConfigs;
import com.lornelor.xwzx.m_share.GzUtils;
import com.lornelor.xwzx.m_share.utils.FormatUtils;
import com.lornelor.xwzx.m_walkmusic.PlayerMusicActivity;
import com.lornelor.xwzx.model.mybeans.DianshiBean;
import com.lornelor.xwzx.model.mybeans.NewsItem;
import com.lornelor.xwzx.model.mybeans.Origins;
import com.lornelor.xwzx.pysh.EncryptData;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.widgets.GzLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The adapter is itself the click listener of its rows, because BaseHolder registers it on each
 * row view it wraps.
 */
public class MultipleNewsAdapter_01 extends NewsAdapter implements View.OnClickListener {
    public static final String NEWS_TYPE_RECOMMEND_ORIGINS = "-1";

    FormatUtils formatUtils;

    // 集合
    public ArrayList<DianshiBean.DataBean.ListsBean> list = new ArrayList<>();

    //  =============================== 下面是具体的item-type-value定义 ===============================
    final int TYPE_ONLY_TEXT = 0;
    /**
     * Layout kinds used as ListView view types. The value 2 is not assigned, and ListView needs
     * every returned type to lie between 0 and getViewTypeCount() minus one.
     */
    final int TYPE_ONLY_ONE_IMG = 1;
    final int TYPE_1_IMG_RIGHT = 3;
    final int TYPE_1_IMG_CENTER = 4;
    final int TYPE_3_IMG_CENTER = 5;
    final int TYPE_VIDEO = 6;
    final int TYPE_ORIGINS_RECOMEND = 7;
    final int TYPE_QUESTION_FOCUS = 8;
    final int TYPE_LIVE = 9;

    /**
     * This is 10, one more than the largest constant, so every constant above is a valid view
     * type.
     */
    final int TYPE_COUNT = TYPE_LIVE + 1;
    //  =============================== 上面是具体的item-type-value定义 ===============================

    LayoutInflater inflater;
    Activity activity;

    /**
     * Passed unchanged to each opened screen as the "id" extra.
     */
    int mouldid;

    public MultipleNewsAdapter_01(Activity activity, int mouldid) {
        this.activity = activity;
        formatUtils = new FormatUtils();
        inflater = activity.getLayoutInflater();
        // One RecommendAdap is created here and shared by every recommend row, so data given
        // through setDataSource shows in any such row.
        recommendAdap = new RecommendAdap();
        this.mouldid = mouldid;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids are not stable across clear or addAll.
        return position;
    }

    @Override
    public DianshiBean.DataBean.ListsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {

        // Maps the bean type to a layout. 3 and any unknown value give three images, 0 gives
        // text only, 2 gives live (which shares the video layout), and 1 and 4 give one centred
        // image. So only the values 5, 0, 9 and 4 come out of this method.
        int type = list.get(position).getType();

        switch (type) {
            case 3:
                // 3图
                return TYPE_3_IMG_CENTER;
            case 2:
                // 视频直播
                return TYPE_LIVE;
            case 1:
                //图文
                return TYPE_1_IMG_CENTER;
            case 4:
                return TYPE_1_IMG_CENTER;
            case 0:
                // 纯文
                return TYPE_ONLY_TEXT;
            default:
                return TYPE_3_IMG_CENTER;

        }
    }

    /**
     * Shared across getView calls; the question-focus branch builds a fresh SpannableString into
     * it on each bind.
     */
    SpannableString spannableString;

    Date startTime;
    Date endTime;

    /**
     * Empties the list without notifying the ListView; the caller has to trigger the redraw.
     */
    public void clear() {
        list.clear();
    }

    /**
     * 添加数据
     *
     * @param newslist
     */
    public void addAll(List<DianshiBean.DataBean.ListsBean> newslist) {
        // Null or empty input leaves the list unchanged.
        if (newslist == null || newslist.isEmpty()) {
            return;
        }
        // An empty list takes the whole batch as is, so duplicates inside the first batch are
        // kept. Later batches skip any item already present by equals. For example, [A,B] merged
        // with [B,C] gives [A,B,C]. Each merge costs the list size times the batch size in
        // comparisons.
        if (list.isEmpty()) {
            list.addAll(newslist);
        } else {
            int size = newslist.size();
            for (int i = 0; i < size; i++) {
                DianshiBean.DataBean.ListsBean item = newslist.get(i);
                if (!list.contains(item)) {
                    list.add(item);
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // holder stays null until a case assigns it, and the shared code after the switch reads
        // holder.titletext, so any case that breaks out of the switch must set it.
        View rowView;
        BaseHolder holder = null;
        ImgRightHolder imgRightHolder = null;
        ImgCenterHolder imgCenterHolder = null;
        ThreeImgHolder threeImgHolder = null;


        // Picks the layout. ListView only passes a convertView that was inflated for this same
        // type, which keeps the getTag casts below matching their holders.
        int type = getItemViewType(position);

        DianshiBean.DataBean.ListsBean listBean = list.get(position);

        String picurls = listBean.getPicurl();
        String title = listBean.getTitle();
        String thumb = listBean.getThumb();

        switch (type) {
            case TYPE_ORIGINS_RECOMEND:
                // 推荐的个媒体
                RecommendHolder recommendHolder;
                //View_ConvertView
                if (convertView == null) {
                    rowView = inflater.inflate(R.layout.multi_news_recommend, parent, false);
                    recommendHolder = new RecommendHolder(rowView);
                    rowView.setTag(recommendHolder);
                } else {
                    rowView = convertView;
                    recommendHolder = (RecommendHolder) rowView.getTag();
                }
                // This row returns before the shared text code because its holder has no title or
                // time fields; it only attaches the shared strip adapter.
                recommendHolder.recyclerView.setAdapter(recommendAdap);
                return rowView;

            case TYPE_LIVE:
            case TYPE_VIDEO:
                // 视频
                VideoImgHolder videoImgHolder;
                if (convertView == null) {
                    rowView = inflater.inflate(R.layout.multi_news_video, parent, false);
                    videoImgHolder = new VideoImgHolder(rowView);
                    rowView.setTag(videoImgHolder);
                } else {
                    rowView = convertView;
                    videoImgHolder = (VideoImgHolder) rowView.getTag();

                }
                holder = videoImgHolder;

                // The video and live layout loads the thumb url rather than picurl. It always
                // hides the centre text and shows the video icon, so a reused row shows the same
                // overlay.
                Glide.with(activity).load(thumb).apply(GlideConfigs.picscreenwidth).into(videoImgHolder.videoimg);

                videoImgHolder.videocentertext.setVisibility(View.GONE);
                videoImgHolder.videocenterimg.setImageResource(R.drawable.item_video_icon);
                break;
            case TYPE_3_IMG_CENTER:
                // 3图
                //View_ConvertView
                if (convertView == null) {
                    rowView = inflater.inflate(R.layout.multi_news_3imgcenter, parent, false);
                    threeImgHolder = new ThreeImgHolder(rowView);
                    rowView.setTag(threeImgHolder);
                } else {
                    rowView = convertView;
                    threeImgHolder = (ThreeImgHolder) rowView.getTag();
                }

                holder = threeImgHolder;
                // 将图片路径分割
                if (picurls != null && !picurls.isEmpty()) {
                    // The regex [|] splits on a literal pipe. For example, "a.jpg|b.jpg" gives two
                    // urls: img1 and img2 load them, and img3 is cleared below. Index 2 and above
                    // all target img3, so img3 ends up showing the third url.
                    String[] picurl = picurls.split("[|]");
                    for (int j = 0; j < picurl.length; j++) {
                        if (j == 0) {
                            Glide.with(activity).load(picurl[0]).apply(GlideConfigs.pic4x3).into(threeImgHolder.img1);
                        } else if (j == 1) {
                            Glide.with(activity).load(picurl[1]).apply(GlideConfigs.pic4x3).into(threeImgHolder.img2);
                        } else {
                            Glide.with(activity).load(picurl[2]).apply(GlideConfigs.pic4x3).into(threeImgHolder.img3);
                        }
                    }
                    // A recycled row still shows its last item's pictures, so a view this item has
                    // no url for is handed the empty value, as below.
                    if (picurl.length < 2) Glide.with(activity).load((String) null).apply(GlideConfigs.pic4x3).into(threeImgHolder.img2);
                    if (picurl.length < 3) Glide.with(activity).load((String) null).apply(GlideConfigs.pic4x3).into(threeImgHolder.img3);
                } else {
                    // With no urls, picurls is null or empty, and that value is loaded into all
                    // three views so Glide drops any pictures left from a recycled row.
                    Glide.with(activity).load(picurls).apply(GlideConfigs.pic4x3).into(threeImgHolder.img1);
                    Glide.with(activity).load(picurls).apply(GlideConfigs.pic4x3).into(threeImgHolder.img2);
                    Glide.with(activity).load(picurls).apply(GlideConfigs.pic4x3).into(threeImgHolder.img3);
                }


                break;
            case TYPE_1_IMG_CENTER:
                // 中图
                //View_ConvertView
                if (convertView == null) {
                    rowView = inflater.inflate(R.layout.multi_news_1imgcenter, parent, false);
                    imgCenterHolder = new ImgCenterHolder(rowView);
                    rowView.setTag(imgCenterHolder);
                } else {
                    rowView = convertView;
                    imgCenterHolder = (ImgCenterHolder) rowView.getTag();
                }
                holder = imgCenterHolder;

                // The centre layout draws the thumb url at screen width, like the video layout.
                Glide.with(activity).load(thumb).apply(GlideConfigs.picscreenwidth).into(imgCenterHolder.img);
                break;
            case TYPE_QUESTION_FOCUS:
            case TYPE_1_IMG_RIGHT:
                // 右图
                //View_ConvertView
                if (convertView == null) {
                    rowView = inflater.inflate(R.layout.multi_news_1imgright, parent, false);
                    imgRightHolder = new ImgRightHolder(rowView);
                    rowView.setTag(imgRightHolder);
                } else {
                    rowView = convertView;
                    imgRightHolder = (ImgRightHolder) rowView.getTag();
                }
                holder = imgRightHolder;
                Glide.with(activity).load(picurls + "").apply(GlideConfigs.pic16x9).into(imgRightHolder.img);

                break;
            case TYPE_ONLY_ONE_IMG:
                // 单图
                OnlyOneImgHolder onlyOneImgHolder;
                //View_ConvertView
                if (convertView == null) {
                    rowView = inflater.inflate(R.layout.multi_news_only1img, parent, false);
                    onlyOneImgHolder = new OnlyOneImgHolder(rowView);
                    rowView.setTag(onlyOneImgHolder);
                } else {
                    rowView = convertView;
                    onlyOneImgHolder = (OnlyOneImgHolder) rowView.getTag();
                }

                holder = onlyOneImgHolder;
                Glide.with(activity).load("" + picurls).apply(GlideConfigs.picscreenwidth).into(onlyOneImgHolder.img);

                break;
            case TYPE_ONLY_TEXT:
                //View_ConvertView
                if (convertView == null) {
                    rowView = inflater.inflate(R.layout.multi_news_onlytext, parent, false);
                    holder = new BaseHolder(rowView);
                    rowView.setTag(holder);
                } else {
                    rowView = convertView;
                    holder = (BaseHolder) rowView.getTag();
                }
                break;
            default:
                rowView = convertView;
                break;
        }

        //抽取公共点
        //看看titletext大小是否已经被更改,如没有,再进行更改
        if (!MyApp.myApp.textSizeStyle.equalTextNormal_17(holder.titletext.getTextSize())) {
            // Sets the title size from textSizeStyle only when the check on the current size
            // fails, so a reused row that passes the check keeps its size.
            holder.titletext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
        }
        holder.titletext.setText(title);

        //频道
        String copyfrom = listBean.getCopyfrom();

        // Null and empty sources both become "", so the concatenations below never add the text
        // "null".
        if (TextUtils.isEmpty(copyfrom)) {
            copyfrom = "";
        }

        // Only the centre-image layout folds extra text into the source line. Ads (xad 1) get an
        // ad prefix, and other items get the formatted addtime after two spaces, e.g. "source
        // <date>".
        if (type == TYPE_1_IMG_CENTER) {
            if (listBean.getXad() == 1) {
                copyfrom = "广告  " + copyfrom;
            } else {
                String stampToDate = EncryptData.stampToDate(listBean.getAddtime());
                copyfrom = copyfrom + "  " + stampToDate;
            }

        }

        final String FOC = " foc";

        if (type == TYPE_QUESTION_FOCUS) {
            holder.timetext.setVisibility(View.GONE);
            holder.commentimg.setVisibility(View.GONE);
            if (holder.seperateline != null) {
                holder.seperateline.setVisibility(View.GONE);
            }


            spannableString = new SpannableString(copyfrom + FOC);

            holder.origintext.setText(spannableString);

        } else {

            // The centre layout already shows the date inside origintext, so its own time view is
            // hidden; every other layout shows it.
            if (type == TYPE_1_IMG_CENTER) {
                holder.timetext.setVisibility(View.GONE);
            } else {
                holder.timetext.setVisibility(View.VISIBLE);
            }

            // The comment icon is hidden for every row type that reaches this point.
            holder.commentimg.setVisibility(View.GONE);
            // findViewById returns null when a layout lacks the separator, so it is checked before
            // use.
            if (holder.seperateline != null) {
                holder.seperateline.setVisibility(View.VISIBLE);
            }
            holder.origintext.setText(copyfrom);
            holder.timetext.setText(EncryptData.stampToDate(listBean.getAddtime()));
        }


        // The layout id serves only as a unique tag key. The position must be rewritten on every
        // bind because a recycled row moves to a new position, and onClick reads this key to find
        // its entry.
        rowView.setTag(R.layout.multi_news_onlytext, position);
        return rowView;
    }

    /**
     * Holder for the horizontal strip of recommended sources. Its constructor sets up the layout
     * manager, spacing and the more link once per inflated row, so reusing the row does not stack
     * a second decoration.
     */
    public class RecommendHolder {
        RecyclerView recyclerView;

        public RecommendHolder(View view) {

            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);


            // 21 dp converted to pixels with the app's density, e.g. 63 px at density 3, used as
            // the gap to the right of each card.
            int space = (int) (MyApp.myApp.density * 21);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.right = space;
                }
            });

            moretext = view.findViewById(R.id.moretext);
            moretext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, PublicOriginsActivity.class));
                }
            });
        }

        private View moretext;
    }

    RecommendAdap recommendAdap;

    /**
     * Exposes the shared strip adapter so outside code can hand it data through setDataSource.
     */
    public RecommendAdap getRecommendAdap() {
        return recommendAdap;
    }

    /**
     * This adapter listens for clicks on both the whole card and its follow button, and tells them
     * apart by view id.
     */
    class RecommendAdap extends RecyclerView.Adapter<RecommendAdap.RecommendItemHolder> implements View.OnClickListener {
        List<Origins.ResultBean> recommendOrigins = new ArrayList<>();

        @NonNull
        @Override
        public RecommendItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.item_recommend_origins, parent, false);
            return new RecommendItemHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecommendItemHolder holder, int position) {
            // Positions are stored under two different keys: a layout id on the card and the view
            // id on the follow button. onClick reads the key that matches the clicked view.
            holder.itemView.setTag(R.layout.item_recommend_origins, position);
            holder.gzlayout.setTag(R.id.gzlayout, position);
            Origins.ResultBean resultBean = recommendOrigins.get(position);
            boolean followFlag = resultBean.isFollowFlag();
            // The follow widget reflects the bean's current follow flag each time the card is
            // bound.
            holder.gzlayout.setGzState(followFlag, false);
            // Glide is bound to the image view here, not to the activity.
            Glide.with(holder.iconimg).load(resultBean.getDictDetailRemark()).apply(GlideConfigs.pic4x3).into(holder.iconimg);
        }

        @Override
        public int getItemCount() {
            return recommendOrigins.size();
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.gzlayout) {
                int position = (int) v.getTag(R.id.gzlayout);
                Origins.ResultBean resultBean = recommendOrigins.get(position);


                // GzUtils receives the source's name, remark and value. The bean's flag is flipped
                // and the strip redrawn only when the callback reports success, so a failed call
                // leaves the shown state unchanged.
                GzUtils.solveGz(activity, (GzLayout) v, resultBean.getDictDetailName(), resultBean.getDictDetailRemark(), resultBean.getDictDetailValue(), new GzUtils.ResultCallBack() {
                    @Override
                    public void onResult(boolean operatesuccess) {
                        if (operatesuccess) {
                            resultBean.setFollowFlag(!resultBean.isFollowFlag());
                            recommendAdap.notifyDataSetChanged();
                        }
                    }
                });
            } else if (v.getId() == R.id.root) {
                // The card's root view carries the position tag set in onBindViewHolder.
                int position = (int) v.getTag(R.layout.item_recommend_origins);
                Origins.ResultBean resultBean = recommendOrigins.get(position);
                // The bean object itself is put into the intent under "EXTRA", unlike the JSON
                // string that news rows send.
                activity.startActivity(new Intent(activity, OriginPageActivity.class).putExtra("EXTRA", resultBean));
            }

        }

        /**
         * Replaces the sources wholesale. No notify call is made here, so the strip redraws only
         * when it is notified elsewhere.
         */
        public void setDataSource(List<Origins.ResultBean> results) {
            recommendOrigins.clear();
            recommendOrigins.addAll(results);
        }

        class RecommendItemHolder extends RecyclerView.ViewHolder {
            public RecommendItemHolder(@NonNull View itemView) {
                super(itemView);
                // Listeners are attached once per created holder. Positions come from tags set at
                // bind time, so a rebound holder reports its new position.
                itemView.setOnClickListener(RecommendAdap.this);
                iconimg = (ImageView) itemView.findViewById(R.id.iconimg);
                gzlayout = (GzLayout) itemView.findViewById(R.id.gzlayout);
                gzlayout.setOnClickListener(RecommendAdap.this);
            }

            GzLayout gzlayout;
            ImageView iconimg;
        }
    }

    public class ImgCenterHolder extends BaseHolder {
        ImageView img;
        TextView decriptext;

        public ImgCenterHolder(View convertView) {
            super(convertView);
            img = (ImageView) convertView.findViewById(R.id.img);
            decriptext = (TextView) convertView.findViewById(R.id.descriptext);

        }
    }

    public class ThreeImgHolder extends BaseHolder {
        ImageView img1;
        ImageView img2;
        ImageView img3;

        public ThreeImgHolder(View convertView) {
            super(convertView);
            img1 = (ImageView) convertView.findViewById(R.id.img1);
            img2 = (ImageView) convertView.findViewById(R.id.img2);
            img3 = (ImageView) convertView.findViewById(R.id.img3);
        }
    }

    public class ImgRightHolder extends BaseHolder {
        ImageView img;

        public ImgRightHolder(View convertView) {
            super(convertView);
            img = (ImageView) convertView.findViewById(R.id.img);
        }
    }

    public class OnlyOneImgHolder extends BaseHolder {
        ImageView img;

        public OnlyOneImgHolder(View convertView) {
            super(convertView);
            img = (ImageView) convertView.findViewById(R.id.img);

        }
    }

    public class OnlyImgsHolder extends BaseHolder {

        GridView gridView;

        public OnlyImgsHolder(View convertView) {
            super(convertView);
            gridView = (GridView) convertView.findViewById(R.id.gridview);
        }
    }

    public class VideoImgHolder extends BaseHolder {

        ImageView videocenterimg;
        ImageView videoimg;
        TextView videocentertext;

        public VideoImgHolder(View convertView) {
            super(convertView);
            videoimg = (ImageView) convertView.findViewById(R.id.videoimg);
            videocenterimg = (ImageView) convertView.findViewById(R.id.videocenterimg);
            videocentertext = (TextView) convertView.findViewById(R.id.videocentertext);
        }
    }

    /**
     * Holds the views that every row layout shares. Each is looked up by id, so any a layout lacks
     * is null, which is why getView checks seperateline before use.
     */
    public class BaseHolder {

        View commentimg;
        View seperateline;
        TextView titletext;
        TextView timetext;
        TextView origintext;

        public BaseHolder(View convertView) {
            // Registering the outer adapter here makes every row built through a BaseHolder
            // subclass route its taps to onClick.
            convertView.setOnClickListener(MultipleNewsAdapter_01.this);
            titletext = (TextView) convertView.findViewById(R.id.titletext);

            origintext = (TextView) convertView.findViewById(R.id.origintext);
            timetext = (TextView) convertView.findViewById(R.id.timetext);
            commentimg = convertView.findViewById(R.id.commentimg);
            seperateline = convertView.findViewById(R.id.seperateline);
        }
    }

    @Override
    public void onClick(View v) {

        Intent intent;
        // 列表位置保存在 R.layout.multi_news_onlytext 这个 tag key 下
        int position = (int) v.getTag(R.layout.multi_news_onlytext);
        // Type 2 opens the video player, type 4 opens the music player with a YinPinBean built
        // from the entry, and any other type opens the news detail screen.
        DianshiBean.DataBean.ListsBean  listBean = list.get(position);
        int type = listBean.getType(); //视频直播
        if (type == 2) {
            intent = new Intent(this.activity, VideoPlayActivity.class);
        } else if(type==4){
            intent = new Intent(this.activity, PlayerMusicActivity.class);
            // Copies the ids, intro and thumb into a YinPinBean. A null catname object yields a
            // null name instead of an exception.
            YinPinBean.DataBean dataBean = new YinPinBean.DataBean();
            dataBean.setCatid(listBean.getCatid());
            dataBean.setItemid(listBean.getItemid());
            dataBean.setCatname(listBean.getCatname() == null ? null : listBean.getCatname().getCatname());
            dataBean.setIntroduce(listBean.getIntroduce());
            dataBean.setListpic(listBean.getThumb());
            intent.putExtra("content", GSON.toJson(dataBean));
            intent.putExtra("type",1);
        }else{
            intent = new Intent(this.activity, NewsDetailActivity.class);
        }
        // Every target gets the whole entry as JSON under "EXTRA" and mouldid under "id", so the
        // music player receives both "content" and "EXTRA".
        intent.putExtra("EXTRA", GSON.toJson(list.get(position)));
        intent.putExtra("id", mouldid);

        activity.startActivity(intent);
    }

    class ImgGridAdap extends BaseAdapter {

        List<NewsItem.CoverImagesListBean> coverImages = new ArrayList<>();

        @Override
        public int getCount() {
            return coverImages.size();
        }

        @Override
        public Object getItem(int position) {
            return coverImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View cellView;
            Holder holder;

            if (convertView == null) {
                cellView = inflater.inflate(R.layout.item_img_gridcolumn3, null);
                holder = new Holder(cellView);
                cellView.setTag(holder);
            } else {
                cellView = convertView;
                holder = (Holder) cellView.getTag();
            }
            NewsItem.CoverImagesListBean coverImagesListBean = coverImages.get(position);

            String url = coverImagesListBean.getUrl();

            // Image loads are skipped once the activity is finishing, which leaves the cell's
            // previous picture in place.
            if (activity != null && !activity.isFinishing()) {
                Glide.with(activity).load(url).apply(GlideConfigs.pic4x3).into(holder.imageView);
            }

            return cellView;
        }

        /**
         * The old items are always cleared first, so null or empty input leaves the grid empty.
         */
        public void reset(ArrayList<NewsItem.CoverImagesListBean> coverImages) {
            this.coverImages.clear();
            if (coverImages == null || coverImages.isEmpty())
                return;
            this.coverImages.addAll(coverImages);
        }

        class Holder {
            ImageView imageView;

            public Holder(View convertView) {
                imageView = (ImageView) convertView.findViewById(R.id.img);
            }
        }
    }
}
