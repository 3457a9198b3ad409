/*
 * Lists the live TV channels fetched from Constant.tv_channels and plays the sound of a tapped
 * channel. The response replaces the contents of channels, which the adapter shares, and then
 * notifies the adapter. A tap reads the same list by position and stores the channel's URL, logo,
 * title and play_live 4 on MyApp before calling startMusicService.
 */
package com.lornelor.xwzx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lornelor.xwzx.BaseActivity;
import com.lornelor.xwzx.Constant;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.adapter.LiveVideoListViewAdapter;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.LiveBean;
import com.lornelor.xwzx.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Listening to TV: the live TV channels (Constant.tv_channels); a channel picked plays its sound
 * through the AudioPlayService (play_live 4, so the article's play button comes back here).
 */
public class ListentoTvActivity extends BaseActivity {
    /**
     * The adapter holds this same list object, so the list is cleared and refilled in place and
     * never reassigned.
     */
    private final List<LiveBean.DataBean> channels = new ArrayList<>();
    private LiveVideoListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listento_tv);
        ListView listView = (ListView) findViewById(R.id.listview);
        adapter = new LiveVideoListViewAdapter(channels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LiveBean.DataBean channel = channels.get(position);
                // A channel without a live URL ignores the tap.
                if (TextUtils.isEmpty(channel.getLive_url())) return;
                MyApp app = MyApp.getMyApp();
                app.setUrl(channel.getLive_url());
                app.setImageurl(channel.getLogo());
                app.setThe_name(channel.getLive_title());
                app.setPlay_live(4);
                app.startMusicService();
            }
        });
        // The channels are fetched once per creation of the screen; on a failed request the list
        // stays as it was and the error is only logged.
        OkHttpUtils.get().url(Constant.tv_channels).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("ListentoTvActivity", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Clearing first means the list holds only the channels of this response; a
                    // body that does not parse, or has no data list, throws into the catch below.
                    channels.clear();
                    channels.addAll(GSON.toObject(response, LiveBean.class).getData());
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtils.e("ListentoTvActivity", e.toString());
                }
            }
        });
    }
}
