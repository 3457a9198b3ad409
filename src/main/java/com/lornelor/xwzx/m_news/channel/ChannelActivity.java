package com.lornelor.xwzx.m_news.channel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lornelor.xwzx.BaseActivity;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.model.local.DbManager;
import com.lornelor.xwzx.model.mybeans.MouldBean;

import java.util.ArrayList;

/**
 * Channel editor opened by NewsFragment for request 100 with "EXTRA" (the channels moved aside)
 * and "EXTRA_1" (the shown tabs). In edit mode a tap on a shown channel moves it aside; a tap on
 * a channel aside adds it to the end of the shown ones; a long press drags a shown channel to a
 * new place. The first channel stays fixed. Leaving saves a changed list through ChannelDao and
 * returns result 99 with the shown channels in "EXTRA" and the others in "EXTRA_1".
 */
public class ChannelActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    public GridView userGridView;
    private GridView otherGridView;
    private DragAdapter userAdapter;
    private OtherAdapter otherAdapter;
    private ArrayList<MouldBean.DataBean> userList;
    private ArrayList<MouldBean.DataBean> otherList;
    private TextView editText;
    private boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        otherList = listExtra("EXTRA");
        userList = listExtra("EXTRA_1");
        ((TextView) findViewById(R.id.titlecentertext)).setText(R.string.news_channel_title);
        findViewById(R.id.backimg).setOnClickListener(this);
        editText = (TextView) findViewById(R.id.edittext);
        editText.setOnClickListener(this);
        userGridView = (GridView) findViewById(R.id.userGridView);
        userAdapter = new DragAdapter(this, userList);
        userGridView.setAdapter(userAdapter);
        otherGridView = (GridView) findViewById(R.id.otherGridView);
        otherAdapter = new OtherAdapter();
        otherGridView.setAdapter(otherAdapter);
        otherGridView.setOnItemClickListener(this);
    }

    @SuppressWarnings("unchecked")
    private ArrayList<MouldBean.DataBean> listExtra(String name) {
        ArrayList<MouldBean.DataBean> list = (ArrayList<MouldBean.DataBean>) getIntent().getSerializableExtra(name);
        return list == null ? new ArrayList<MouldBean.DataBean>() : list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimg:
                onBackPressed();
                break;
            case R.id.edittext:
                isEdit = !isEdit;
                editText.setText(isEdit ? R.string.news_channel_done : R.string.news_channel_edit);
                userAdapter.notifyDataSetChanged(isEdit);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == userGridView) {
            if (!isEdit || position == 0) return;
            MouldBean.DataBean channel = userAdapter.getItem(position);
            userAdapter.setRemove(position);
            userAdapter.remove();
            otherList.add(channel);
            otherAdapter.notifyDataSetChanged();
        } else {
            userAdapter.addItem(otherList.remove(position));
            otherAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        if (userAdapter.isListChanged()) {
            ChannelDao channelDao = DbManager.getInstance(this).getChannelDao();
            channelDao.deleteAllChannel();
            channelDao.saveUserChannel(userList);
            channelDao.saveOtherChannel(otherList);
            Intent data = new Intent();
            data.putExtra("EXTRA", userList);
            data.putExtra("EXTRA_1", otherList);
            setResult(99, data);
        }
        super.onBackPressed();
    }

    /**
     * The channels moved aside, in the same cell layout as the shown ones.
     */
    class OtherAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return otherList.size();
        }

        @Override
        public MouldBean.DataBean getItem(int position) {
            return otherList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.channel1_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.text)).setText(getItem(position).getName());
            return convertView;
        }
    }
}
