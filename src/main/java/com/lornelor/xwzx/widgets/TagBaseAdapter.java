/*
 * Turns a list of strings into tag views inflated from item_tag, each showing its string in
 * tag_text. TagCloudLayout calls getView with no view to recycle; a recycled view would be reused
 * with only its text replaced.
 */
package com.lornelor.xwzx.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelor.xwzx.R;

import java.util.List;

/**
 * One tag view per word, for TagCloudLayout.
 */
public class TagBaseAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mList;

    public TagBaseAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the cloud shows no tags and getItem is never reached
        // with it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tag, parent, false);
        }
        TextView tagText = convertView.findViewById(R.id.tag_text);
        tagText.setText(getItem(position));
        return convertView;
    }
}
