package com.lornelor.xwzx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over dataList whose rows all use one layout. A subclass makes the holder for a
 * new row view (onCreateViewHolder) and fills it for a position (setItemView); row views are
 * reused through the holder kept as their tag.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected List<T> dataList = new ArrayList<>();
    protected Context context;
    private final int layoutRes;

    public MyBaseAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Empties the list; the caller notifies.
     */
    public void clear() {
        dataList.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            holder = onCreateViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setItemView(holder, position);
        return convertView;
    }

    protected abstract void setItemView(ViewHolder holder, int position);

    public abstract ViewHolder onCreateViewHolder(View view);

    /**
     * Holds the views of one row; subclasses look their views up in the constructor.
     */
    public class ViewHolder {
        public ViewHolder(View itemView) {
        }
    }
}
