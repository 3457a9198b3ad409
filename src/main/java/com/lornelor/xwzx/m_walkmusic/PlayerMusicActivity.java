/*
 * Plays audio tracks from the app-wide playlist MyApp.mp3list on the shared ijkMediaPlayer held by
 * MyApp, showing the current entry's picture, texts, a seek bar and two tabs of fragments. The
 * position in the list lives in MyApp.item, so every skip, track end and EventBusYinPin event
 * first moves or reads that index, and then UpData or startMusic loads the matching entry. A
 * one-second Timer posts to the main-thread handler, which copies the duration and position into
 * the seek bar and time labels. Adding a track to the server's saves list, and checking whether it
 * is already there, use a token stored under "New_Login"; without a login, a WeChat authorization
 * through ShareSDK obtains that token first. Each change of track is broadcast as a YinPinGengHuan
 * event.
 */
package com.lornelor.xwzx.m_walkmusic;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.lornelor.xwzx.AppHelper;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.activity.AudioPlayService;
import com.lornelor.xwzx.adapter.DPViewpagerAdapter;
import com.lornelor.xwzx.bean.EventBusYinPin;
import com.lornelor.xwzx.bean.NewLoginBean;
import com.lornelor.xwzx.bean.YinPinBean;
import com.lornelor.xwzx.bean.YinPinGengHuan;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.mybeans.DianshiBean;
import com.lornelor.xwzx.personview.PlayerSeekBar;
import com.lornelor.xwzx.personview.ScreenUtils;
import com.lornelor.xwzx.personview.ShareSDKUtils;
import com.lornelor.xwzx.pysh.EncryptData;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;
import com.mob.tools.utils.UIHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerMusicActivity extends AppCompatActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener, SeekBar.OnSeekBarChangeListener, Handler.Callback, PlatformActionListener {
    private View bar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private TextView title_text;
    private TextView context_text;
    private TextView form_text;
    private ImageView logo_image;
    private PlayerSeekBar playerSeekBar;
    private ImageView player_01;
    private ImageView player_02;
    private ImageView player_03;
    private TextView music_duration_played;
    private TextView music_duration;
    private TextView souchang;
    /**
     * Drives the progress handler; inittimer replaces it for each track, and onDestroy cancels it.
     */
    private Timer timer;
    /**
     * Audio URL of the entry chosen in geng, which startMusic then plays.
     */
    private String path;
    private int item;
    private DianshiBean.DataBean.ListsBean datalistbean;
    /**
     * Parsed from the "content" extra; it fills the header before any track is loaded.
     */
    public YinPinBean.DataBean listsBean;
    /**
     * Created together with the activity, so it runs on the main thread. Each tick from the timer
     * (the what value 1001 is not checked) resets the seek bar's max to the duration and its
     * progress to the position, both in the player's own units, so onStopTrackingTouch can pass
     * progress straight to seekTo.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The floating window's cross releases the shared player that this screen took over.
            if (MyApp.getMyApp().ijkMediaPlayer == null) return;
            playerSeekBar.setMax((int) MyApp.getMyApp().ijkMediaPlayer.getDuration());//获取音乐时长
            playerSeekBar.setProgress((int) MyApp.getMyApp().ijkMediaPlayer.getCurrentPosition());
            setTimer();
        }
    };

    private ShareSDKUtils shareSDKUtils;
    HashMap<String, String> shareInfoMap = new HashMap<String, String>();
    public int type = 0;

    /**
     * Receives the messages that the three ShareSDK callbacks route through UIHandler, so the
     * toasts show on the UI thread. arg1 selects the outcome: 1100 comes from onComplete, 2200
     * from onError and 3300 from onCancel.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.arg1) {
            case 1100: {
                // 成功
                Toast.makeText(this, "登录成功,请重新点击", Toast.LENGTH_SHORT).show();
            }
            break;
            case 2200: {
                // 失败
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();

                // For 2200, msg.obj is the Throwable set in onError, so its simple class name
                // tells whether the WeChat client is missing or the action is unsupported.
                String sns = msg.obj.getClass().getSimpleName();

                if ("WechatClientNotExistException".equals(sns)
                        || "WechatTimelineNotSupportedException".equals(sns)
                        || "WechatFavoriteNotSupportedException".equals(sns)) {
                    Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 3300: {
                // 取消
                Toast.makeText(this, "取消····", Toast.LENGTH_SHORT).show();
            }
            break;
        }

        return false;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.arg1 = 3300;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only a non-empty user map goes further; its JSON form is kept in wexininfo so the
        // response handler can build the login bean from it.
        if (hashMap != null && !hashMap.isEmpty()) {

            final String wexininfo = GSON.toJson(hashMap);
            if (TextUtils.isEmpty(wexininfo)) return;

            Message msg = new Message();
            msg.arg1 = 1100;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, this);
            platform.getDb();
            // The map's "openid" entry is sent to the server, whose reply carries the token and
            // user id for this account.
            OkHttpUtils.post().url("https://app.example/wechat/android?openid=" + hashMap.get("openid").toString()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    AlertUtils.getsingleton().toast("登录失败，请检查您的网络");
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        // The stored bean is the WeChat user data plus the server's data.Token.
                        // solveSc and getDatas read it back from "New_Login" to authenticate. A
                        // reply without data, Token or userId ends in the catch, and the bean is
                        // written only after the token has been read.
                        NewLoginBean newLoginBean = GSON.toObject(wexininfo, NewLoginBean.class);
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject object = jsonObject.getJSONObject("data");
                        String token = object.getString("Token");
                        newLoginBean.setToken(token);
                        SharePreferenceU.write("New_Login", GSON.toJson(newLoginBean));
                        SharePreferenceU.saveUserId(object.getString("userId"));

                    } catch (Exception e) {
                        AlertUtils.getsingleton().toast("数据解析异常");
                    }


                }
            });
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2200;
        msg.arg2 = action;
        // The Throwable goes into obj instead of the platform so that handleMessage can test its
        // class name.
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
        ShareSDK.logDemoEvent(4, platform);
    }

    /**
     * Starts a WeChat authorization whose outcome arrives at onComplete, onError or onCancel on
     * this activity. A still-valid authorization is removed first, so showUser asks again instead
     * of reusing the old account.
     */
    private void gologin() {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(this);
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        platform.showUser(null);

    }

    /**
     * Writes the formatted total and elapsed time. It reads the shared player directly, so it is
     * called only from the handler, after that handler's null check.
     */
    private void setTimer() {
        //设置音乐总时间
        music_duration.setText(EncryptData.shichang(MyApp.getMyApp().ijkMediaPlayer.getDuration()));
        music_duration_played.setText(EncryptData.shichang(MyApp.getMyApp().ijkMediaPlayer.getCurrentPosition()));//获取当前的时间
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_music);
        EventBus.getDefault().register(this);
        // The "content" extra is the JSON of a YinPinBean.DataBean. It must be parsed into
        // listsBean before iniview, which fills the header from it, and iniview must run before
        // initab, which uses the tabLayout that iniview finds.
        Log.e("进入了", getIntent().getStringExtra("content"));
        listsBean = GSON.toObject(getIntent().getStringExtra("content"), YinPinBean.DataBean.class);
        type = getIntent().getIntExtra("type", 0);
        setTranslucentStatus(true);
        iniview();
        initab();
    }

    /**
     * Fills shareInfoMap from the current playlist entry and opens the share popup. The
     * ShareSDKUtils is built only once and is given the map before its values are set; later calls
     * overwrite the four keys in that same map.
     */
    private void showShare() {
        if (MyApp.getMyApp().mp3list.get(MyApp.getMyApp().item) == null) {
            AlertUtils.getsingleton().toast("未获取到数据");
            return;
        }
        if (shareSDKUtils == null) {
            shareSDKUtils = new ShareSDKUtils(this);
            shareSDKUtils.setHashMap(shareInfoMap);
        }
        shareInfoMap.put("share_url", MyApp.getMyApp().mp3list.get(MyApp.getMyApp().item).getXmusic());
        shareInfoMap.put("share_title", MyApp.getMyApp().mp3list.get(MyApp.getMyApp().item).getTitle());
        shareInfoMap.put("share_context", MyApp.getMyApp().mp3list.get(MyApp.getMyApp().item).getIntroduce());
        shareInfoMap.put("share_imageurl", MyApp.getMyApp().mp3list.get(MyApp.getMyApp().item).getThumb());
        shareSDKUtils.showPop();
    }

    /**
     * Plays path, the track that geng picked. When there is no player (getPlayerState() == -1), a
     * default one is created and prepared asynchronously, and playback and the timer start once it
     * is prepared. Otherwise the existing player is reused through UpData, which resets it.
     */
    private void startMusic() {
        try {
            // A station on the radio service's player stops: the track plays on a player of its own.
            if (AudioPlayService.audioPlayService != null && !AudioPlayService.audioPlayService.isReleased()) MyApp.getMyApp().releasePlayer();
            if (MyApp.getMyApp().getPlayerState() == -1) {
                MyApp.getMyApp().initDefaultPlayer();
                MyApp.getMyApp().ijkMediaPlayer.setDataSource(this, Uri.parse(path), path);
                MyApp.getMyApp().ijkMediaPlayer.prepareAsync();
                MyApp.getMyApp().ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer iMediaPlayer) {
                        MyApp.getMyApp().ijkMediaPlayer.start();
                        // 启动时间变化监听
                        inittimer();
                    }
                });
                MyApp.getMyApp().ijkMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer iMediaPlayer) {
                        // Auto-advance stops at the last entry: with 3 tracks and item 2, the test
                        // 3 < 3 fails and playback simply ends.
                        if ((MyApp.getMyApp().item + 1) < MyApp.getMyApp().mp3list.size()) {
                            MyApp.getMyApp().item = MyApp.getMyApp().item + 1;
                            UpData(MyApp.getMyApp().mp3list.get(MyApp.getMyApp().item).getXmusic());
                        }

                    }
                });
            } else {
                UpData(path);
            }

        } catch (IOException e) {
            e.printStackTrace();

        }

    }

    /**
     * Cancelling leaves the field pointing at the dead Timer. A second call is harmless, because
     * Timer.cancel has no effect after the first call.
     */
    private void removeTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void inittimer() {
        // A closed screen starts none: a track end or a late prepare after onDestroy() would leave a
        // timer nothing cancels, keeping the screen and its views alive.
        if (isDestroyed()) return;
        // One timer at a time: the previous track's is cancelled.
        removeTimer();
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread, so it only posts to handler, which
                // updates the views on the main thread.
                handler.sendEmptyMessage(1001);
            }
        };
        // The first tick comes after one second, and then one comes every second.
        timer.schedule(task, 1000, 1000);

    }

    /**
     * Builds the two tabs with inflated text views as their custom views. The listener was added
     * in iniview, so adding the first tab to the empty layout selects it, and onTabSelected then
     * resizes its text. The inflated TextView must carry the id text for the tab callbacks to find
     * it, because findViewById on a view also matches the view itself.
     */
    private void initab() {
        TabLayout.Tab tab1 = tabLayout.newTab();
        TextView view1 = (TextView) View.inflate(this, R.layout.mat_tab_text, null);
        tab1.setCustomView(view1);
        view1.setTextColor(tabLayout.getTabTextColors());
        view1.setText("详情");
        view1.getPaint().setFakeBoldText(true);
        view1.setTextSize(16);
        view1.setSelected(true);
        tabLayout.addTab(tab1);


        TabLayout.Tab tab2 = tabLayout.newTab();
        TextView view2 = (TextView) View.inflate(this, R.layout.mat_tab_text, null);
        tab2.setCustomView(view2);
        view2.setText("节目");
        view2.getPaint().setFakeBoldText(false);
        view2.setTextSize(16);
        view2.setSelected(false);
        tabLayout.addTab(tab2);
        view2.setTextColor(tabLayout.getTabTextColors());


    }

    private void iniview() {
        bar = findViewById(R.id.bar);
        title_text = (TextView) findViewById(R.id.title_text);
        context_text = (TextView) findViewById(R.id.context_text);
        form_text = (TextView) findViewById(R.id.form_text);
        logo_image = (ImageView) findViewById(R.id.logo_image);
        findViewById(R.id.titlerightImg).setOnClickListener(this);
        playerSeekBar = (PlayerSeekBar) findViewById(R.id.seekbar);
        souchang = (TextView) findViewById(R.id.souchang);
        souchang.setOnClickListener(this);
        playerSeekBar.setOnSeekBarChangeListener(this);
        music_duration_played = (TextView) findViewById(R.id.music_duration_played);
        music_duration = (TextView) findViewById(R.id.music_duration);
        player_01 = (ImageView) findViewById(R.id.player_01);
        player_02 = (ImageView) findViewById(R.id.player_02);
        player_03 = (ImageView) findViewById(R.id.player_03);
        player_01.setOnClickListener(this);
        player_02.setOnClickListener(this);
        player_03.setOnClickListener(this);
        //赋值
        title_text.setText(listsBean.getCatname());
        context_text.setText(listsBean.getIntroduce());
        form_text.setText(listsBean.getCatname());
        if (listsBean.getListpic().equals("")) {
            logo_image.setImageResource(R.mipmap.logo);
        } else {
            Glide.with(this).load(listsBean.getListpic()).into(logo_image);
        }
        // The window draws under the status bar (see setTranslucentStatus), so this spacer takes
        // the status bar's height to push the header below it.
        bar.getLayoutParams().height = ScreenUtils.getStatusBarHeight(this);
        findViewById(R.id.toleftImg).setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.addOnTabSelectedListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fragmentList = new ArrayList<>();
        fragmentList.add(new Details());
        fragmentList.add(new ListFragment());
        // Page order matches tab order: page 0 is Details and page 1 is ListFragment.
        DPViewpagerAdapter viewpagerAdapter = new DPViewpagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(viewpagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab in step when the pager is swiped. The two-way link ends here:
                // selecting an already selected tab goes to onTabReselected, and setting the
                // current page again fires no new page selection.
                tabLayout.getTabAt(position).select();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设置透明状态栏，5.0以上有效
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setTranslucentStatus(boolean on) {
        // Lets the layout extend under a transparent status bar. The layout flags place the
        // content behind the bar, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what makes
        // setStatusBarColor take effect.
        Window win = getWindow();
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.setStatusBarColor(Color.TRANSPARENT);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_01:
                // MyApp.item is moved first because UpData reads the title, texts and picture of
                // the entry at that index; only the audio path comes from the argument.
                if (MyApp.getMyApp().item > 0) {
                    MyApp.getMyApp().item = MyApp.getMyApp().item - 1;
                    UpData(MyApp.getMyApp().mp3list.get(MyApp.getMyApp().item).getXmusic());
                    AlertUtils.getsingleton().toast("进入上一首");
                    // Tells other subscribers that the current track changed. UpData has already
                    // posted one, so two arrive.
                    EventBus.getDefault().post(new YinPinGengHuan());
                } else {
                    AlertUtils.getsingleton().toast("没有上一首");
                }
                break;
            case R.id.player_02:
                ChageStat();
                break;
            case R.id.player_03:
                // Same bound as auto-advance: the last valid index is size - 1.
                if ((MyApp.getMyApp().item + 1) < MyApp.getMyApp().mp3list.size()) {
                    MyApp.getMyApp().item = MyApp.getMyApp().item + 1;
                    UpData(MyApp.getMyApp().mp3list.get(MyApp.getMyApp().item).getXmusic());
                    AlertUtils.getsingleton().toast("进入下一首");
                    EventBus.getDefault().post(new YinPinGengHuan());
                } else {
                    AlertUtils.getsingleton().toast("没有下/一首");
                }
                break;
            case R.id.toleftImg:
                finish();
                break;
            case R.id.souchang:
                solveSc();
                break;
            case R.id.titlerightImg:
                showShare();
                break;

        }
    }

    /**
     * Toggles the shared player and swaps the icon to match. It dereferences MyApp's player
     * without a null check.
     */
    private void ChageStat() {
        //处于播放状态
        if (MyApp.getMyApp().ijkMediaPlayer.isPlaying()) {
            MyApp.getMyApp().ijkMediaPlayer.pause();
            player_02.setImageResource(R.drawable.ic_new_player_pause);
        } else {
            MyApp.getMyApp().ijkMediaPlayer.start();
            player_02.setImageResource(R.drawable.ic_player_player);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        //设置当前Tab的字体大小，是否加粗
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.text);
        // The selected and unselected sizes come from the app-wide textSizeStyle, replacing the 16
        // set in initab.
        textView.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleselected());
        textView.getPaint().setFakeBoldText(true);
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        //未选中Tab恢复原样
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.text);
        textView.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleUnselected());
        textView.getPaint().setFakeBoldText(false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        //选中Tab放大，是否加粗
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.text);
        // A reselected tab gets a fixed size of 18. This also happens after a tab click, because
        // the resulting page change selects the same tab again.
        textView.setTextSize(18);
        textView.getPaint().setFakeBoldText(true);
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    protected void onDestroy() {
        // Only the timer and the event subscription end here. The shared player is not touched, so
        // playback can outlast this screen.
        super.onDestroy();
        removeTimer();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A loaded track (playing or paused) has a duration; one still preparing has none.
        if (MyApp.getMyApp().ijkMediaPlayer != null && MyApp.getMyApp().ijkMediaPlayer.getDuration() > 0) {
            // Progress uses the same units as the duration the handler set as max, so it is passed
            // to seekTo unchanged.
            int progress = seekBar.getProgress();
            MyApp.getMyApp().ijkMediaPlayer.seekTo(progress);
        }
    }

    /**
     * Loads MusicPath into the existing shared player for the entry at MyApp.item. It refreshes
     * the header from that entry, resets and prepares the player, re-arms auto-advance, announces
     * the change, refreshes the saved state when logged in, and restarts the progress timer. Any
     * exception, such as an index outside the list, ends in a toast and may leave the views partly
     * updated.
     */
    public void UpData(String MusicPath) {
        try {

            if (MyApp.getMyApp().mp3list.get(MyApp.getMyApp().item).getThumb().equals("")) {
                logo_image.setImageResource(R.mipmap.logo);
            } else {
                // The application context: a track end after the screen is closed must still go on.
                Glide.with(getApplicationContext()).load(MyApp.getMyApp().mp3list.get(MyApp.getMyApp().item).getThumb()).into(logo_image);

            }

            title_text.setText(MyApp.getMyApp().mp3list.get(MyApp.getMyApp().item).getTitle());
            context_text.setText(MyApp.getMyApp().mp3list.get(MyApp.getMyApp().item).getIntroduce());
            form_text.setText(MyApp.getMyApp().mp3list.get(MyApp.getMyApp().item).getCatname().getCatname());
            // reset() returns the player to its idle state, the only state in which setDataSource
            // is accepted.
            MyApp.getMyApp().ijkMediaPlayer.reset();
            MyApp.getMyApp().ijkMediaPlayer.setDataSource(this, Uri.parse(MusicPath), MusicPath);
            MyApp.getMyApp().ijkMediaPlayer.prepareAsync();
            // the new track plays
            player_02.setImageResource(R.drawable.ic_player_player);
            MyApp.getMyApp().ijkMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    if ((MyApp.getMyApp().item + 1) < MyApp.getMyApp().mp3list.size()) {
                        MyApp.getMyApp().item = MyApp.getMyApp().item + 1;
                        UpData(MyApp.getMyApp().mp3list.get(MyApp.getMyApp().item).getXmusic());
                        EventBus.getDefault().post(new YinPinGengHuan());
                    }
                }
            });
            EventBus.getDefault().post(new YinPinGengHuan());
            if (AppHelper.isLogined()) {
                getDatas();
            }
            // Restarts the one-second timer, replacing the one from the previous track.
            inittimer();
        } catch (Exception e) {
            AlertUtils.getsingleton().toast("未获取到数据");
        }
    }

    /**
     * With a login, posts the token and the current entry's moduleid and itemid. On code 1, the
     * view's selected state, background and text flip from whatever they showed before, so they
     * match the server only if getDatas set them correctly. Without a login, it starts gologin,
     * and the user taps again once that succeeds.
     */
    private void solveSc() {
        if (AppHelper.isLogined()) {
            NewLoginBean newLoginBean = GSON.toObject(SharePreferenceU.read("New_Login", ""), NewLoginBean.class);
            String url = "https://app.example/jwt/saves?token=" + newLoginBean.getToken() + "&moduleid=" + MyApp.getMyApp().mp3list.get(MyApp.getMyApp().item).getModuleid() + "&itemid=" + String.valueOf(MyApp.getMyApp().mp3list.get(MyApp.getMyApp().item).getItemid());
            OkHttpUtils.post().url(url).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    AlertUtils.getsingleton().toast("收藏失败，请检查网络");
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        LogUtils.e("返回", response);
                        JSONObject object = new JSONObject(response);
                        object.getInt("code");
                        if (object.getInt("code") == 1) {
                            if (souchang.isSelected()) {  //已选中状态
                                AlertUtils.getsingleton().toast("取消收藏");
                                souchang.setSelected(false);
                                souchang.setBackgroundResource(R.drawable.btn_radius14_blue);
                                souchang.setText("收藏");
                            } else {
                                AlertUtils.getsingleton().toast("收藏成功");
                                souchang.setSelected(true);
                                souchang.setBackgroundResource(R.drawable.btn_radius14_gray);
                                souchang.setText("已收藏");
                            }
                        } else {
                            AlertUtils.getsingleton().toast("收藏失败");
                        }
                    } catch (Exception e) {
                        AlertUtils.getsingleton().toast("收藏失败");
                    }

                }
            });
        } else {
            gologin();
        }
    }

    @Subscribe
    public void geng(EventBusYinPin pin) {
        datalistbean = MyApp.getMyApp().mp3list.get(MyApp.getMyApp().item);
        title_text.setText(datalistbean.getTitle());
        context_text.setText(datalistbean.getIntroduce());
        form_text.setText(datalistbean.getCopyfrom());
        path = datalistbean.getXmusic();
        if (datalistbean.getThumb().equals("")) {
            logo_image.setImageResource(R.mipmap.logo);
        } else {
            Glide.with(this).load(datalistbean.getThumb()).into(logo_image);

        }
        startMusic();
        if (AppHelper.isLogined()) {
            getDatas();
        }
    }

    /**
     * Fetches the first 20 saved items and marks the view selected when the current entry's key is
     * among them. The key is the moduleid and itemid joined by a comma; for example, moduleid 5
     * and itemid 120 give "5,120". Network errors and parse failures are ignored, leaving the view
     * as it was.
     */
    private void getDatas() {
        NewLoginBean newLoginBean = GSON.toObject(SharePreferenceU.read("New_Login", ""), NewLoginBean.class);
        OkHttpUtils.get().url("https://app.example/jwt/saves").addParams("token", newLoginBean.getToken()).addParams("page", String.valueOf(1)).addParams("pagsize", String.valueOf(20)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Log.e("厉害了", response);
                    DianshiBean dianshiBean = GSON.toObject(response, DianshiBean.class);
                    String temp = MyApp.getMyApp().mp3list.get(MyApp.getMyApp().item).getModuleid() + "," + MyApp.getMyApp().mp3list.get(MyApp.getMyApp().item).getItemid();
                    Log.e("可以", temp);
                    if (dianshiBean.getData().getSaves().contains(temp)) {
                        souchang.setSelected(true);
                        souchang.setBackgroundResource(R.drawable.btn_radius14_gray);
                        souchang.setText("已收藏");
                    } else {
                        souchang.setSelected(false);
                        souchang.setBackgroundResource(R.drawable.btn_radius14_blue);
                        souchang.setText("收藏");

                    }
                } catch (Exception e) {

                }

            }
        });
    }

}
