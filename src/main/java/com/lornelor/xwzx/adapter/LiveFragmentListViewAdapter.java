/*
 * Lists radio stations by frequency and name, highlighting one selected row in blue bold text.
 * Other rows are grey when the station has no streams and use the normal text colour when it has
 * some. `setSelectedPosition` only stores the index, so the caller must refresh the list to
 * repaint. Text size follows the app-wide `textSizeStyle`.
 */
package com.lornelor.xwzx.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.model.HenanBean;

import java.util.List;

public class LiveFragmentListViewAdapter extends BaseAdapter {
    List<HenanBean> list;
    /**
     * Defaults to 0, so the first row is highlighted until a caller selects another.
     */
    private int selectedPosition=0;

    public LiveFragmentListViewAdapter(List<HenanBean> list) {
        this.list = list;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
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
            convertView=View.inflate(parent.getContext(), R.layout.livelistview_layout,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        HenanBean bean=list.get(position);
        // An empty frequency is shown as is, so no bare "FM" label appears. A frequency of `98.5`
        // is shown as `FM98.5`. `getFM` must not return null, since `equals` is called on it.
        if(bean.getFM().equals("")){
            holder.title_fm.setText(bean.getFM());
        }else{
            holder.title_fm.setText("FM"+bean.getFM());
        }
        holder.title_name.setText(""+bean.getName());

        if(selectedPosition==position){
            holder.title_fm.setTextColor(parent.getResources().getColor(R.color.blue));
            holder.title_name.setTextColor(parent.getResources().getColor(R.color.blue));
            holder.title_fm.getPaint().setFakeBoldText(true);
            holder.title_name.getPaint().setFakeBoldText(true);
        }else{
            // A null or empty stream list counts as no stream and selects the grey `e6_color`.
            if (list.get(position).getStreams() == null || list.get(position).getStreams().size() == 0) {
                holder.title_fm.setTextColor(parent.getResources().getColor(R.color.e6_color));
                holder.title_name.setTextColor(parent.getResources().getColor(R.color.e6_color));
            } else {
                holder.title_fm.setTextColor(parent.getResources().getColor(R.color.f55_ziti));
                holder.title_name.setTextColor(parent.getResources().getColor(R.color.f55_ziti));
            }
            // Fake bold is a property of each TextView's paint, so it is cleared here; otherwise a
            // recycled row would stay bold after the selection moves away.
            holder.title_fm.getPaint().setFakeBoldText(false);
            holder.title_name.getPaint().setFakeBoldText(false);
        }
        // Resizes only when the current size differs from the style's normal 14 size, so rows
        // already at that size are not resized on every bind.
        if (!MyApp.myApp.textSizeStyle.equalTextNormal_14(holder.title_name.getTextSize())) {
            holder.title_fm.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
            holder.title_name.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
        }
        return convertView;
    }
    class ViewHolder{
        TextView title_fm;
        TextView title_name;

        public ViewHolder(View contentView) {
            title_fm=(TextView)contentView.findViewById(R.id.title_fm);
            title_name=(TextView)contentView.findViewById(R.id.title_name);
        }
    }
}
