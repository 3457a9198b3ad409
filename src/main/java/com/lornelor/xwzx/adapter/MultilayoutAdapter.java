package com.lornelor.xwzx.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelor.xwzx.R;
import com.lornelor.xwzx.bean.LiuYan;

import java.util.List;

/**
 * The guestbook conversation in two row types: a row of type 1 is an answer (its reply, on the
 * left), any other row is the user's own message (its content, on the right). The list is the
 * caller's; the caller notifies after changing it.
 */
public class MultilayoutAdapter extends BaseAdapter {
    private static final int TYPE_REPLY = 0;
    private static final int TYPE_MINE = 1;

    private final List<LiuYan.DataBean.ListsBean> list;

    public MultilayoutAdapter(List<LiuYan.DataBean.ListsBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LiuYan.DataBean.ListsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType() == 1 ? TYPE_REPLY : TYPE_MINE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean reply = getItemViewType(position) == TYPE_REPLY;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    reply ? R.layout.item_yijian_reply : R.layout.item_yijian_mine, parent, false);
        }
        LiuYan.DataBean.ListsBean item = list.get(position);
        if (reply) {
            ((TextView) convertView.findViewById(R.id.replytext)).setText(item.getReply());
        } else {
            ((TextView) convertView.findViewById(R.id.contenttext)).setText(item.getContent());
        }
        return convertView;
    }
}
