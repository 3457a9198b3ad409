/*
 * Lists program entries, each row showing its zero-based position, its title and its category
 * name. The row whose position equals the app-wide `MyApp.getMyApp().item` is painted red and
 * every other row black. Because the selection is read only while binding, the list must be
 * rebound, for example with `notifyDataSetChanged`, after `item` changes for the highlight to
 * move.
 */
package com.lornelor.xwzx.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.model.mybeans.DianshiBean;

import java.util.List;

public class ListfragmentAdapter extends BaseAdapter{
    List<DianshiBean.DataBean.ListsBean> list;
    public ListfragmentAdapter(List<DianshiBean.DataBean.ListsBean> list){
        this.list=list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.list_fragment_item_layout,null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text_title= (TextView) convertView.findViewById(R.id.text_title);
        holder.player_num= (TextView) convertView.findViewById(R.id.player_num);
        holder.text_context= (TextView) convertView.findViewById(R.id.text_context);
        holder.playertime_text= (TextView) convertView.findViewById(R.id.playertime_text);
        holder.playertime_text_01= (TextView) convertView.findViewById(R.id.playertime_text_01);
        holder.text_num= (TextView) convertView.findViewById(R.id.text_num);
        // The number is the raw position, so the first row shows `0`, not `1`.
        holder.text_num.setText(String.valueOf(position));
        holder.text_title.setText(list.get(position).getTitle());
        // The category is a nested object whose own `getCatname` supplies the text, so each entry
        // needs a non-null category object.
        holder.text_context.setText(list.get(position).getCatname().getCatname());
        // Both branches set all three colours, because a recycled row otherwise keeps the red of
        // the row it last showed.
        if(position==MyApp.getMyApp().item){
            holder.text_title.setTextColor(parent.getContext().getResources().getColor(R.color.hong));
            holder.text_context.setTextColor(parent.getContext().getResources().getColor(R.color.hong));
            holder.text_num.setTextColor(parent.getContext().getResources().getColor(R.color.hong));
        }else{
            holder.text_title.setTextColor(parent.getContext().getResources().getColor(R.color.black));
            holder.text_context.setTextColor(parent.getContext().getResources().getColor(R.color.black));
            holder.text_num.setTextColor(parent.getContext().getResources().getColor(R.color.black));
        }
        return convertView;
    }
    class ViewHolder{
       TextView text_title;
       TextView player_num;
       TextView text_context;
       TextView playertime_text;
       TextView playertime_text_01;
       TextView text_num;
    }
}
