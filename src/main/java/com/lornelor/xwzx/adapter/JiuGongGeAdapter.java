/*
 * Supplies a grid of at most nine rounded image cells. Each cell's picture is loaded by Glide from
 * `Constant.main_cloud` joined with the image's relative URL. The list is kept by reference, so
 * the cells reflect whatever the caller's list holds when the grid renders.
 */
package com.lornelor.xwzx.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.lornelor.xwzx.Constant;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.model.MainListviewBean;
import com.lornelor.xwzx.personview.RoundAngleImageView;

import java.util.List;

public class JiuGongGeAdapter extends BaseAdapter{

    List<MainListviewBean.ListBean.ImagesBean> list;
    public JiuGongGeAdapter(List<MainListviewBean.ListBean.ImagesBean> list){
        this.list=list;
    }
    @Override
    public int getCount() {
        // Caps the cell count at nine. A list of 12 images shows only the first nine, and an empty
        // list yields no cells.
        if(list.size()>9){
            return 9;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null and id 0 for every position, so anything clicking a cell must index the
        // caller's list itself.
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
        // The image view is looked up again on every bind, so recycled cells get the right view
        // whether or not the holder was filled before.
        holder.imageview= (RoundAngleImageView) convertView.findViewById(R.id.img);
        Glide.with(holder.imageview).load(Constant.main_cloud+list.get(position).getUrl()).into(holder.imageview);
        return convertView;
    }
    class ViewHolder{
        RoundAngleImageView imageview;
    }
}
