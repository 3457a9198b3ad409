/*
 * Lists the tracks of the host PlayerMusicActivity's category, fetched by POST twenty at a time,
 * and keeps them in the app-wide MyApp.mp3list so other components share the same list. The first
 * page replaces that list and builds the adapter. It picks the row to select from the category and
 * index stored in MyApp or from the host's item id, then posts an EventBusYinPin event; later
 * pages are appended. Stopping on the last row loads the next page, and tapping a row stores its
 * index in MyApp.item and asks the host to play it. A YinPinGengHuan event rebinds the list to
 * MyApp.item.
 */
package com.lornelor.xwzx.m_walkmusic;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.adapter.ListfragmentAdapter;
import com.lornelor.xwzx.bean.EventBusYinPin;
import com.lornelor.xwzx.bean.YinPinGengHuan;
import com.lornelor.xwzx.model.mybeans.DianshiBean;
import com.lornelor.xwzx.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import okhttp3.Call;

public class ListFragment extends Fragment {
    private ListView listView;
    private View view;
    /**
     * Host activity; its listsBean supplies the category and item id for requests and selection,
     * and its type decides whether to search for that item.
     */
    private PlayerMusicActivity activity;
    /**
     * page is the next page to request, starting at 1 and advanced only after a reply is handled
     * without an exception.
     */
    private int page = 1, pages = 1;
    /**
     * True while a page request has not been answered yet.
     */
    private boolean loading;
    /**
     * Created by the first page's reply; later pages only notify it, so it is null until then.
     */
    private ListfragmentAdapter listfragmentAdapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.list_fragment_layout, null);
        // Registration happens only on first inflation, because a reused view returns above;
        // onDestroy() unregisters.
        EventBus.getDefault().register(this);
        activity = (PlayerMusicActivity) getActivity();
        // initview() must precede loadTracks(), whose reply sets the adapter on listView.
        initview();
        loadTracks();
        return view;
    }


    private void loadTracks() {
        // A stop on the last row while a page is on its way asks for nothing more.
        if (loading) return;
        loading = true;
        OkHttpUtils.post().url("https://api.music.example/list_music")
                .addParams("catid", String.valueOf(activity.listsBean.getCatid()))
                .addParams("page", String.valueOf(page))
                .addParams("pagsize", String.valueOf(20))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loading = false;
                Log.e("获取66", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                loading = false;
                try {
                    DianshiBean bean = GSON.toObject(response, DianshiBean.class);
                    if (page == 1) {
                        Log.e("获取", response);
                        // The adapter wraps this same list object, so rows appended to mp3list by
                        // later pages show after notifyDataSetChanged().
                        MyApp.getMyApp().mp3list = bean.getData().getLists();
                        listfragmentAdapter = new ListfragmentAdapter(MyApp.getMyApp().mp3list);
                        listView.setAdapter(listfragmentAdapter);
                        // A stored catid of -1, or one from another category, resets the selection
                        // to row 0 and stores this category; the same category restores the stored
                        // row.
                        if (MyApp.getMyApp().getCatid() == -1) {
                            listView.setSelection(0);
                            MyApp.getMyApp().item = 0;
                            MyApp.getMyApp().setCatid(activity.listsBean.getCatid());
                        } else
                        if (MyApp.getMyApp().getCatid() == activity.listsBean.getCatid()) {
                            listView.setSelection(MyApp.getMyApp().item);
                        } else {
                            listView.setSelection(0);
                            MyApp.getMyApp().item = 0;
                            MyApp.getMyApp().setCatid(activity.listsBean.getCatid());
                        }
                        // With a non-zero type, the row whose item id matches the host's item is
                        // selected; the loop does not stop, so the last match wins.
                        if (activity.type != 0) {
                            for (int i = 0; i < MyApp.getMyApp().mp3list.size(); i++) {
                                Log.e("可以了", MyApp.getMyApp().mp3list.get(i).getItemid() + "   " + activity.listsBean.getItemid());
                                if (MyApp.getMyApp().mp3list.get(i).getItemid() == activity.listsBean.getItemid()) {
                                    listView.setSelection(i);
                                    MyApp.getMyApp().item = i;
                                    MyApp.getMyApp().setCatid(activity.listsBean.getCatid());
                                    Log.e("翻译", "" + i);
                                }
                            }
                        }
                        // Posted after MyApp.item and the catid are set, so subscribers read the
                        // final selection.
                        EventBus.getDefault().post(new EventBusYinPin());
                    } else {
                        MyApp.getMyApp().mp3list.addAll(bean.getData().getLists());
                        listfragmentAdapter.notifyDataSetChanged();
                    }
                    // Skipped when an exception is caught below, so the next scroll to the end
                    // asks for the same page again.
                    page++;
                } catch (Exception e) {
                    Log.e("获取66", e.toString());
                }
            }
        });

    }

    private void initview() {
        listView = view.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used as the mp3list index unchanged, which holds while the
                // list has no header views.
                MyApp.getMyApp().item = position;
                activity.UpData(MyApp.getMyApp().mp3list.get(MyApp.getMyApp().item).getXmusic());
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Each stop on the last row requests the next page (loadTracks() asks for nothing
                // while a request is pending).
                if (scrollState==SCROLL_STATE_IDLE){
                    if (listView.getLastVisiblePosition()==listView.getCount()-1){
                        loadTracks();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Subscribe
    public void geng(YinPinGengHuan yinPinGengHuan) {
        // Setting the same adapter again redraws the rows, then the list scrolls to the index
        // stored in MyApp.item.
        listView.setAdapter(listfragmentAdapter);
        listView.setSelection(MyApp.getMyApp().item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
