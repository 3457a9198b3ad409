/*
 * Renders live-video news cards, each with a cover image, a collapsible summary, the origin, the
 * title, and a status label. The status is derived from the item's "开始时间" and "结束时间" extended
 * fields, compared with the current clock. A share icon opens a `ShareSDKUtils` popup filled from
 * the item. `startTime` and `endTime` are adapter fields used as scratch space for the row being
 * bound, and `getView` resets them before parsing.
 */
package com.lornelor.xwzx.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_share.GlideConfigs;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.m_share.utils.FormatUtils;
import com.lornelor.xwzx.model.mybeans.NewsItem;
import com.lornelor.xwzx.personview.ShareSDKUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LiveVideoAdapter extends BaseAdapter {
    List<NewsItem> list;
    Date startTime = null;//用于筛选直播类型
    Date endTime = null;
    /**
     * Shared by every bind to parse the extended time fields.
     */
    FormatUtils formatUtils = new FormatUtils();
    private Activity activity;
    /**
     * Created lazily on the first share that has a URL, then reused for later shares.
     */
    private ShareSDKUtils shareSDKUtils;

    public LiveVideoAdapter(Activity activity, List<NewsItem> list) {
        this.list = list;
        this.activity=activity;
    }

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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.livevideo_item_layout, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_image = (ImageView) convertView.findViewById(R.id.item_image);
        holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
        holder.item_laiyuan_02 = (TextView) convertView.findViewById(R.id.item_laiyuan_02);
        holder.item_context = (TextView) convertView.findViewById(R.id.item_context);
        holder.item_type = (TextView) convertView.findViewById(R.id.item_type);
        holder.xiala = (ImageView) convertView.findViewById(R.id.xiala);
        holder.ic_share = (ImageView) convertView.findViewById(R.id.ic_share);
        NewsItem newsItem = list.get(position);
        // Uses the `picscreenwidth` options from `GlideConfigs`, and the request is scoped to the
        // Activity given at construction.
        Glide.with(activity).load(newsItem.getDefaultCoverImg()).apply(GlideConfigs.picscreenwidth).into(holder.item_image);

        // The holder variable is reassigned above, so this final copy is what lets the anonymous
        // click listener capture it.
        final ViewHolder viewHolder = holder;
        // Tapping the arrow toggles the summary. When the summary is hidden it is shown and the
        // arrow is rotated 180 degrees; when shown it is hidden and the arrow returns to 0.
        holder.xiala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewHolder.item_title.getVisibility()==View.GONE) {
                    viewHolder.item_title.setVisibility(View.VISIBLE);
                    v.setRotation(180);
                }else{
                    viewHolder.item_title.setVisibility(View.GONE);
                    v.setRotation(0);
                }
            }
        });

        holder.ic_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the list at click time using the captured position, so the item shared is
                // whatever sits at that position when the icon is tapped.
                showShare(list.get(position));
            }
        });

        // The summary goes into `item_title` and the title into `item_context`, which is why the
        // toggle above shows or hides the summary.
        holder.item_title.setText(newsItem.getSummary());
        holder.item_laiyuan_02.setText(newsItem.getOrigin());
        holder.item_context.setText(newsItem.getTitle());
        ArrayList<NewsItem.ExtFieldsListBean> extFieldsListBeans = newsItem.getExtFieldsList();
        // times belong to this item only, not to the previously bound one
        startTime = null;
        endTime = null;
        // Labels are matched exactly. If a label appears twice, the later value wins. An item with
        // no extended fields leaves both times null.
        if (extFieldsListBeans != null) {
            for (NewsItem.ExtFieldsListBean bean : extFieldsListBeans) {
                String key = bean.getLabel();
                if ("开始时间".equals(key)) {
                    startTime = formatUtils.parseTimeStr(bean.getFieldValue());
                } else if ("结束时间".equals(key)) {
                    endTime = formatUtils.parseTimeStr(bean.getFieldValue());
                } else if ("直播人".equals(key)) {
                    bean.getFieldValue();
                } else if ("直播流地址".equals(key)) {
                    bean.getFieldValue();
                }
            }
        }
        // Derives the status from the times. With a start of 10:00: at 09:00 it is "预告"; at 11:00
        // with no end or an end of 12:00 it is "直播中"; at 13:00 with an end of 12:00 it is "回看".
        // Without a start it stays "未知".
        String type = "未知";
        if (startTime != null) {
            if (startTime.getTime() > System.currentTimeMillis()) {
                type = "预告";
            } else if (endTime == null || endTime.getTime() > System.currentTimeMillis()) {
                type = "直播中";
            } else {
                type = "回看";
            }
        }
        holder.item_type.setText(type);
        // Only `item_context`'s size is checked. When it differs from the normal 16 size, all
        // three texts are reset to 16, 14 and 12.
        if (!MyApp.myApp.textSizeStyle.equalTextNormal_16(holder.item_context.getTextSize())) {
            holder.item_context.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
            holder.item_title.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
            holder.item_laiyuan_02.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_12());
        }
        return convertView;
    }

    class ViewHolder {
        TextView item_context;
        TextView item_title;
        TextView item_laiyuan_02;
        ImageView item_image;
        TextView item_type;
        ImageView xiala;
        ImageView ic_share;
    }

    /**
     * A null share URL shows a toast and opens nothing. Otherwise the popup receives a map with
     * `share_url`, `share_title`, `share_context` (the origin) and `share_imageurl`.
     */
    private void showShare(NewsItem newsItem) {
        String share_url = newsItem.getShareUrl();
        if (share_url == null) {
            AlertUtils.getsingleton().toast("此视频不可分享");
        }else {
            if (shareSDKUtils == null) {
                shareSDKUtils = new ShareSDKUtils(activity);
            }
            HashMap map = new HashMap();

            map.put("share_url", share_url);
            map.put("share_title", newsItem.getTitle());
            map.put("share_context", newsItem.getOrigin());
            ArrayList<NewsItem.CoverImagesListBean> coverImgList=newsItem.getCoverImagesList();
            ArrayList<NewsItem.ArticleAttachmentsListBean> articleAttachmentsList=newsItem.getArticleAttachmentsList();
            String imgurl = null;
            // Prefers the first cover image and falls back to the first attachment. If both lists
            // are null or empty, the image URL is null.
            if (coverImgList == null || coverImgList.isEmpty()) {
                if(articleAttachmentsList != null && !articleAttachmentsList.isEmpty()) {
                    imgurl = articleAttachmentsList.get(0).getUrl();
                }
            } else {
                imgurl = coverImgList.get(0).getUrl();
            }
            map.put("share_imageurl", imgurl);
            // The map must be set before `showPop`, so the popup reads this item's data rather
            // than the previous share's.
            shareSDKUtils.setHashMap(map);
            shareSDKUtils.showPop();
        }
    }
}
