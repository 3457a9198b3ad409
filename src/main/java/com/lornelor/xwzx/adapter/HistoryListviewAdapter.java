/*
 * Shows a list of strings owned by the caller, one simple_list_item_1 row per entry.
 */
package com.lornelor.xwzx.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One line of text per entry.
 */
public class HistoryListviewAdapter extends BaseAdapter {
    private final List<String> list;

    public HistoryListviewAdapter(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no view is offered for reuse. The root of that layout is
            // itself a TextView, which is why the view is cast below.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(list.get(position));
        return convertView;
    }
}
