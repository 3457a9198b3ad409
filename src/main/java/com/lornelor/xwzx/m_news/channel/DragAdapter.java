/*
 * Feeds a grid of the user's selected channels and lets the owning ChannelActivity reorder, add
 * and remove them. The activity changes state through exchange, addItem, setRemove, remove and
 * notifyDataSetChanged(boolean) for edit mode. getView reads holdPosition, isChanged, isVisible
 * and remove_position to blank the cell being dropped, hidden or removed. A click on a cell's text
 * or on its delete icon reaches onClick, which takes the position from the view's tag and passes
 * it to activity.onItemClick. isListChanged records that the list was modified, so callers can
 * decide whether to save.
 */
package com.lornelor.xwzx.m_news.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.mybeans.MouldBean;

import java.util.List;

/**
 * 频道管理 频道Adapter
 */
public class DragAdapter  extends BaseAdapter implements View.OnClickListener {

    /**
     * TAG
     */
    private final static String TAG = "DragAdapter";

    /**
     * 是否显示底部的ITEM
     */
    private boolean isItemShow = false;
    /**
     * 控制拖动效果
     */
    private boolean isChanged = false;
    /**
     * 是否可見
     */
    boolean isVisible = true;
    /**
     * 可以拖动的列表（即用户选择的频道列表）
     */
    public List<MouldBean.DataBean> channelList;
    /**
     * 要删除的position
     */
    public int remove_position = -1;

    /**
     * 上下文对象
     */
    private ChannelActivity activity;
    /**
     * Becomes true on any add, move or remove, and nothing here resets it.
     */
    private boolean isListChanged = false;
    LayoutInflater inflater;

    /**
     * Drop index from the last exchange, used by getView together with isChanged.
     */
    private int holdPosition;
    /**
     * In edit mode delete icons show on every cell except position 0.
     */
    boolean isStateEdit;

    public DragAdapter(ChannelActivity activity, List<MouldBean.DataBean> channelList) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return (null == channelList?0 : channelList.size());
    }

    @Override
    public MouldBean.DataBean getItem(int position) {
        // Returns null only when the list is null or empty.
        if (null != channelList && channelList.size() != 0) {
            return channelList.get(position);
        }

        return null;
    }

    /**
     * 获取编号<br/>
     * 
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取视图<br/>
     * 
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.channel1_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (isStateEdit) {
            holder.deleteImg.setVisibility(View.VISIBLE);
        }else{
            holder.deleteImg.setVisibility(View.INVISIBLE);
        }
        LogUtils.i("fdksajklfda","position=="+position);
        // The tags carry the current position so onClick can recover it after the view is
        // recycled.
        holder.textView.setTag(position);
        holder.deleteImg.setTag(position);
        MouldBean.DataBean item = getItem(position);
        holder.textView.setText(item.getName());
        // A recycled cell may have been the disabled first channel or a blank selected one.
        holder.textView.setEnabled(true);
        holder.textView.setSelected(false);

        // The first channel is always drawn disabled and without a delete icon, even in edit mode.
        if (position == 0 ){
            holder.textView.setEnabled(false);
            holder.deleteImg.setVisibility(View.INVISIBLE);
        }

        // isChanged is cleared here, so after an exchange the dropped cell is drawn blank only
        // once, and only while isItemShow is false.
        if (isChanged && (position == holdPosition) && !isItemShow) {
            holder.textView.setText("");
            holder.textView.setSelected(true);
            holder.textView.setEnabled(true);
            isChanged = false;
        }
        // While isVisible is false, the last cell shows as an empty selected slot.
        if (!isVisible && (position == -1 + channelList.size())) {
            holder.textView.setText("");
            holder.textView.setSelected(true);
            holder.textView.setEnabled(true);
        }
        // The cell chosen by setRemove shows no text until remove runs.
        if(remove_position == position){
            holder.textView.setText("");
        }

        return convertView;
    }

    /**
     * 添加频道列表
     */
    public void addItem(MouldBean.DataBean channel) {
        channelList.add(channel);
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 将拖动的频道移动到放下的位置
     */
    public void exchange(int dragPostion, int dropPostion) {
        // Example with [A,B,C,D]. Dragging 1 to 3 adds B at 4, giving [A,B,C,D,B], then removes
        // index 1, giving [A,C,D,B]. Dragging 3 to 1 adds D at 1, giving [A,D,B,C,D], then removes
        // index 4, giving [A,D,B,C]. The insert shifts indexes, hence the +1 on one side. Equal
        // positions leave the list unchanged.
        holdPosition = dropPostion;
        MouldBean.DataBean dragItem = getItem(dragPostion);
        if (dragPostion < dropPostion) {
            channelList.add(dropPostion + 1, dragItem);
            channelList.remove(dragPostion);
        } else {
            channelList.add(dropPostion, dragItem);
            channelList.remove(dragPostion + 1);
        }
        isChanged = true;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 获取频道列表
     */
    public List<MouldBean.DataBean> getChannnelLst() {
        return channelList;
    }

    /**
     * 设置删除的position
     */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    class ViewHolder {
        View root;
        TextView textView;
        ImageView deleteImg;
        public ViewHolder(View root){
            this.root = root;
            textView = (TextView) root.findViewById(R.id.text);
            deleteImg = (ImageView) root.findViewById(R.id.deleteimg);
            // The icon also keeps its text view under the deleteimg key; its plain tag is
            // overwritten with the position on each bind.
            deleteImg.setTag(R.id.deleteimg,textView);
                textView.setOnClickListener(DragAdapter.this);
                deleteImg.setOnClickListener(DragAdapter.this);

        }
    }

    /**
     * 更新频道列表
     */
    public void notifyDataSetChanged(boolean stateEdit) {
        // Only this overload changes edit mode; the plain notifyDataSetChanged keeps the current
        // mode.
        isStateEdit = stateEdit;
        super.notifyDataSetChanged();
    }
    /**
     * 删除频道列表
     */
    public void remove(){
        // setRemove must have set a valid index first; at -1 this call throws.
        channelList.remove(remove_position);
        remove_position = -1;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 设置频道列表
     */
    public void setListDate(List<MouldBean.DataBean> list) {
        // Replaces the list reference without refreshing, so a notify call must follow.
        channelList = list;
    }

    /**
     * 获取是否可见
     */
    public boolean isVisible(){
        return isVisible;
    }

    /**
     * 获取频道列表是否改变
     */
    public boolean isListChanged(){
        return isListChanged;
    }

    /**
     * 设置可见性
     */
    public void setVisible(boolean visible){
        isVisible = visible;
    }

    /**
     * 显示放下的ITEM
     */
    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }

    @Override
    public void onClick(View v) {
        // getItemId returns the position, so the activity receives the same value as id and
        // position.
        int position=(int)v.getTag();
        activity.onItemClick(activity.userGridView, v, position, getItemId(position));
    }
}
