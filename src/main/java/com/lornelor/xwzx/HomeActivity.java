/*
 * Hosts five module fragments in a ViewPager under a bottom tab bar, and keeps the tab views, the
 * pager page, curFragment and curSelectPos in step through selectFrag. On creation it builds the
 * views and fragments and selects the first tab. It checks for an update once while the
 * application flag is unset, then either requests permissions or starts location, and registers a
 * connectivity receiver. A location change updates the saved city and notifies the first fragment,
 * and a regained network notifies every attached fragment. When a stored theme config is enabled,
 * twelve images load asynchronously into a shared drawables array, and only the twelfth completion
 * applies them through a shared counter.
 */
package com.lornelor.xwzx;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lornelor.xwzx.activity.AudioPlayService;
import com.lornelor.xwzx.m_mine.MineFrament;
import com.lornelor.xwzx.m_news.AmapLocationUtils;
import com.lornelor.xwzx.m_news.NewsFragment;
import com.lornelor.xwzx.m_news.TuPianFragment;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.m_share.utils.NetUtils;
import com.lornelor.xwzx.m_share.utils.PermissionUtil;
import com.lornelor.xwzx.m_video.ShortVideoFragment;
import com.lornelor.xwzx.m_walkmusic.PodcastFragment;
import com.lornelor.xwzx.model.AppVersion;
import com.lornelor.xwzx.model.EventBusPauseBean;
import com.lornelor.xwzx.model.ViewPagerBean;
import com.lornelor.xwzx.model.mybeans.DianshiBean;
import com.lornelor.xwzx.model.mybeans.ThemeConfigs;
import com.lornelor.xwzx.personview.AlerDialog;
import com.lornelor.xwzx.personview.Floating.FloatingView;
import com.lornelor.xwzx.personview.ScreenUtils;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Acts as both the tab click listener and a GlobalConfigChangeInterface, and it forwards text
 * size, theme and network events to every fragment in the fragments list.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, GlobalConfigChangeInterface {
    private RelativeLayout activityRoot;
    AmapLocationUtils amapLocationUtils;
    ViewPager pager;
    public AppVersion appVersion;
    ImageView tabimg_sy, tabimg_sp, tabimg_publish, tabimg_walkmusic, tabimg_mine;
    TextView tabtext_sy, tabtext_sp, tabtext_publish, tabtext_walkmusic, tabtext_mine;
    ModuleFragPageAdap moduleFragPageAdap;
    private View navigationTablayout;
    public int curSelectNewsfragIndex = -1;
    List<ModuleFragment> fragments = new ArrayList<>();
    /**
     * Starts at -1 so the first selectFrag(0, ...) never takes the same-position branch, which
     * would call onSelect on a still-null curFragment.
     */
    int curSelectPos = -1;
    ModuleFragment curFragment;
    NetStateReceiver netStateReceiver;
    ScrollView scrollview;
    AlerDialog permissionDialog;
    /**
     * The order of this array is relied on by index elsewhere: 0 and 1 are storage, 2 is install,
     * 3 is overlay, and 4 and 5 are location.
     */
    public String[] mPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.REQUEST_INSTALL_PACKAGES,      //8.0 应用安装权限
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public View getNavigationTablayout() {
        return navigationTablayout;
    }

    public RelativeLayout getActivityRoot() {
        return activityRoot;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setWindowStatusBarTransparent(this);
        amapLocationUtils = new AmapLocationUtils(this);
        // The layout must be set before iniview looks up views, and iniview must fill the tab
        // views and fragments before selectFrag(0, false) touches them.
        setContentView(R.layout.activity_home);
        iniview();
        selectFrag(0, false);
        // The flag lives on the application object, so recreating this activity does not send a
        // second version request.
        if (!MyApp.myApp.isVersionChecked) {
            MyApp.myApp.isVersionChecked = true;
            checkVersion();
        }
        // A non-empty result means some permissions are still missing, and then all six are
        // requested under code 102; location then starts from onRequestPermissionsResult instead
        // of here.
        if (PermissionUtil.checkPermissionArray(this, mPermissions).length != 0) {
            PermissionUtil.requestPermissionsWrapper(HomeActivity.this, mPermissions, 102);
        } else {
            // Location starts here only when both location permissions, indices 4 and 5, are
            // already held.
            if (PermissionUtil.checkPermission(this, mPermissions[4]) && PermissionUtil.checkPermission(this, mPermissions[5])) {
                amapLocationUtils.startLocation(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        //在定位回调里拿当前城市
                        String city = aMapLocation.getCity();
                        // An empty or null city is ignored; otherwise a trailing "市" is stripped,
                        // e.g. "郑州市" becomes "郑州" before it is compared with the saved city.
                        if (!TextUtils.isEmpty(city)) {
                            city = city.replace("市", "");
                            // Saving, the toast and the callback to fragment 0 happen only when
                            // the city differs from the stored one, so repeated fixes in the same
                            // city stay silent.
                            if (!city.equals(SharePreferenceU.getCity())) {
                                SharePreferenceU.saveCurCity(city);
                                AlertUtils.getsingleton().toast("您现在所在的城市为" + aMapLocation.getCity());
                                fragments.get(0).onLocation(city);
                            }
                        }
                    }
                });
            }
        }
        //注册网络广播
        netStateReceiver = new NetStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onDestroy; the receiver itself filters again on the
        // action string.
        registerReceiver(netStateReceiver, filter);
    }

    //设置用户的标签
    private Set<String> setUserTags() {
        // Builds a one-element set holding a single fixed tag.
        Set<String> set = new HashSet<>();
        set.add("测试设备");
        return set;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Attaching on each start pairs with the detach in onStop.
        FloatingView.get().attach(this);
    }

    //当系统字体变化时重新加载module 的资源
    @Override
    public void onTextSizeChanged() {
        // Null entries are skipped, so each present fragment reloads its own text size resources.
        for (int i = 0; i < fragments.size(); i++) {
            ModuleFragment m = fragments.get(i);
            if (m != null)
                m.onTextSizeChanged();
        }
    }

    //全透明状态栏
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setTranslucentStatus(boolean on) {
        Window window = getWindow();
        // Clears the translucent flag, lays the content out behind the status bar, and lets the
        // window paint that bar in transparent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The floating player is shown only while the media player is playing. Its icon is the
        // station's picture while the radio service plays, else the current item of mp3list when
        // the playing audio is one of its tracks (a video playing on in the floating window is not).
        if (MyApp.getMyApp().ijkMediaPlayer != null && MyApp.getMyApp().ijkMediaPlayer.isPlaying()) {
            // Shows the floating view and starts its rotation before choosing an icon; if neither
            // icon branch matches, the view keeps whatever icon it had before.
            FloatingView.get().add();
            FloatingView.get().startRotation();
            List<DianshiBean.DataBean.ListsBean> mp3list = MyApp.getMyApp().mp3list;
            if (AudioPlayService.audioPlayService != null && !AudioPlayService.audioPlayService.isReleased())
                FloatingView.get().getView().setIconImage(MyApp.getMyApp().getImageurl());
            else if (mp3list != null && MyApp.getMyApp().item >= 0 && MyApp.getMyApp().item < mp3list.size())
                FloatingView.get().getView().setIconImage(mp3list.get(MyApp.getMyApp().item).getThumb());
        } else {
            // When nothing is playing, the floating view is taken off this screen.
            FloatingView.get().remove();
        }
        // Analytics resume here pairs with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    private void checkVersion() {
        // Sends an asynchronous GET; the response is handled in the callback, and appVersion is
        // stored on the field so the permission result path can reuse it.
        OkHttpUtils.get()
                .url("https://api.example/version")
                .addParams("tenantId", "YOUR_TENANT_ID")
                .addParams("name", "dxxw")
                .addParams("flag", "false")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // A response code of 0 counts as success, and only then is the check
                            // time recorded.
                            appVersion = GSON.toObject(response, AppVersion.class);
                            if (appVersion != null && appVersion.getCode() == 0) {
                                AppHelper.setApkVersionCheckTime();
                                if ((appVersion.getData() != null)) {
                                    // An update exists when the first list entry's itemid exceeds
                                    // the local version, e.g. local 5 and remote 6 shows the
                                    // dialog, while remote 5 does not.
                                    if (Constant.Version.localVersion < appVersion.getData().getLists().get(0).getContents().getItemid()) {
                                        new AlerDialog(HomeActivity.this, appVersion.getData().getLists().get(0).getContents().getContent(), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // Only storage and install permissions, indices 0 to
                                                // 2, gate the download; if any is missing they are
                                                // requested under code 103 and the download resumes
                                                // in onRequestPermissionsResult.
                                                String[] permissions = PermissionUtil.checkPermissionArray(HomeActivity.this, new String[]{
                                                        mPermissions[0],
                                                        mPermissions[1],
                                                        mPermissions[2]
                                                });
                                                if (permissions.length != 0) {
                                                    PermissionUtil.requestPermissionsWrapper(HomeActivity.this, permissions, 103);
                                                    return;
                                                }
                                                // The service receives the whole AppVersion
                                                // serialized back to JSON under the "EXTRA" key.
                                                Intent intent = new Intent(HomeActivity.this, ApkDownloadService.class);
                                                intent.putExtra("EXTRA", GSON.toJson(appVersion));
                                                Toast.makeText(HomeActivity.this, "正在下载中....", Toast.LENGTH_LONG).show();
                                                startService(intent);
                                            }
                                        }).show();
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Network failures are ignored, so the user sees no update prompt on error.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //如果有未给予授权的项

        boolean storageGranted = true;//外部储存
        boolean installGranted = true;//安装apk
        boolean overlayGranted = true;//浮窗
        boolean locationGranted = true;//定位

        // Each returned permission is matched to its mPermissions index, and only a non-granted
        // result clears the flag for its group.
        for (int i = 0; i < grantResults.length; i++) {
            if (permissions[i].equalsIgnoreCase(mPermissions[0]) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                storageGranted = false;
            } else if (permissions[i].equalsIgnoreCase(mPermissions[1]) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                storageGranted = false;
            } else if (permissions[i].equalsIgnoreCase(mPermissions[2]) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                installGranted = false;
            } else if (permissions[i].equalsIgnoreCase(mPermissions[3]) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                overlayGranted = false;
            } else if (permissions[i].equalsIgnoreCase(mPermissions[4]) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                locationGranted = false;
            } else if (permissions[i].equalsIgnoreCase(mPermissions[5]) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                locationGranted = false;
            }
        }
        LogUtils.i("fjkdlsjafkldaf", "" + storageGranted + installGranted + overlayGranted + locationGranted);
        // A storage denial shows the dialog whatever the request code; the dialog is built once
        // and reused on later results.
        if (!storageGranted) {
            if (permissionDialog == null) {
                permissionDialog = new AlerDialog(this, getString(R.string.pleasegrantsdcardpermission), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Opens this app's details page in system settings, then finishes the
                        // activity.
                        Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(localIntent, 0);
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button also finishes the activity.
                        finish();
                    }
                });
            }
            permissionDialog.show();

        } else {
            // With storage granted under code 103, the download restarts only if the stored remote
            // itemid is still above the local version.
            if (requestCode == 103) {
                if (appVersion != null && appVersion.getData() != null) {
                    if (appVersion.getData().getLists().get(0).getContents().getItemid() > Constant.Version.localVersion) {
                        Intent intent = new Intent(HomeActivity.this, ApkDownloadService.class);
                        intent.putExtra("EXTRA", GSON.toJson(appVersion));
                        startService(intent);
                    }
                }
            }
        }

        // Location starts only for the launch request (102), never for the update request (103).
        if (requestCode == 102 && locationGranted) {
            amapLocationUtils.startLocation(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    //在定位回调里拿当前城市
                    String city = aMapLocation.getCity();
                    if(!TextUtils.isEmpty(city)) {
                        city = city.replace("市", "");
                        if (!city.equals(SharePreferenceU.getCity())) {
                            SharePreferenceU.saveCurCity(city);
                            AlertUtils.getsingleton().toast("您现在所在的城市为" + aMapLocation.getCity());
                            fragments.get(0).onLocation(city);
                        }
                    }
                }
            });
        }
    }

    /**
     * Counts finished theme image loads; ten tab states plus two header images make twelve.
     */
    public AtomicInteger atomicInteger = new AtomicInteger();
    /**
     * Indices 0 to 4 hold one StateListDrawable per tab, 5 the theme header and 6 the mine header.
     */
    public Drawable[] drawables = new Drawable[7];

    /**
     * True once all twelve theme image callbacks have run.
     */
    public boolean isThemeApplyed() {
        return atomicInteger.get() == 12;
    }

    private void iniview() {
        activityRoot = (RelativeLayout) findViewById(R.id.activityroot);
        pager = (ViewPager) findViewById(R.id.newmain_viewpager);
        navigationTablayout = findViewById(R.id.lin_tab);
        tabimg_sy = (ImageView) findViewById(R.id.tabimg_sy);
        tabtext_sy = (TextView) findViewById(R.id.tabtext_sy);
        tabimg_sp = (ImageView) findViewById(R.id.tabimg_sp);
        tabtext_sp = (TextView) findViewById(R.id.tabtext_sp);
        tabimg_publish = (ImageView) findViewById(R.id.tabimg_publish);
        tabtext_publish = (TextView) findViewById(R.id.tabtext_publish);
        tabimg_walkmusic = (ImageView) findViewById(R.id.tabimg_walkmusic);
        tabtext_walkmusic = (TextView) findViewById(R.id.tabtext_walkmusic);
        tabimg_mine = (ImageView) findViewById(R.id.tabimg_mine);
        tabtext_mine = (TextView) findViewById(R.id.tabtext_mine);
        scrollview = (ScrollView) findViewById(R.id.listview);

        findViewById(R.id.tablayout_sy).setOnClickListener(this);
        findViewById(R.id.tablayout_publish).setOnClickListener(this);
        findViewById(R.id.tablayout_sp).setOnClickListener(this);
        findViewById(R.id.tablayout_walkmusic).setOnClickListener(this);
        findViewById(R.id.tablayout_mine).setOnClickListener(this);
        // The order here fixes the tab positions 0 to 4 used by onClick and selectFrag.
        fragments.add(new NewsFragment());
        fragments.add(new ShortVideoFragment());
        fragments.add(new TuPianFragment());
        fragments.add(new PodcastFragment());
        fragments.add(new MineFrament());

        moduleFragPageAdap = new ModuleFragPageAdap(getSupportFragmentManager());
        pager.setAdapter(moduleFragPageAdap);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Passing true stops selectFrag from calling setCurrentItem again on a page the
                // pager has already shown; the new curFragment is then told it is selected, and
                // the page index is broadcast.
                selectFrag(position, true);
                curFragment.onSelect();
                EventBus.getDefault().post(new ViewPagerBean(pager.getCurrentItem()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        //if no theme config is loaded yet, load it from local storage
        if (MyApp.myApp.themeConfigsLocal == null) {
            String str_themeInfo = ThemeConfig.getAppThemeInfo();
            if (!TextUtils.isEmpty(str_themeInfo)) {
                LogUtils.i("fjdksjafklda", str_themeInfo);
                try {
                    // A stored config that fails to parse is deleted, so the next start does not
                    // parse the same data again.
                    MyApp.myApp.themeConfigsLocal = GSON.toObject(str_themeInfo, ThemeConfigs.ResultBean.class);
                } catch (Exception e) {
                    ThemeConfig.deleteThemeConfig();
                }
            }
        }
        if (MyApp.myApp.themeConfigsLocal != null) {
            File tab0unselect = new File(Constant.File.CONFIG_DIR, "tab0_unselect");
            File tab1unselect = new File(Constant.File.CONFIG_DIR, "tab1_unselect");
            File tab2unselect = new File(Constant.File.CONFIG_DIR, "tab2_unselect");
            File tab3unselect = new File(Constant.File.CONFIG_DIR, "tab3_unselect");
            File tab4unselect = new File(Constant.File.CONFIG_DIR, "tab4_unselect");
            File tab0select = new File(Constant.File.CONFIG_DIR, "tab0_select");
            File tab1select = new File(Constant.File.CONFIG_DIR, "tab1_select");
            File tab2select = new File(Constant.File.CONFIG_DIR, "tab2_select");
            File tab3select = new File(Constant.File.CONFIG_DIR, "tab3_select");
            File tab4select = new File(Constant.File.CONFIG_DIR, "tab4_select");
            File mine_header = new File(Constant.File.CONFIG_DIR, "mine_header");
            File theme_header = new File(Constant.File.CONFIG_DIR, "theme_header");
            // Rows 0 to 4 pair each tab's unselected and selected image, and row 5 pairs
            // theme_header with mine_header.
            File[][] files = {{tab0unselect, tab0select}, {tab1unselect, tab1select}, {tab2unselect, tab2select}, {tab3unselect, tab3select}, {tab4unselect, tab4select}, {theme_header, mine_header}};
            if (MyApp.myApp.themeConfigsLocal != null && MyApp.myApp.themeConfigsLocal.isStatus()) {
                // Disables Glide's disk cache for these local config files.
                RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
                for (int i = 0; i < 5; i++) {
                    // Each tab drawable is placed in the array at once and gets its states as the
                    // loads finish; the two states are mutually exclusive, so arrival order does
                    // not matter.
                    StateListDrawable drawable = new StateListDrawable();
                    drawables[i] = drawable;
                    for (int j = 0; j < 2; j++) {
                        if (j == 0) {
                            Glide.with(this).load(files[i][j]).apply(requestOptions).into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    // The j == 0 image is used when the tab is not selected.
                                    drawable.addState(new int[]{-android.R.attr.state_selected}, resource);
                                    applyThemeConfig();
                                }
                            });
                        } else if (j == 1) {
                            Glide.with(this).load(files[i][j]).apply(requestOptions).into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    // The j == 1 image is used when the tab is selected.
                                    drawable.addState(new int[]{android.R.attr.state_selected}, resource);
                                    applyThemeConfig();
                                }
                            });
                        }
                    }
                }

                // files[5][0] (theme_header) goes to index 5, and files[5][1] (mine_header) goes
                // to index 6.
                Glide.with(this).load(files[5][0]).apply(requestOptions).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        drawables[5] = resource;
                        applyThemeConfig();
                    }
                });

                Glide.with(this).load(files[5][1]).apply(requestOptions).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        drawables[6] = resource;
                        applyThemeConfig();
                    }
                });

            }
        }
    }

    /**
     * Runs once per finished image, and only the call that brings the counter to exactly 12
     * applies the theme; if any image never arrives, nothing is applied.
     */
    private void applyThemeConfig() {
        String color = MyApp.myApp.themeConfigsLocal.getColor();
        // Selected tab text uses the theme color string, which Color.parseColor must accept, and
        // unselected text uses the text_tabs_unselect resource color.
        ColorStateList textColor = new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected}, new int[]{-android.R.attr.state_selected}}, new int[]{Color.parseColor(color), getResources().getColor(R.color.text_tabs_unselect)});
        atomicInteger.getAndIncrement();
        if (atomicInteger.get() == 12) {
            {
                tabimg_sy.setImageDrawable(drawables[0]);
                tabimg_sp.setImageDrawable(drawables[1]);
                tabimg_publish.setImageDrawable(drawables[2]);
                tabimg_walkmusic.setImageDrawable(drawables[3]);
                tabimg_mine.setImageDrawable(drawables[4]);
                tabtext_sy.setTextColor(textColor);
                tabtext_sp.setTextColor(textColor);
                tabtext_walkmusic.setTextColor(textColor);
                tabtext_publish.setTextColor(textColor);
                tabtext_mine.setTextColor(textColor);

                // Fragments are told after the tab bar has changed, so they can read the same
                // theme config.
                for (int i = 0; i < fragments.size(); i++) {
                    ModuleFragment m = fragments.get(i);
                    if (m != null)
                        m.onThemeChange();
                }
                LogUtils.i("jkdsjlfkada", "applyThemeConfig");
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks pass false so selectFrag also moves the pager without animation.
        switch (v.getId()) {
            case R.id.tablayout_sy:
                selectFrag(0, false);
                break;
            case R.id.tablayout_sp:
                selectFrag(1, false);
                break;
            case R.id.tablayout_publish:
                selectFrag(2, false);
                break;
            case R.id.tablayout_walkmusic: {
                selectFrag(3, false);
                break;
            }
            case R.id.tablayout_mine:
                selectFrag(4, false);
                break;
            default:
                break;
        }

    }

    /**
     * pos must be 0 to 4, since fragments.get would throw for any other value. Choosing the
     * current tab again only calls onSelect again; otherwise every tab is cleared first, so
     * exactly one image and text pair ends up selected.
     */
    public void selectFrag(int pos, boolean isByOnpageselect) {
        if (curSelectPos == pos) {
            curFragment.onSelect();
            return;
        }
        tabtext_sy.setSelected(false);
        tabimg_sy.setSelected(false);
        tabimg_sp.setSelected(false);
        tabtext_sp.setSelected(false);

        tabimg_publish.setSelected(false);
        tabtext_publish.setSelected(false);

        tabtext_walkmusic.setSelected(false);
        tabimg_walkmusic.setSelected(false);

        tabtext_mine.setSelected(false);
        tabimg_mine.setSelected(false);
        switch (pos) {
            case 0:
                tabimg_sy.setSelected(true);
                tabtext_sy.setSelected(true);
                break;
            case 1:
                tabimg_sp.setSelected(true);
                tabtext_sp.setSelected(true);

                break;
            case 2:
                tabimg_publish.setSelected(true);
                tabtext_publish.setSelected(true);

                break;
            case 3:
                tabimg_walkmusic.setSelected(true);
                tabtext_walkmusic.setSelected(true);
                break;
            case 4:
                tabimg_mine.setSelected(true);
                tabtext_mine.setSelected(true);
                break;
        }
        // Skipped when the call comes from onPageSelected, where the pager is already on pos.
        if (!isByOnpageselect)
            pager.setCurrentItem(pos, false);
        // curFragment and curSelectPos are updated last, after the pager move, so the
        // same-position check above sees the new tab on the next call.
        curFragment = fragments.get(pos);
        curSelectPos = pos;

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Every pause posts a pause event with true for subscribers.
        EventBus.getDefault().post(new EventBusPauseBean(true));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Appends "?" to a URL without a query, or "&" when a '?' appears after its first character,
     * then adds a millisecond timestamp.
     */
    public static String auth(String url) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        url += (url.indexOf('?') > 0 ? "&" : "?");
        // The signed string includes appSecret, but the returned URL carries only timestamp, appID
        // and token, the SHA-1 hex of that string.
        String sign = String.format("%stimestamp=%s&appID=%s&appSecret=%s", url, timestamp, Constant.new_appid, Constant.new_appSecret);
        sign = DigestUtils.shaHex(sign);
        url = String.format("%stimestamp=%s&appID=%s&token=%s", url, timestamp, Constant.new_appid, sign);
        System.out.println(url);
        return url;
    }


    /**
     * Serves the activity's fragments list directly, so pages follow the list's order and size
     * (five).
     */
    class ModuleFragPageAdap extends FragmentPagerAdapter {

        public ModuleFragPageAdap(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to the base class title, which is null, so no page titles are supplied.
            return super.getPageTitle(position);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here keeps it from outliving the activity window.
        if (null != permissionDialog)
            permissionDialog.dismiss();
        // Unregisters the receiver that onCreate registered, then releases the location client.
        unregisterReceiver(netStateReceiver);
        amapLocationUtils.destroyLocation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The toast appears only while the audio service is alive and unreleased and the
            // player state is 0.
            if (AudioPlayService.audioPlayService != null && !AudioPlayService.audioPlayService.isReleased()
                    && ((MyApp) getApplication()).getPlayerState() == 0) {
                Toast toast = Toast.makeText(this, "大象新闻进入后台播放", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            // Back sends the user to the home screen instead of finishing, so the activity and its
            // playback stay alive; super.onKeyDown is not called for this key.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public Resources getResources() {
        //重置Resources为默认配置
        Resources res = super.getResources();
        // Every call resets the resource configuration to defaults, so a system font scale of 1.3
        // is read back as 1.0 in this activity's resources.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public Fragment getCurFrag() {
        return curFragment;
    }


    /**
     * Inner class, so it reaches the activity's fragments list and forwards reconnects to every
     * fragment that isAdded.
     */
    class NetStateReceiver extends BroadcastReceiver {

        private final static String NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

        @Override
        public void onReceive(Context context, Intent intent) {
            // The constant equals ConnectivityManager.CONNECTIVITY_ACTION, and nothing happens
            // when the network is lost, only when it is available.
            if (intent.getAction().equalsIgnoreCase(NET_CHANGE_ACTION)) {
                if (NetUtils.isNetworkAvailable(context)) {
                    for (int i = 0; i < fragments.size(); i++) {
                        ModuleFragment m = fragments.get(i);
                        if (m != null && m.isAdded()) {
                            m.onNetReconnect();
                        }
                    }
                }
            }
        }
    }

    private void inidata() {
    }

    /**
     * stop 的时候必须 调用FloatingView.get().detach(this)
     */
    @Override
    protected void onStop() {
        super.onStop();
        FloatingView.get().detach(this);
    }

    /**
     * The fragments get location changes directly, so this activity takes no action itself.
     */
    @Override
    public void onLocation(String city) {

    }

    /**
     * Reconnects are handled by NetStateReceiver calling each fragment, so this hook does nothing
     * here.
     */
    @Override
    public void onNetReconnect() {

    }
};
