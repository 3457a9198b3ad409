/*
 * Feeds a ListView from a list of NewsItem using five row types. getItemViewType picks the type
 * from the item id, then the show style, then the cover-image count. getView inflates the matching
 * layout, fills it through one Holder class and tags the row with its position. A click on a row
 * goes to the adapter's onClick, which reads that tag back to open the item. The origins strip
 * borrows its holder class and RecommendAdap from a MultipleNewsAdapter_01 made in the
 * constructor.
 */
package com.lornelor.xwzx.m_news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_share.GlideConfigs;
import com.lornelor.xwzx.m_share.utils.FormatUtils;
import com.lornelor.xwzx.model.mybeans.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * NewsItem list in several layouts, the CMS-article twin of MultipleNewsAdapter_01. An item made
 * with new NewsItem("-1") shows the horizontal recommended-origins row, whose adapter it borrows
 * from MultipleNewsAdapter_01; the others pick their layout from the article style and the number
 * of cover images. A row tap opens the article.
 */
public class MultipleNewsAdapter extends NewsAdapter implements View.OnClickListener {
    /**
     * These must stay in the range 0 to getViewTypeCount()-1, because ListView recycles rows by
     * these numbers.
     */
    static final int TYPE_ONLY_TEXT = 0;
    static final int TYPE_1_IMG_RIGHT = 1;
    static final int TYPE_3_IMG_CENTER = 2;
    static final int TYPE_VIDEO = 3;
    static final int TYPE_ORIGINS_RECOMEND = 4;

    /**
     * Public and mutable. addAll skips duplicates, but direct writes to this list do not.
     */
    public ArrayList<NewsItem> list = new ArrayList<>();
    Activity activity;
    LayoutInflater inflater;
    FormatUtils formatUtils = new FormatUtils();
    /**
     * Holds the recommended-origins adapter and its row holder.
     */
    MultipleNewsAdapter_01 originsRow;

    public MultipleNewsAdapter(Activity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        originsRow = new MultipleNewsAdapter_01(activity, 0);
    }

    public MultipleNewsAdapter_01.RecommendAdap getRecommendAdap() {
        return originsRow.getRecommendAdap();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NewsItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Five view types, 0 through 4, matching the constants above.
        return TYPE_ORIGINS_RECOMEND + 1;
    }

    @Override
    public int getItemViewType(int position) {
        NewsItem item = list.get(position);
        // Checked first, so a recommend item never gets an article layout whatever its style or
        // covers.
        if (MultipleNewsAdapter_01.NEWS_TYPE_RECOMMEND_ORIGINS.equals(item.getId())) {
            return TYPE_ORIGINS_RECOMEND;
        }
        // A show style of "8" picks the video layout before any covers are counted, so style "8"
        // with 3 covers is still TYPE_VIDEO.
        if ("8".equals(item.getArticleShowStyle())) {
            return TYPE_VIDEO;
        }
        // A null cover list counts as 0. Examples: 0 covers give text only, 1 or 2 give one image
        // on the right, and 3 or more give the three-image layout.
        int covers = item.getCoverImagesList() == null ? 0 : item.getCoverImagesList().size();
        if (covers >= 3) {
            return TYPE_3_IMG_CENTER;
        }
        return covers > 0 ? TYPE_1_IMG_RIGHT : TYPE_ONLY_TEXT;
    }

    public void clear() {
        list.clear();
    }

    /**
     * Appends the items not held yet (by equals); null or empty input changes nothing.
     */
    public void addAll(List<NewsItem> newslist) {
        if (newslist == null || newslist.isEmpty()) {
            return;
        }
        for (NewsItem item : newslist) {
            // contains scans the list, so adding n items to m held ones costs about n×m equals
            // calls.
            if (!list.contains(item)) {
                list.add(item);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        NewsItem item = list.get(position);
        if (type == TYPE_ORIGINS_RECOMEND) {
            MultipleNewsAdapter_01.RecommendHolder recommendHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.multi_news_recommend, parent, false);
                // RecommendHolder is an inner class of MultipleNewsAdapter_01, so it is built
                // through the originsRow instance.
                recommendHolder = originsRow.new RecommendHolder(convertView);
                convertView.setTag(recommendHolder);
            } else {
                recommendHolder = (MultipleNewsAdapter_01.RecommendHolder) convertView.getTag();
            }
            // Every origins row gets the adapter returned by originsRow.getRecommendAdap(), so
            // changes to that adapter show in the strip.
            recommendHolder.recyclerView.setAdapter(getRecommendAdap());
            return convertView;
        }
        Holder holder;
        if (convertView == null) {
            // The layout is chosen only when inflating. A recycled view keeps its layout, which
            // fits because ListView passes back only views of the same type.
            int layout = type == TYPE_VIDEO ? R.layout.multi_news_video
                    : type == TYPE_3_IMG_CENTER ? R.layout.multi_news_3imgcenter
                    : type == TYPE_1_IMG_RIGHT ? R.layout.multi_news_1imgright : R.layout.multi_news_onlytext;
            convertView = inflater.inflate(layout, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // TYPE_ONLY_TEXT has no case here and gets only the common fields below.
        switch (type) {
            case TYPE_VIDEO:
                Glide.with(activity).load(item.getDefaultCoverImg()).apply(GlideConfigs.picscreenwidth).into(holder.videoimg);
                // Video rows hide the center text and always show the play icon.
                holder.videocentertext.setVisibility(View.GONE);
                holder.videocenterimg.setImageResource(R.drawable.item_video_icon);
                break;
            case TYPE_3_IMG_CENTER:
                // Shows only the first three covers, even when there are more.
                Glide.with(activity).load(item.getCoverImagesList().get(0).getUrl()).apply(GlideConfigs.pic4x3).into(holder.img1);
                Glide.with(activity).load(item.getCoverImagesList().get(1).getUrl()).apply(GlideConfigs.pic4x3).into(holder.img2);
                Glide.with(activity).load(item.getCoverImagesList().get(2).getUrl()).apply(GlideConfigs.pic4x3).into(holder.img3);
                break;
            case TYPE_1_IMG_RIGHT:
                // Loads getCoverImg, not the cover list that decided the type.
                Glide.with(activity).load(item.getCoverImg()).apply(GlideConfigs.pic16x9).into(holder.img);
                break;
        }
        // Reads the text size from the app-wide style on every bind, so a changed size shows the
        // next time the row is bound.
        holder.titletext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_17());
        holder.titletext.setText(item.getTitle());
        holder.origintext.setText(item.getOrigin());
        holder.timetext.setText(formatUtils.timeStrToHumanity(item.getPublishDate()));
        holder.commentimg.setVisibility(View.GONE);
        // The layout id serves only as a unique tag key, and onClick reads the same key. It is set
        // on every bind because a recycled view now shows another position.
        convertView.setTag(R.layout.multi_news_onlytext, position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag written in getView, so the item opened is the one last
        // bound to this row.
        int position = (int) v.getTag(R.layout.multi_news_onlytext);
        list.get(position).jumpIntoDetail(activity);
    }

    /**
     * Views of every article row; those missing from a layout stay null.
     */
    class Holder {
        /**
         * getView uses only the views in the current type's layout, plus the title, origin, time
         * and comment views that every type sets.
         */
        TextView titletext, origintext, timetext, videocentertext;
        View commentimg;
        ImageView img, img1, img2, img3, videoimg, videocenterimg;

        Holder(View convertView) {
            // Every article row shares the adapter as its click listener, and the row's position
            // tag tells onClick which item to open.
            convertView.setOnClickListener(MultipleNewsAdapter.this);
            titletext = (TextView) convertView.findViewById(R.id.titletext);
            origintext = (TextView) convertView.findViewById(R.id.origintext);
            timetext = (TextView) convertView.findViewById(R.id.timetext);
            commentimg = convertView.findViewById(R.id.commentimg);
            img = (ImageView) convertView.findViewById(R.id.img);
            img1 = (ImageView) convertView.findViewById(R.id.img1);
            img2 = (ImageView) convertView.findViewById(R.id.img2);
            img3 = (ImageView) convertView.findViewById(R.id.img3);
            videoimg = (ImageView) convertView.findViewById(R.id.videoimg);
            videocenterimg = (ImageView) convertView.findViewById(R.id.videocenterimg);
            videocentertext = (TextView) convertView.findViewById(R.id.videocentertext);
        }
    }
}
