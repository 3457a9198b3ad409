/*
 * Shows the images of a followed article as a grid of at most nine rounded cells. Each is loaded
 * by Glide from `Constant.main_cloud` plus the image's relative URL. Glide requests are tied to
 * the Context given at construction rather than to the cell's view, so loads follow that Context's
 * lifecycle.
 */
package com.lornelor.xwzx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.lornelor.xwzx.Constant;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.model.YiGuanZhuBean;
import com.lornelor.xwzx.personview.RoundAngleImageView;

import java.util.List;

public class JiuGongGeAdapter02 extends BaseAdapter{
    Context context;
    List<YiGuanZhuBean.ArticlesBean.ImagesBean> list;
    public JiuGongGeAdapter02(Context context, List<YiGuanZhuBean.ArticlesBean.ImagesBean> list){
        this.context=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        // Limits the grid to nine cells. With 10 images the tenth is never bound, and with 0
        // images nothing is drawn.
        if(list.size()>9){
            return 9;
        }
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_img_gridcolumn3,null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The lookup runs on every bind, both for a freshly inflated cell and for a recycled one.
        holder.imageview= (RoundAngleImageView) convertView.findViewById(R.id.img);
        // The URL is formed by string concatenation, so a relative path like `a.jpg` becomes
        // `main_cloud` followed directly by `a.jpg`, with no separator added.
        Glide.with(context).load(Constant.main_cloud+list.get(position).getUrl()).into(holder.imageview);
        return convertView;
    }
    class ViewHolder{
        RoundAngleImageView imageview;
    }
}
