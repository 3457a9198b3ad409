/*
 * Lists live channels, each row showing a remark, a title and a logo. To avoid reloading a logo
 * that a recycled row already displays, the logo URL last applied is stored as a view tag keyed by
 * `R.id.image_logo`. An empty logo URL shows the `default_01` drawable instead of loading
 * anything.
 */
package com.lornelor.xwzx.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.model.LiveBean;

import java.util.List;

public class LiveVideoListViewAdapter extends BaseAdapter {
    List<LiveBean.DataBean> list;
    int pager=1;
    public LiveVideoListViewAdapter(List<LiveBean.DataBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            holder=new ViewHolder();
            convertView= View.inflate(parent.getContext(), R.layout.live_videolistview_layout,null);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        holder.logoImage= (ImageView) convertView.findViewById(R.id.image_logo);
        holder.remarkText= (TextView) convertView.findViewById(R.id.text_zubo);
        holder.titleText= (TextView) convertView.findViewById(R.id.text_title);
        // Prefixing with an empty string turns a null remark or title into the text "null" rather
        // than passing null to `setText`.
        holder.remarkText.setText(""+list.get(position).getLive_remark());
        holder.titleText.setText(""+list.get(position).getLive_title());
        // the tag holds the logo already shown, so it is only reloaded when it changes
        if (!list.get(position).getLogo().equals(holder.logoImage.getTag(R.id.image_logo))) {
            if ("".equals(list.get(position).getLogo())) {
                holder.logoImage.setImageResource(R.drawable.default_01);
            } else {
                Glide.with(holder.logoImage).load(list.get(position).getLogo()).into(holder.logoImage);
            }
            // The tag is stored for the empty case too, so a recycled row that already shows the
            // default drawable for an empty logo is left untouched.
            holder.logoImage.setTag(R.id.image_logo, list.get(position).getLogo());
        }
        return convertView;
    }
    class ViewHolder{
         ImageView logoImage;
         TextView remarkText;
         TextView titleText;

    }
}
