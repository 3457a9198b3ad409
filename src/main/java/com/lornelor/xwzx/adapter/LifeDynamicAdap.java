/*
 * Shows a list of news items, one row per item: the origin in brackets, a human-readable publish
 * time from `FormatUtils`, and the title. The adapter starts empty and owns its own list. Callers
 * fill it through `clear` and `addAll`, and must then call `notifyDataSetChanged` themselves,
 * because neither method does.
 */
package com.lornelor.xwzx.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_share.utils.FormatUtils;
import com.lornelor.xwzx.model.mybeans.NewsItem;

import java.util.ArrayList;
import java.util.List;

public class LifeDynamicAdap extends BaseAdapter {

    LayoutInflater inflater;
    List<NewsItem> list = new ArrayList<>();
    FormatUtils formatUtils;

    /**
     * Takes the inflater from the Activity, so rows are inflated with that Activity's theme.
     */
    public LifeDynamicAdap(Activity activity) {
        inflater = activity.getLayoutInflater();
        formatUtils = new FormatUtils();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NewsItem getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids change when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_lifedynamic, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else holder = (ViewHolder) view.getTag();

        NewsItem newsItem = list.get(i);
        // Wraps the origin in brackets. An origin of `Xinhua` is shown as `[Xinhua]`.
        holder.tagText.setText("[" + newsItem.getOrigin() + "]");
        holder.stampText.setText(formatUtils.timeStrToHumanity(newsItem.getPublishDate()));
        holder.contentText.setText(newsItem.getTitle());

        return view;
    }

    public void clear() {
        list.clear();
    }

    /**
     * Copies the given elements into the adapter's own list and keeps no reference to the argument
     * list. Later changes to that list are not seen.
     */
    public void addAll(List<NewsItem> list) {
        this.list.addAll(list);
    }

    class ViewHolder {
        TextView tagText;//[标签]
        TextView stampText;//时间
        TextView contentText;//内容

        public ViewHolder(View view) {
            tagText = (TextView) view.findViewById(R.id.tagtext);
            stampText = (TextView) view.findViewById(R.id.stamptext);
            contentText = (TextView) view.findViewById(R.id.contenttext);

        }
    }
}
