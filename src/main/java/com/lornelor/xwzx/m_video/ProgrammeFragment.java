/*
 * Lists the radio stations downloaded from Constant.radio_stations and makes a tapped station the
 * one the app plays. onCreateView builds the list once and starts the download. The response
 * replaces the shared stations list and highlights the station whose streams contain MyApp's
 * current url. When no url is set yet, it selects the first station, provided that station has a
 * stream. select writes the station into MyApp and posts a BroadBean on EventBus. The click
 * handler calls it before startMusicService, so the service starts only after MyApp holds the new
 * station.
 */
package com.lornelor.xwzx.m_video;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.lornelor.xwzx.Constant;
import com.lornelor.xwzx.GlobalConfigChangeInterface;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.adapter.LiveFragmentListViewAdapter;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.BroadBean;
import com.lornelor.xwzx.model.HenanBean;
import com.lornelor.xwzx.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import okhttp3.Call;

/**
 * The radio page's programme list: the stations (Constant.radio_stations). Picking one makes it
 * the current station (MyApp url, imageurl, the_name; play_live 2, the radio) and plays it through
 * the AudioPlayService; BroadBean tells the radio page its logo.
 */
public class ProgrammeFragment extends Fragment implements GlobalConfigChangeInterface {
    /**
     * The inflated view is kept for the fragment's lifetime, so coming back to the tab reuses the
     * list instead of inflating and downloading again.
     */
    private View view;
    /**
     * The same list object is given to the adapter, so clear, addAll and then notifyDataSetChanged
     * are enough to update the rows.
     */
    private final List<HenanBean> stations = new ArrayList<>();
    private LiveFragmentListViewAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view must first leave its old parent, because adding a view that still has a
        // parent throws IllegalStateException. loadStations is not called again on this path.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.frag_programme, null);
        ListView listView = (ListView) view.findViewById(R.id.programme_list);
        adapter = new LiveFragmentListViewAdapter(stations);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The list has no header view, so the click position maps directly to an index in
                // stations.
                HenanBean bean = stations.get(position);
                // Stations without a stream are drawn greyed and cannot be played.
                if (bean.getStreams() == null || bean.getStreams().isEmpty()) return;
                select(position);
                MyApp.getMyApp().startMusicService();
            }
        });
        loadStations();
        return view;
    }

    private void loadStations() {
        OkHttpUtils.get().url(Constant.radio_stations).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("ProgrammeFragment", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // The response must be an object with a "data" array. A missing key or
                    // malformed JSON throws, is caught below, and leaves the previous stations
                    // untouched.
                    List<HenanBean> list = GSON.toObject(new JSONObject(response).getJSONArray("data").toString(),
                            new TypeToken<List<HenanBean>>() {}.getType());
                    stations.clear();
                    stations.addAll(list);
                    // The station playing stays selected; with none chosen yet the first is the current one.
                    String url = MyApp.getMyApp().getUrl();
                    // The loop does not stop at the first match, so when several stations carry
                    // the current url the last one stays highlighted. For example, with matches at
                    // 1 and 3, index 3 is highlighted.
                    for (int i = 0; i < stations.size(); i++) {
                        List<String> streams = stations.get(i).getStreams();
                        if (streams != null && streams.contains(url)) {
                            adapter.setSelectedPosition(i);
                        }
                    }
                    // This only selects station 0 as current and posts its logo; nothing starts
                    // playing here, unlike a tap.
                    if (TextUtils.isEmpty(url) && !stations.isEmpty() && stations.get(0).getStreams() != null
                            && !stations.get(0).getStreams().isEmpty()) {
                        select(0);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtils.e("ProgrammeFragment", e.toString());
                }
            }
        });
    }

    /**
     * stream 0 is read without a check, so callers must pass a station with at least one stream.
     * Both callers test that first.
     */
    private void select(int position) {
        HenanBean bean = stations.get(position);
        adapter.setSelectedPosition(position);
        // This redraw moves the highlight straight away, before any network answer.
        adapter.notifyDataSetChanged();
        MyApp app = MyApp.getMyApp();
        app.setUrl(bean.getStreams().get(0));
        app.setImageurl(bean.getLogo());
        app.setThe_name(bean.getName());
        app.setPlay_live(2);
        // BroadBean carries only the logo url; the name and stream reach other screens through
        // MyApp.
        EventBus.getDefault().post(new BroadBean(bean.getLogo()));
    }

    @Override
    public void onTextSizeChanged() {
        // The rows take the current text size when they are drawn again.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Neither reconnection nor location changes reload the list.
     */
    @Override
    public void onNetReconnect() {
    }

    @Override
    public void onLocation(String city) {
    }
}
