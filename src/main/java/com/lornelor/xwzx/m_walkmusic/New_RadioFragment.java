/*
 * Builds the radio screen: two tabs over a ViewPager holding a programme list and a chat room, a
 * station logo, and a button that starts or toggles the app's music player. Which tab is selected
 * is kept as Boolean tags on the two tab TextViews. Tab clicks and pager swipes set the tags, and
 * showSelectedTab() paints both tabs from them. BroadBean events from EventBus load the logo and
 * refresh the play button, and text-size changes are passed to both child fragments.
 */
package com.lornelor.xwzx.m_walkmusic;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornelor.xwzx.GlobalConfigChangeInterface;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.adapter.DPViewpagerAdapter;
import com.lornelor.xwzx.m_video.ProgrammeFragment;
import com.lornelor.xwzx.model.BroadBean;
import com.lornelor.xwzx.model.HenanBean;
import com.lornelor.xwzx.pysh.MyListView;
import com.lornelor.xwzx.pysh.SharePreferenceU;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的电台fragment
 */
public class New_RadioFragment extends Fragment implements View.OnClickListener , GlobalConfigChangeInterface {
    /**
     * Inflated once and returned again on later onCreateView() calls, after being detached from
     * its old parent.
     */
    private View view;
    /**
     * Captured on first creation and used by Glide when a BroadBean event arrives.
     */
    private Context context;
    private ImageView c_logo, music;
    private TextView radio_jiemudan, radio_liaotian;
    private List<HenanBean> list;
    private MyListView myListView_01, myListView_02;
    private List<HenanBean> list_01;
    private ViewPager radio_viewpager;
    /**
     * Filled by inidata() with the programme fragment and then the chat fragment, so index 0 is
     * the jiemudan tab and 1 the liaotian tab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String zuijin_id;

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
        view = inflater.inflate(R.layout.new_radiofragment_layout, null);
        SharePreferenceU.initPrefers(getContext());
        // Registered once, on first inflation; a reused view returns before this, and onDestroy()
        // unregisters.
        EventBus.getDefault().register(this);
        context = getContext();
        // initview() must run before inidata() and showSelectedTab(), which use the views and the
        // Boolean tags it sets.
        initview();
        inidata();
        showSelectedTab();
        return view;
    }

    private void showSelectedTab() {
        // Only radio_jiemudan's tag is read; callers always set radio_liaotian's to the opposite
        // value, and the cast needs the tag to be a Boolean.
        if ((boolean) radio_jiemudan.getTag()) {
            radio_jiemudan.setTextColor(getResources().getColor(R.color.blue));
            radio_jiemudan.getPaint().setFakeBoldText(true);
            radio_liaotian.setTextColor(getResources().getColor(R.color.f40_color));
            radio_liaotian.getPaint().setFakeBoldText(false);
        } else {
            radio_jiemudan.setTextColor(getResources().getColor(R.color.f40_color));
            radio_jiemudan.getPaint().setFakeBoldText(false);
            radio_liaotian.setTextColor(getResources().getColor(R.color.blue));
            radio_liaotian.getPaint().setFakeBoldText(true);
        }
    }

    private void inidata() {
        setplayer();
        // Both child fragments receive the argument "type" set to 1 before being added to the
        // pager.
        ProgrammeFragment programmeFragment = new ProgrammeFragment();
        Bundle programmeArgs = new Bundle();
        programmeArgs.putInt("type", 1);
        programmeFragment.setArguments(programmeArgs);
        ChatRoomFrag chatFragment = new ChatRoomFrag();
        Bundle chatArgs = new Bundle();
        chatArgs.putInt("type", 1);
        chatFragment.setArguments(chatArgs);
        fragments.add(programmeFragment);
        fragments.add(chatFragment);
        // The adapter uses the child fragment manager, so the pages belong to this fragment rather
        // than the activity.
        radio_viewpager.setAdapter(new DPViewpagerAdapter(getChildFragmentManager(), fragments));
        radio_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The tabs follow the page the pager is settling on after a swipe.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    switch (radio_viewpager.getCurrentItem()) {
                        case 0:
                            radio_jiemudan.setTag(true);
                            radio_liaotian.setTag(false);
                            showSelectedTab();
                            break;
                        case 1:
                            radio_jiemudan.setTag(false);
                            radio_liaotian.setTag(true);
                            showSelectedTab();
                            break;
                    }
                }
            }
        });
    }

    private void setplayer() {
        // Player state 1 shows the pause icon; any other state shows the ic_guangbo icon.
        if (MyApp.getMyApp().getPlayerState() == 1) {
            music.setImageResource(R.drawable.ic_bo_pause);
        } else {
            music.setImageResource(R.drawable.ic_guangbo);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.radio_jiemudan:
                radio_jiemudan.setTag(true);
                radio_liaotian.setTag(false);
                showSelectedTab();
                radio_viewpager.setCurrentItem(0);
                break;
            case R.id.radio_liaotian:
                radio_jiemudan.setTag(false);
                radio_liaotian.setTag(true);
                showSelectedTab();
                radio_viewpager.setCurrentItem(1);
                break;
            case R.id.music:
                // State -1 starts the music service instead of toggling, leaving the icon as it
                // is.
                if (MyApp.getMyApp().getPlayerState() == -1) {
                    MyApp.getMyApp().startMusicService();
                } else {
                    // The icon is picked from the state read before switchPlayerState() runs: 0
                    // gives the pause icon, anything else the ic_guangbo icon.
                    if (MyApp.getMyApp().getPlayerState() == 0) {
                        music.setImageResource(R.drawable.ic_bo_pause);
                    } else {
                        music.setImageResource(R.drawable.ic_guangbo);
                    }
                    MyApp.getMyApp().switchPlayerState();
                }
                break;
        }
    }

    private void initview() {
        radio_jiemudan = (TextView) view.findViewById(R.id.radio_jiemudan);
        radio_jiemudan.setTag(true);
        radio_jiemudan.setOnClickListener(this);
        radio_liaotian = (TextView) view.findViewById(R.id.radio_liaotian);
        radio_liaotian.setTag(false);
        radio_liaotian.setOnClickListener(this);
        radio_viewpager = (ViewPager) view.findViewById(R.id.radio_viewpager);
        c_logo = (ImageView) view.findViewById(R.id.c_logo);
        music = view.findViewById(R.id.music);
        music.setOnClickListener(this);
        // Tab text size comes from the app's current text size style, the same value
        // onTextSizeChanged() applies later.
        radio_jiemudan.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_15());
        radio_liaotian.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_15());

    }

    @Subscribe
    public void setimage(BroadBean broadBean) {
        // Loads the logo from the event's URL, then refreshes the play button from the current
        // player state.
        Glide.with(context).load(broadBean.getUrl()).into(c_logo);
        setplayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTextSizeChanged() {
        // Skips the update when the view has not been built yet; each child fragment must
        // implement GlobalConfigChangeInterface, or the cast throws.
        if (radio_jiemudan != null && fragments != null) {
            radio_jiemudan.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_15());
            radio_liaotian.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_15());
            for (Fragment fragment : fragments) {
                ((GlobalConfigChangeInterface) fragment).onTextSizeChanged();
            }
        }
    }

    @Override
    public void onNetReconnect() {

    }

    @Override
    public void onLocation(String currentCity) {

    }
}
