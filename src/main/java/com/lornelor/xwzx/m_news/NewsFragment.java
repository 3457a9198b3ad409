/*
 * Loads the news channel list with a POST to Constant.HUO_Mould, filters it by fixed module ids
 * and by the saved "chan_01" preference, and gives the rest to NewsFragPageAdap. The adapter
 * builds one child page per channel and keeps the tab strip in step. getDatas is called from
 * onCreateView, the retry button, onNetReconnect and a changed onLocation city, and a failure is
 * retried up to three times while the network is available. The selected tab index lives in
 * HomeActivity.curSelectNewsfragIndex: the pager writes it on page change, and refreshData and
 * onSelect read it back. The add button sends both lists to ChannelActivity, and its result
 * replaces them and rebuilds the pages.
 */
package com.lornelor.xwzx.m_news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lornelor.xwzx.Constant;
import com.lornelor.xwzx.HomeActivity;
import com.lornelor.xwzx.ModuleFragment;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_news.channel.ChannelActivity;
import com.lornelor.xwzx.m_news.search.SearchActivity;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.m_share.utils.NetUtils;
import com.lornelor.xwzx.m_video.ShortVideoFragment;
import com.lornelor.xwzx.model.mybeans.MouldBean;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;
import com.lornelor.xwzx.widgets.NewsChannelTablayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

/**
 * Hosts the news channel tabs. The channel list comes from Constant.HUO_Mould and is split into
 * the shown tabs (channelBeanList) and the set moved aside into otherChannelList.
 */
public class NewsFragment extends ModuleFragment implements View.OnClickListener {
    ViewPager viewPager;
    private NewsFragPageAdap dpViewpagerAdapter;
    RelativeLayout error_layout;
    private ImageView logoImg;
    Button freshBtn;
    View view;
    /**
     * Counts the automatic retries made by getDatas after a failure. It is reset to 0 only in
     * onCreateView, so the retry button continues from the current count.
     */
    int retryCount;
    HomeActivity activity;
    private View titlelayout;
    /**
     * Channels shown as tabs, as last set by getDatas or ChannelActivity. It is null until the
     * first successful load.
     */
    ArrayList<MouldBean.DataBean> channelBeanList,channelBeanList_02;
    ImageView addimg;
    DisplayMetrics metrics;
    NewsChannelTablayout customeTablayout;

    @Override
    public void onThemeChange() {
        super.onThemeChange();
        if(titlelayout!=null&&getActivity()!=null){
            // Uses the same drawable that onCreateView applies when a theme is set. It is skipped
            // before the view exists or after the fragment detaches.
            titlelayout.setBackground(((HomeActivity)getActivity()).drawables[5]);
        }
    }

    @Override
    public void onTextSizeChanged() {
        super.onTextSizeChanged();
        if(customeTablayout==null)return;
        // Each tab is expected to carry a custom view containing R.id.text. The selected tab gets
        // the selected size and the others get the unselected size.
        int tabCount=customeTablayout.getTabCount();
        for(int i=0;i<tabCount;++i){
            TabLayout.Tab tab=customeTablayout.getTabAt(i);
            if(tab!=null) {
                TextView textView = tab.getCustomView().findViewById(R.id.text);
                textView.setTextSize(tab.isSelected() ? MyApp.myApp.textSizeStyle.getChanneltitleselected() : MyApp.myApp.textSizeStyle.getChanneltitleUnselected());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A kept view is reused after being detached from its old parent. If no channels loaded (a
        // count of 0, for example after onError cleared the adapter), the load restarts with a
        // fresh retry count. Otherwise the pages are rebuilt, since getItemPosition returns
        // POSITION_NONE.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            if(dpViewpagerAdapter.getCount()==0){
                retryCount=0;
                getDatas();
            }
            else
                dpViewpagerAdapter.notifyDataSetChanged();
            return view;
        }
        view = inflater.inflate(R.layout.frag_news, null);
        logoImg= (ImageView) view.findViewById(R.id.logoimg);
        titlelayout=view.findViewById(R.id.titlelayout);
        activity= (HomeActivity) getActivity();
        if(activity.isThemeApplyed()){
            titlelayout.setBackground(activity.drawables[5]);
        }
        WindowManager windowManager =activity.getWindowManager();
        metrics = new DisplayMetrics();
        windowManager .getDefaultDisplay().getMetrics(metrics);
        customeTablayout= (NewsChannelTablayout) view.findViewById(R.id.horscrollview);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        error_layout = (RelativeLayout) view.findViewById(R.id.error_layout);
        freshBtn = (Button) view.findViewById(R.id.freshbtn);
        view.findViewById(R.id.rela_search).setOnClickListener(this);
        addimg= (ImageView) view.findViewById(R.id.addimg);
        addimg.setOnClickListener(this);
        freshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                error_layout.setVisibility(View.INVISIBLE);
                getDatas();
            }
        });
        // The pages are managed by getChildFragmentManager, so they belong to this fragment rather
        // than to the activity.
        dpViewpagerAdapter = new NewsFragPageAdap(getChildFragmentManager());
        viewPager.setAdapter(dpViewpagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stored on HomeActivity so refreshData and onSelect can restore the same tab
                // after a reload or reselection.
                activity.curSelectNewsfragIndex = position;
            }
        });
        // The tab layout is bound to the pager before the first load, so refreshData can select
        // tabs as soon as the channels arrive.
        customeTablayout.setupWithViewPager(viewPager,this);
        retryCount = 0;
        getDatas();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that, after the view is recreated, onLocation only stores cities until getDatas
        // runs again. The first city reported after that reloads the channels.
        curCity=null;onDataGeted=false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNetReconnect() {
        super.onNetReconnect();
        // Reloads the channel list, then lets each child page of the three listed types handle the
        // reconnect itself.
        getDatas();
        List<Fragment>fragments=getChildFragmentManager().getFragments();
        for(Fragment fragment:fragments){
            if(fragment instanceof NewsMultiTypeFrag){
                ((NewsMultiTypeFrag)fragment).onNetReconnect();
            }
            else if(fragment instanceof NewsDxFrag){
                ((NewsDxFrag)fragment).onNetReconnect();
            }
            else if(fragment instanceof NewsGzFrag){
                ((NewsGzFrag)fragment).onNetReconnect();
            }
        }
    }

    @Override
    public void onSelect() {
        super.onSelect();
        FragmentActivity activity=getActivity();
        if(activity==null)return;
        int index=((HomeActivity)activity).curSelectNewsfragIndex;
        // The index is used only when it is below count. With 5 tabs that means 0 to 4. Only the
        // visible child page is refreshed.
        if(dpViewpagerAdapter!=null&&dpViewpagerAdapter.getCount()>index){
            viewPager.setCurrentItem(index,false);
            customeTablayout.selectTab(index);
            List<Fragment>fragments=getChildFragmentManager().getFragments();
            for(Fragment fragment:fragments){
                if(fragment.isVisible()){
                    if(fragment instanceof NewsMultiTypeFrag){
                        ((NewsMultiTypeFrag)fragment).refresh();
                    }
                    else if(fragment instanceof NewsDxFrag){
                        ((NewsDxFrag)fragment).refresh();
                    }
                    else if(fragment instanceof NewsGzFrag){
                        ((NewsGzFrag)fragment).refresh();
                    }
                }
            }
        }
    }
    /**
     * newLocateCity holds the latest reported city, and curCity holds the city the channels were
     * last reloaded for.
     */
    String newLocateCity,curCity;
    /**
     * Set by getDatas as soon as a request is sent, before any reply arrives. Until then
     * onLocation only records the city.
     */
    boolean onDataGeted=false;
    @Override
    public void onLocation(String city) {
        super.onLocation(city);
        newLocateCity=city;
        if(!onDataGeted)return;
        // When curCity is null, equals returns false, so the first reported city reloads the channels.
        if(newLocateCity.equals(curCity))//原来定位等于现在定位
            return;
        else{//不等于
            curCity=newLocateCity;
            getDatas();
        }
    }

    /**
     * Channels not shown as tabs. They are filled by getDatas or ChannelActivity and handed to
     * ChannelActivity by the add button.
     */
    ArrayList<MouldBean.DataBean> otherChannelList = new ArrayList<>();
    /**
     * The result arrives only in the callback, so callers get nothing back here. onResponse
     * replaces channelBeanList and rebuilds otherChannelList from empty before refreshing the
     * pager.
     */
    private synchronized void getDatas() {
        OkHttpUtils.post().url(Constant.HUO_Mould).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtils.e("导航",e.getMessage());
                        // On failure the error layout is shown and the pages are removed. With the
                        // network up it retries while retryCount is below 3, so starting from 0
                        // one run makes at most four requests. With no network it only shows a
                        // toast.
                        if(error_layout.getVisibility()!=View.VISIBLE)error_layout.setVisibility(View.VISIBLE);
                        dpViewpagerAdapter.clear();
                        viewPager.removeAllViews();
                        viewPager.requestLayout();
                        if (NetUtils.isNetworkAvailable(getActivity())) {
                            if(retryCount<3){
                                retryCount++;
                                getDatas();
                            }
                        } else {
                            AlertUtils.getsingleton().toast("请检查您的网络");
                        }
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        LogUtils.e("导航",s);
                        if(error_layout.getVisibility()==View.VISIBLE)error_layout.setVisibility(View.INVISIBLE);
                        MouldBean mouldBean = GSON.toObject(s, MouldBean.class);
                        channelBeanList=mouldBean.getData();
                        otherChannelList.clear();
                        // Without a saved "chan_01", modules 42, 54, 57 and 58 are dropped, and
                        // 43, 44, 50, 51 and 56 are moved into otherChannelList. With a saved
                        // list, 42, 54, 57 and 58 are dropped. Any module matching a stored JSON
                        // entry is removed, and the stored bean is added to otherChannelList.
                        Iterator<MouldBean.DataBean> iterator = channelBeanList.iterator();
                        while (iterator.hasNext()){
                            Log.e("结果","66");
                            MouldBean.DataBean channel=iterator.next();
                            // The preference is read again for each channel, and an empty string
                            // means no list has been saved.
                            if(SharePreferenceU.read("chan_01","").equals("")){
                                Log.e("结果","77");
                                if(channel.getModuleId()==42||channel.getModuleId()==54||channel.getModuleId()==57||channel.getModuleId()==58
                                        ||channel.getModuleId()==43||channel.getModuleId()==44||channel.getModuleId()==50||channel.getModuleId()==51||channel.getModuleId()==56) {
                                    if(channel.getModuleId()==43||channel.getModuleId()==44||channel.getModuleId()==50||channel.getModuleId()==51||channel.getModuleId()==56)
                                    otherChannelList.add(channel);
                                    iterator.remove(); //删除指定对象
                                }
                            }else{
                                Log.e("结果","99");
                                // The saved value is a JSON list of strings, each of which is
                                // itself a JSON DataBean. Entries are matched to channels by
                                // module id alone.
                                List<String> list= GSON.toList(SharePreferenceU.read("chan_01",""),new TypeToken<List<String>>(){}.getType());
                                if(channel.getModuleId()==42||channel.getModuleId()==54||channel.getModuleId()==57||channel.getModuleId()==58){
                                    iterator.remove();
                                }else {
                                    for (int j = 0; j < list.size(); j++) {
                                        Log.e("结果",list.get(j));
                                        if (channel.getModuleId() == GSON.toObject(list.get(j),MouldBean.DataBean.class).getModuleId()) {
                                            iterator.remove();
                                            otherChannelList.add(GSON.toObject(list.get(j),MouldBean.DataBean.class));
                                        }
                                    }
                                }

                            }


                        }
                        // The filtered list becomes the tab set, and refreshData restores or picks
                        // the selected tab.
                        dpViewpagerAdapter.refreshData(channelBeanList);

                    }
                });
        onDataGeted=true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rela_search:
                startActivity(new Intent(getActivity(),SearchActivity.class));
                break;

            case R.id.addimg:
                // Does nothing until the first load has set channelBeanList.
                if(channelBeanList==null)return;
                Intent intent = new Intent(activity,ChannelActivity.class);
                // The keys are read back crosswise in onActivityResult, so ChannelActivity must
                // return the shown channels under "EXTRA" and the others under "EXTRA_1".
                intent.putExtra("EXTRA",otherChannelList);
                intent.putExtra("EXTRA_1",channelBeanList);
                startActivityForResult(intent, 100);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with result 99 is used, and any other result keeps the current lists.
        // The returned shown list rebuilds the pages at once.
        if( resultCode==99&&requestCode==100){
            channelBeanList=(ArrayList<MouldBean.DataBean>)data.getSerializableExtra("EXTRA");
            otherChannelList=(ArrayList<MouldBean.DataBean>)data.getSerializableExtra("EXTRA_1");
            dpViewpagerAdapter.refreshData(channelBeanList);
        }
    }

    /**
     * Creates a fresh child fragment for each channel in titlelist. Every refreshData or
     * notifyDataSetChanged therefore recreates all pages from the current list.
     */
    public class NewsFragPageAdap extends FragmentStatePagerAdapter{
        ArrayList<MouldBean.DataBean> titlelist;
        int defaultIndex;
        public NewsFragPageAdap(FragmentManager fm) {

            super(fm);
            titlelist = new ArrayList<>();
            defaultIndex=0;
        }
        /**
         * The default tab is curSelectNewsfragIndex if it lies in 0..size-1. Otherwise it is the
         * last tab with module 100. If there is none, the previous defaultIndex (initially 0) is
         * kept. For example, with 6 tabs and index 6 the module-100 search runs.
         */
        public void refreshData(List<MouldBean.DataBean>newsBeans){
            // titlelist is replaced rather than merged, so pages for removed channels disappear.
            titlelist.clear();
            titlelist.addAll(newsBeans);
            int size=titlelist.size();
            int selectedIndex=((HomeActivity)getActivity()).curSelectNewsfragIndex;
            if(selectedIndex>-1&&selectedIndex<titlelist.size())defaultIndex=selectedIndex;
            else
                for(int i = 0; i< size; i++){
                    if(titlelist.get(i).getModuleId()==100){
                        defaultIndex=i;
                    }
                }
//刷新
            notifyDataSetChanged();
            // notifyDataSetChanged runs first so the pager knows the new count before the item and
            // tab are selected.
            viewPager.setCurrentItem(defaultIndex,false);
            customeTablayout.selectTab(defaultIndex);
        }
        @Override
        public Fragment getItem(int position) {

            // Each page gets its channel as a JSON string under "EXTRA". Module 57 gets
            // ShortVideoFragment, and every other module gets NewsMouldFragment.
            MouldBean.DataBean bean = titlelist.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA", GSON.toJson(bean));
            Fragment fragment;
            switch (bean.getModuleId()) {
                case 57:
                    //短视频频道展现特殊页面
                    ShortVideoFragment mFrag = new ShortVideoFragment();
                    mFrag.setArguments(bundle);
                    fragment = mFrag;
                    break;

                default:
                    NewsMouldFragment mFragment = new NewsMouldFragment();
                    mFragment.setArguments(bundle);
                    fragment=mFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titlelist.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt on every refresh, so an edited channel list never keeps old pages.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Keeps no page state: the reused view rebuilds its pages, so none is restored.
            return null;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titlelist.get(position).getName();
        }


        public void selectChannel(MouldBean.DataBean data){
            // indexOf relies on DataBean equality. An unknown channel gives -1, and then nothing
            // is selected.
            int index=titlelist.indexOf(data);
            if(index!=-1) customeTablayout.selectTab(index);
        }
        public void selectChannel(int index){
            // Only 0..size-1 is accepted, so with 6 tabs an index of 6 shows a toast instead.
            if(index>=0&&index<titlelist.size())
                customeTablayout.selectTab(index);
            else
                AlertUtils.getsingleton().toast("此频道不存在");
        }
        public void clear() {
            // An empty titlelist gives a count of 0, which makes a later onCreateView reload the
            // channels.
            titlelist.clear();
            notifyDataSetChanged();
        }

    }

}
