/*
 * Application subclass that starts the app's SDKs, sizes the launch screen for the device, and
 * holds global state shared by activities and the audio service. onCreate stores the instance in a
 * static field and starts push and analytics in every process. Only in the main process does it
 * measure the screen, start two background jobs, and initialise MobSDK, the frame animation,
 * AppHelper, one-key login and the template request. One job loads the cached launch and theme
 * configs, then fetches new ones whose images are downloaded into Constant.File.CONFIG_DIR before
 * the new JSON is saved. The other job reads package info and preferences and refreshes the saved
 * token.
 */
package com.lornelor.xwzx;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.lornelor.xwzx.activity.AudioPlayService;
import com.lornelor.xwzx.m_share.utils.FileUtils;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.m_share.workthread.SingleThread;
import com.lornelor.xwzx.m_video.RadioPlayActivity;
import com.lornelor.xwzx.model.EventBusPlayBean;
import com.lornelor.xwzx.model.HuoQuBean;
import com.lornelor.xwzx.model.local.DbOpenHelper;
import com.lornelor.xwzx.model.local.LaunchScreenOptions;
import com.lornelor.xwzx.model.local.TextSizeStyle;
import com.lornelor.xwzx.model.mybeans.DianshiBean;
import com.lornelor.xwzx.model.mybeans.LaunchPage;
import com.lornelor.xwzx.model.mybeans.Login;
import com.lornelor.xwzx.model.mybeans.MouldBean;
import com.lornelor.xwzx.model.mybeans.ThemeConfigs;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;
import com.lornelor.xwzx.widgets.imgframe.ImageFrameHandler;
import com.mob.MobSDK;
import com.umeng.commonsdk.UMConfigure;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Response;

public class MyApp extends Application {
    private static final String TAG = "JPush";
    public int timeout = 50000;
    public boolean sharePlayer;
    public MyPlayer ijkMediaPlayer;
    public int item;
    private DbOpenHelper sqlHelper;

    public float density;
    public int heightPixels;
    public int widthPixels;
    public float scaledDensity;
    /**
     * Cached launch-page config. It is parsed from ThemeConfig on a worker thread and replaced
     * from network callbacks, so it is null until one of them assigns it.
     */
    public LaunchPage.ResultBean launchConfigsLocal;
    /**
     * Cached theme config, filled the same way as launchConfigsLocal: first from ThemeConfig
     * storage on a worker thread, then from requestThemeConfig once its images are downloaded.
     */
    public ThemeConfigs.ResultBean themeConfigsLocal;

    int target_id;//离线音视频要传的id
    int shichang;//离线视频的总时长
    int seekbar;//离线视频拖动条和播放位置
    public List<DianshiBean.DataBean.ListsBean> mp3list;//从textimage页面传递新闻列表
    int zongshichang;//视频广播的时间
    String liveurl, url = "", imageurl, the_title, the_name, tel, compere, live_title, description = "", channelId, sharestring;
    String compere_icon, compere_desc;
    int play_live = 0;//判断是否可以播放视频广播，只有第一次唯一。
    public int LanImage;//启动页右上角图片
    public int catid = -1;
    /**
     * Created lazily in addActivity. Every other stack method dereferences it without a check, so
     * addActivity must have run once before them.
     */
    private static Stack<Activity> activityStack;// activity栈
    /**
     * Assigned in onCreate and read by getMyApp and getProxy. It is null until onCreate has run.
     */
    public static MyApp myApp;
    String lasturl = "";
    /**
     * 视频的播放清晰度options
     */
    String video_streams = "";
    /**
     * Not assigned anywhere in this class.
     */
    public HuoQuBean huoQuBean;
    /**
     * Filled only when huoQuMould receives a reply that parses. It stays null after a network or
     * parse error.
     */
    public MouldBean mouldBean;

    public String getVideo_streams() {
        return video_streams;
    }

    public void setVideo_streams(String video_streams) {
        this.video_streams = video_streams;
    }

    public String getSharestring() {
        return sharestring;
    }

    public void setSharestring(String sharestring) {
        this.sharestring = sharestring;
    }

    /**
     * APP字体默认加粗
     */
    public Typeface typeFace;
    /**
     * APP窗口是否已经显示, 防止多次显示
     */
    boolean isWelcomePageShown = false;
    /**
     * 是否已经完成了版本校验
     */
    boolean isVersionChecked = false;
    public ImageFrameHandler imageFrameHandler;//启动页加载进度条
    public HttpProxyCacheServer proxy;
    /**
     * Filled by solveScreenInfo in the main process. checkdownloadLaunchPic later reads its
     * welcomeres to pick which launch image to download and where to copy it.
     */
    public LaunchScreenOptions launchScreenOptions = new LaunchScreenOptions();
    //当前字体大小选项
    public TextSizeStyle textSizeStyle;
    /**
     * Set to true only when one-key login reports code 1022, and never reset in this class.
     */
    public boolean isShanyanInited = false;

    /**
     * 后台播放
     */
    public boolean isBackGround;

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other initialisation, so getMyApp and getProxy return this instance
        // from then on.
        myApp = this;
        // Application.onCreate runs once in each process of the app, so these two SDK inits happen
        // everywhere. initWithProcessName limits everything else to the main process.
        JPushInterface.init(this);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        initWithProcessName();
    }

    private void initWithProcessName() {
        // getProcessName returns "" when the pid is not found. The comparison then fails and none
        // of the main-process setup below runs.
        String processName = MyApp.getProcessName(this, android.os.Process.myPid());
        if ("com.lornelor.xwzx".equals(processName)) {
            // com.lornelor.xwzx 主进程初始化
            solveScreenInfo();
            initInOtherThread();
            MobSDK.init(this);
            imageFrameHandler = buildAnimHandler(getResources());
            LogUtils.i("Fjdlkasldasdf","density=="+density+widthPixels+"---"+heightPixels);

            AppHelper.init(this);
            initShanYan();
            huoQuMould();
        }
    }

    private void huoQuMould() {
        // The reply is parsed without checking any code field. A parse exception or onError leaves
        // mouldBean unchanged, which means null if no earlier call succeeded.
        OkHttpUtils.post().url(Constant.HUO_Mould).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    mouldBean = GSON.toObject(response, MouldBean.class);
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Fills the static Constant.Version fields on a worker thread, so any reader that runs earlier
     * sees their previous values.
     */
    private void initPackageInfo() {
        PackageManager pm = getPackageManager();
        String pname = getPackageName();
        try {
            PackageInfo pinfo = pm.getPackageInfo(pname, 0);
            Constant.Version.localVersion = pinfo.versionCode;
            Constant.Version.localVersionName = pinfo.versionName;
            ApplicationInfo appInfo = pm.getApplicationInfo(pname, PackageManager.GET_META_DATA);
            if (null != appInfo && appInfo.metaData != null) {
                // The channel comes from the manifest meta-data key "UMENG_CHANNEL". If the
                // application has no meta-data bundle, the channel field is left as it was.
                Constant.Version.channel = appInfo.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If either lookup throws, fields assigned before the throw keep their new values and
            // the rest stay unchanged.
            e.printStackTrace();
        }
    }

    private void initInOtherThread() {
        // First job: for both the launch config and the theme config it loads the cached copy,
        // then issues the network request that may replace it.
        SingleThread.start(new Runnable() {
            @Override
            public void run() {

                long startTime = System.currentTimeMillis();
                String launcherString = ThemeConfig.getAppAdvertismentInfo();
                // An empty cache string skips parsing. A string that fails to parse is deleted
                // from storage so the next start does not try it again, and launchConfigsLocal
                // stays null.
                if (!TextUtils.isEmpty(launcherString)) {
                    LogUtils.i("kfjdsfadasdfjae", launcherString);
                    try {
                        launchConfigsLocal = GSON.toObject(launcherString, LaunchPage.ResultBean.class);
                    } catch (Exception e) {
                        ThemeConfig.deleteLaunchConfig();
                    }
                }
                // The request is asynchronous, so this thread goes straight on to the theme cache
                // without waiting for the reply.
                requestLaunchConfig();
                LogUtils.i("Jfkdjffjdjfia", "LaunchConfig=" + (System.currentTimeMillis() - startTime));
                startTime = System.currentTimeMillis();
                String themeString = ThemeConfig.getAppThemeInfo();
                if (!TextUtils.isEmpty(themeString)) {
                    try {
                        themeConfigsLocal = GSON.toObject(themeString, ThemeConfigs.ResultBean.class);
                    } catch (Exception e) {
                        ThemeConfig.deleteThemeConfig();
                    }
                }
                LogUtils.i("Jfkdjffjdjfia", "ThemeConfig=" + (System.currentTimeMillis() - startTime));
                // Issued after the cached theme is assigned, so the equality check in
                // requestThemeConfig compares against that cache when it was readable.
                requestThemeConfig();

                startTime = System.currentTimeMillis();
                LogUtils.i("Jfkdjffjdjfia", "setTypeface=" + (System.currentTimeMillis() - startTime));


            }
        });
        // Second job. SharePreferenceU.initPrefers has to run before getTextSizeStyle and
        // getLoginInfo read preferences.
        SingleThread.start(new Runnable() {
            @Override
            public void run() {
                initPackageInfo();
                //initSharedPreferences
                SharePreferenceU.initPrefers(MyApp.this);
                // textSizeStyle is null until this line runs on the worker thread.
                textSizeStyle = SharePreferenceU.getTextSizeStyle();
                Login login = SharePreferenceU.getLoginInfo();

                LogUtils.i("lkdjaslfkdsa", login.toString());
                // A refresh is attempted only when a refresh token is stored. An empty one leaves
                // the login state untouched.
                if (!TextUtils.isEmpty(login.getRefresh_token())) {
                    //刷新token
                    OkHttpUtils.post().url("https://gw.newsapp.example/uua/oauth/token")
                            .addParams("grant_type", "refresh_token")
                            .addParams("client_id", "YOUR_CLIENT_ID")
                            .addParams("client_secret", "YOUR_CLIENT_SECRET")
                            .addParams("refresh_token", login.getRefresh_token())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // A network failure is only logged. The saved login stays as
                                    // it was and is tried again on the next start.
                                    LogUtils.i("lkdjaslfkdsa", e.toString());
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        Login login = GSON.toObject(response, Login.class);
                                        // Code 610 clears the login. Any other code is accepted
                                        // only with a non-empty access token, which is stamped
                                        // with the current time before AppHelper.refreshToken
                                        // stores it; otherwise the login is cleared as well.
                                        // Exceptions from parsing are swallowed and change
                                        // nothing.
                                        if (login.getCode() == 610) {
                                            AppHelper.cleanLoginState();
                                        } else {
                                            if (login != null && !TextUtils.isEmpty(login.getAccess_token())) {
                                                login.setLoginTime(System.currentTimeMillis());
                                                AppHelper.refreshToken(login);
                                            } else {
                                                AppHelper.cleanLoginState();
                                            }
                                        }

                                    } catch (Exception e) {

                                    }

                                }
                            });


                }
            }
        });


    }

    /**
     * All the handling happens in parseNetworkResponse, which gets the body before onResponse.
     * onResponse and onError only log.
     */
    public void requestLaunchConfig() {
        OkHttpUtils.get().url("https://gw.newsapp.example/autoconfig/appopenimage/tenantId?tenantId=DXNews&appId=YOUR_APP_ID")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i("Jkfjdasdfjae", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("Jkfjdasdfjae", response);

                    }

                    @Override
                    public String parseNetworkResponse(Response response, int id) throws IOException {
                        // super yields the body text. It is returned unchanged after the side
                        // effects below, so onResponse still receives it.
                        String string = super.parseNetworkResponse(response, id);
                        try {
                            LaunchPage launchPage = GSON.toObject(string, LaunchPage.class);
                            // Only code 0 is acted on. Other codes and parse errors leave
                            // launchConfigsLocal and storage as they were.
                            if (launchPage.getCode() == 0) {
                                LaunchPage.ResultBean result = launchPage.getResult();

                                // When the server result equals the cached config, no image is
                                // fetched and the result's JSON is saved at once. Any difference,
                                // or having no cache, goes through checkdownloadLaunchPic, which
                                // saves the JSON only after the image is in place.
                                if (launchConfigsLocal != null && result.equals(launchConfigsLocal)) {
                                    launchConfigsLocal = result;
                                    launchConfigsLocal.setDownloaded(false);
                                    ThemeConfig.writeAppLauncherInfo(GSON.toJson(result));
                                } else {
                                    checkdownloadLaunchPic(result);
                                }

                            }
                        } catch (Exception e) {
                        }
                        return string;
                    }

                    // Picks one of four server images by the drawable chosen in solveScreenInfo
                    // and downloads it to an imageN file. It then copies that file to the name
                    // launchScreenOptions.launchPageFile uses for the same screen class; for
                    // example, welcome_2160 fetches getImage2 into image2 and copies it to
                    // image2160.
                    private void checkdownloadLaunchPic(final LaunchPage.ResultBean result) {
                        // The directory must exist before FileCallBack writes the download into
                        // it.
                        FileUtils.ensureConfigDir();
                        String url;
                        File image0 = new File(Constant.File.CONFIG_DIR, "image0");
                        File image1 = new File(Constant.File.CONFIG_DIR, "image1");
                        File image2 = new File(Constant.File.CONFIG_DIR, "image2");
                        File image3 = new File(Constant.File.CONFIG_DIR, "image3");
                        File image2688 = new File(Constant.File.CONFIG_DIR, "image2688");
                        File image2208 = new File(Constant.File.CONFIG_DIR, "image2208");
                        File image2160 = new File(Constant.File.CONFIG_DIR, "image2160");
                        File image2240 = new File(Constant.File.CONFIG_DIR, "image2240");
                        // 下载到的文件和复制后的启动页文件
                        File downloadFile;
                        File launcherFile;
                        switch (launchScreenOptions.welcomeres) {
                            case R.drawable.welcome_1334:
                                url = result.getImage1();
                                downloadFile = image1;
                                launcherFile = image2208;
                                break;
                            case R.drawable.welcome_2160:
                                url = result.getImage2();
                                downloadFile = image2;
                                launcherFile = image2160;
                                break;
                            case R.drawable.welcome_2240:
                                url = result.getImage3();
                                downloadFile = image3;
                                launcherFile = image2240;
                                break;
                            case R.drawable.welcome_2436:
                            // welcome_2436 and any unmatched value share the getImage0, image0,
                            // image2688 path, the same launch file the last two branches of
                            // solveScreenInfo point at.
                            default:
                                url = result.getImage0();
                                downloadFile = image0;
                                launcherFile = image2688;
                                break;

                        }
                        // Final copies of the chosen files, because the anonymous callbacks below
                        // capture them.
                        final File temp = downloadFile;
                        final File launcherpath = launcherFile;
                        OkHttpUtils.get().url(url)
                                .build()
                                .execute(new FileCallBack(temp.getParent(), temp.getName()) {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // A failed download removes the partial file. The launch
                                        // config and the previously copied launcher image stay in
                                        // place.
                                        if (temp.exists()) {
                                            temp.delete();
                                        }
                                    }

                                    @Override
                                    public void onResponse(File response, int id) {
                                        // The copy runs through SingleThread. Only a successful
                                        // copy assigns the new config with downloaded set to true
                                        // and saves its JSON; a failed copy changes neither.
                                        SingleThread.start(new Runnable() {
                                            @Override
                                            public void run() {
                                                boolean copied = FileUtils.copyFile(temp, launcherpath);
                                                LogUtils.i("Jfdksjlakfda", "==" + copied);
                                                if (copied) {
                                                    launchConfigsLocal = result;
                                                    launchConfigsLocal.setDownloaded(true);
                                                    ThemeConfig.writeAppLauncherInfo(GSON.toJson(result));
                                                }

                                            }
                                        });

                                    }
                                });


                    }
                });
    }

    /**
     * Stores the display metrics and picks the launch video, image and view heights from width
     * divided by height, testing thresholds from widest to narrowest. For 1080x1920 the ratio is
     * 0.5625, so the first branch applies and both heights become 1080*1334/750 = 1920, with
     * integer division dropping the .96.
     */
    private void solveScreenInfo() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        heightPixels = dm.heightPixels;
        widthPixels = dm.widthPixels;
        float scale = (float) widthPixels / heightPixels;
        LogUtils.i("jfdkljsalf", "scale==" + scale);
        // Each later branch is reached only when every earlier threshold failed, so the tests must
        // stay in descending order.
        if (scale >= 0.5625) {
            //断定是1334*750
            launchScreenOptions.rawVideo = R.raw.welcome_1334;
            launchScreenOptions.videoViewHeight = widthPixels * 1334 / 750;
            launchScreenOptions.launchViewHeight = widthPixels * 1334 / 750;
            launchScreenOptions.welcomeres = R.drawable.welcome_1334;
            launchScreenOptions.launchPageFile = new File(Constant.File.CONFIG_DIR, "image2208");
            launchScreenOptions.launchOption = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
            LogUtils.i("djfieadsafe", "0.5625==" + launchScreenOptions.videoViewHeight);
            LanImage = R.drawable.new_ad;

        } else if (scale >= 0.5294) {
            //断定是2160*1080
            launchScreenOptions.rawVideo = R.raw.welcome_2160;
            launchScreenOptions.welcomeres = R.drawable.welcome_2160;
            launchScreenOptions.videoViewHeight = widthPixels * 2160 / 1080;
            launchScreenOptions.launchViewHeight = widthPixels * 2160 / 1080;
            launchScreenOptions.launchPageFile = new File(Constant.File.CONFIG_DIR, "image2160");
            launchScreenOptions.launchOption = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
            LogUtils.i("djfieadsafe", "0.5294==" + launchScreenOptions.videoViewHeight);
            LanImage = R.drawable.new_ad;
        } else if (scale >= 0.5) {
            //断定是2160*1080
            launchScreenOptions.rawVideo = R.raw.welcome_2160;
            launchScreenOptions.videoViewHeight = widthPixels * 2160 / 1080;
            launchScreenOptions.launchViewHeight = widthPixels * 2160 / 1080;
            launchScreenOptions.welcomeres = R.drawable.welcome_2160;
            launchScreenOptions.launchPageFile = new File(Constant.File.CONFIG_DIR, "image2160");
            launchScreenOptions.launchOption = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
            LogUtils.i("djfieadsafe", "0.50==" + launchScreenOptions.videoViewHeight);
            LanImage = R.drawable.new_ad;
        } else if (scale >= 0.4821) {
            //断定是2240*1080
            launchScreenOptions.rawVideo = R.raw.welcome_2240;
            launchScreenOptions.videoViewHeight = widthPixels * 2240 / 1080;
            launchScreenOptions.launchViewHeight = widthPixels * 2240 / 1080;
            launchScreenOptions.welcomeres = R.drawable.welcome_2240;
            launchScreenOptions.launchPageFile = new File(Constant.File.CONFIG_DIR, "image2240");
            launchScreenOptions.launchOption = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
            LogUtils.i("djfieadsafe", "0.4821==" + launchScreenOptions.videoViewHeight);
            LanImage = R.drawable.new_ad;
        } else if (scale >= 0.4614) {
            //断定是2436*1124
            launchScreenOptions.rawVideo = R.raw.welcome_2436;
            launchScreenOptions.videoViewHeight = widthPixels * 2436 / 1124;
            launchScreenOptions.launchViewHeight = widthPixels * 2436 / 1124;
            launchScreenOptions.welcomeres = R.drawable.welcome_2436;
            launchScreenOptions.launchPageFile = new File(Constant.File.CONFIG_DIR, "image2688");
            launchScreenOptions.launchOption = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
            LogUtils.i("djfieadsafe", "0.4614==" + launchScreenOptions.videoViewHeight);
            LanImage = R.drawable.advertisement_46;
        } else {
            //断定是其它*其它(全面屏)
            launchScreenOptions.rawVideo = R.raw.welcome_2436;
            launchScreenOptions.welcomeres = R.drawable.welcome_2436;
            launchScreenOptions.launchPageFile = new File(Constant.File.CONFIG_DIR, "image2688");
            launchScreenOptions.launchOption = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
            launchScreenOptions.videoViewHeight = heightPixels;
            launchScreenOptions.launchViewHeight = heightPixels;
            LogUtils.i("djfieadsafe", "large==" + launchScreenOptions.videoViewHeight);
            LanImage = R.drawable.new_ad;
        }
    }

    /**
     * Follows the same pattern as requestLaunchConfig. Only code 0 is handled: a result equal to
     * the cache is saved directly, and any other result goes through checkdownloadTheme.
     */
    public void requestThemeConfig() {
        OkHttpUtils.get().url("https://gw.newsapp.example/autoconfig/appconfig/search?tenantId=DXNews&appId=YOUR_APP_ID").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i("Jkfjdasdfjae", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("Jkfjdasdfjae", response);
            }

            @Override
            public String parseNetworkResponse(Response response, int id) throws IOException {
                String string = super.parseNetworkResponse(response, id);
                try {
                    ThemeConfigs themeConfigs = GSON.toObject(string, ThemeConfigs.class);
                    if (themeConfigs.getCode() == 0) {
                        final ThemeConfigs.ResultBean resultBean = themeConfigs.getResult();
                        if (themeConfigsLocal != null && resultBean.equals(themeConfigsLocal)) {

                            themeConfigsLocal = resultBean;
                            themeConfigsLocal.setDownloaded(false);
                            ThemeConfig.writeAppThemeInfo(GSON.toJson(resultBean));
                        } else {
                            checkdownloadTheme(resultBean);
                        }

                    }
                } catch (Exception e) {
                }
                return string;
            }

            // Builds a map from target file to URL. The two header images are always included; tab
            // icons are added only when the server sends more than four navigations. A navigation
            // type outside the five listed adds nothing, icon0 goes to the select file and icon1
            // to the unselect file.
            private void checkdownloadTheme(final ThemeConfigs.ResultBean themeConfigsResult) {
                FileUtils.ensureConfigDir();
                File tab0_unselect = new File(Constant.File.CONFIG_DIR, "tab0_unselect");
                File tab1_unselect = new File(Constant.File.CONFIG_DIR, "tab1_unselect");
                File tab2_unselect = new File(Constant.File.CONFIG_DIR, "tab2_unselect");
                File tab3_unselect = new File(Constant.File.CONFIG_DIR, "tab3_unselect");
                File tab4_unselect = new File(Constant.File.CONFIG_DIR, "tab4_unselect");
                File tab0_select = new File(Constant.File.CONFIG_DIR, "tab0_select");
                File tab1_select = new File(Constant.File.CONFIG_DIR, "tab1_select");
                File tab2_select = new File(Constant.File.CONFIG_DIR, "tab2_select");
                File tab3_select = new File(Constant.File.CONFIG_DIR, "tab3_select");
                File tab4_select = new File(Constant.File.CONFIG_DIR, "tab4_select");
                File mine_header = new File(Constant.File.CONFIG_DIR, "mine_header");
                File theme_header = new File(Constant.File.CONFIG_DIR, "theme_header");
                HashMap<File, String> entryHashMap = new HashMap<>();
                entryHashMap.put(theme_header, themeConfigsResult.getThemeImageUrl());
                entryHashMap.put(mine_header, themeConfigsResult.getMyImageUrl());

                List<ThemeConfigs.ResultBean.NavigationsBean> navigations = themeConfigsResult.getNavigations();
                if (null != navigations && navigations.size() > 4) {

                    for (ThemeConfigs.ResultBean.NavigationsBean navigationsBean : navigations) {
                        String type = navigationsBean.getType();
                        switch (type) {
                            case "sy":
                                entryHashMap.put(tab0_select, navigationsBean.getIcon0());
                                entryHashMap.put(tab0_unselect, navigationsBean.getIcon1());
                                break;
                            case "sp":
                                entryHashMap.put(tab1_select, navigationsBean.getIcon0());
                                entryHashMap.put(tab1_unselect, navigationsBean.getIcon1());
                                break;
                            case "bl":
                                entryHashMap.put(tab2_select, navigationsBean.getIcon0());
                                entryHashMap.put(tab2_unselect, navigationsBean.getIcon1());
                                break;
                            case "sst":
                                entryHashMap.put(tab3_select, navigationsBean.getIcon0());
                                entryHashMap.put(tab3_unselect, navigationsBean.getIcon1());
                                break;
                            case "wd":
                                entryHashMap.put(tab4_select, navigationsBean.getIcon0());
                                entryHashMap.put(tab4_unselect, navigationsBean.getIcon1());
                                break;
                        }
                    }

                }

                // Each file is first downloaded to "<name>_temp". The counter rises only for a
                // download that produced an existing file, and real files are overwritten only
                // when the count equals the number of entries. With 12 entries, one failure holds
                // the count at 11, so no icon changes and the cached theme stays.
                final AtomicInteger downloadedCount = new AtomicInteger();
                final Set<Map.Entry<File, String>> entries = entryHashMap.entrySet();
                for (Map.Entry<File, String> entry : entries) {
                    File entryKey = entry.getKey();
                    final File filetemp = new File(entryKey.getParent(), entryKey.getName() + "_temp");
                    String entryValue = entry.getValue();
                    OkHttpUtils.get().url(entryValue)
                            .build()
                            .execute(new FileCallBack(filetemp.getParent(), filetemp.getName()) {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Removes a partial temp file without touching the counter, so
                                    // this theme result is not applied during this run.
                                    if (filetemp.exists()) {
                                        filetemp.delete();
                                    }
                                }

                                @Override
                                public void onResponse(File response, int id) {

                                }

                                @Override
                                public File parseNetworkResponse(Response response, int id) throws Exception {
                                    // Counting is done here rather than in onResponse. An
                                    // AtomicInteger is used because the downloads can complete on
                                    // different threads.
                                    File file = super.parseNetworkResponse(response, id);
                                    if (null != file && file.exists()) {
                                        downloadedCount.getAndIncrement();
                                    }

                                    // 全部下载完成后再统一替换
                                    if (downloadedCount.get() == entries.size()) {


                                        // Every temp file is copied over its target in one pass.
                                        // Only then are the config and its JSON published with
                                        // downloaded set to true.
                                        for (Map.Entry<File, String> entry : entries) {

                                            File entryKey = entry.getKey();
                                            File filetemps = new File(entryKey.getParent(), entryKey.getName() + "_temp");
                                            FileUtils.copyFile(filetemps, entryKey);
                                        }
                                        themeConfigsLocal = themeConfigsResult;
                                        themeConfigsLocal.setDownloaded(true);
                                        ThemeConfig.writeAppThemeInfo(GSON.toJson(themeConfigsResult));
                                        LogUtils.i("jfdkjsakfda", "themeconfig_success");
                                    }
                                    return file;
                                }


                            });
                }
            }
        });
    }

    /**
     * 初始化播放器MediaPlayer实例对象
     */
    public MyPlayer initDefaultPlayer() {
        // Each call assigns a new MyPlayer to the shared field and returns it, so getPlayerState
        // and releasePlayer act on the most recent one.
        ijkMediaPlayer = new MyPlayer();
        ijkMediaPlayer.setOption(4, "enable-accurate-seek", 1);
        ijkMediaPlayer.setOption(1, "reconnect", 1);
        ijkMediaPlayer.setOption(4, "min-frames", 100);
        ijkMediaPlayer.setOption(1, "fflags", "fastseek");
        return ijkMediaPlayer;
    }

    /**
     * 播放器MediaPlayer销毁类
     */
    public void releasePlayer() {
        // The null check lets repeated calls do nothing. Clearing the field makes getPlayerState
        // report -1 afterwards.
        if (null != ijkMediaPlayer) {
            ijkMediaPlayer.stop();
            ijkMediaPlayer.release();
            ijkMediaPlayer = null;
        }
    }

    /**
     * Builds the cache proxy on first use and keeps it on the instance. It requires onCreate to
     * have set myApp first.
     */
    public static HttpProxyCacheServer getProxy() {
        MyApp app = myApp;
        HttpProxyCacheServer proxy = app.proxy;
        if (null == proxy) {
            proxy = app.newProxy();
            app.proxy = proxy;
        }
        return proxy;
    }


    private HttpProxyCacheServer newProxy() {
        // 1024*1024*1024 fits in an int as 1073741824, and multiplying by 3L widens to long,
        // giving a maximum cache size of 3221225472 bytes.
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheFilesCount(10)
                .maxCacheSize(1024 * 1024 * 1024 * 3L)
                .cacheDirectory(FileUtils.getIndividualCacheDirectory(this))
                .build();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here because attachBaseContext runs before onCreate, before code
        // from secondary dex files is needed.
        MultiDex.install(this);
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCompere_desc() {
        return compere_desc;
    }

    public void setCompere_desc(String compere_desc) {
        this.compere_desc = compere_desc;
    }

    public String getCompere_icon() {
        return compere_icon;
    }

    public void setCompere_icon(String compere_icon) {
        this.compere_icon = compere_icon;
    }

    public String getLive_title() {
        return live_title;
    }

    public void setLive_title(String live_title) {
        this.live_title = live_title;
    }

    public String getCompere() {
        return compere;
    }

    public void setCompere(String compere) {
        this.compere = compere;
    }

    public String getLiveurl() {
        return liveurl;
    }

    public void setLiveurl(String liveurl) {
        this.liveurl = liveurl;
    }

    public int getSeekbar() {
        return seekbar;
    }

    public void setSeekbar(int seekbar) {
        this.seekbar = seekbar;
    }


    public int getZongshichang() {
        return zongshichang;
    }

    public void setZongshichang(int zongshichang) {
        this.zongshichang = zongshichang;
    }

    public int getShichang() {
        return shichang;
    }

    public void setShichang(int shichang) {
        this.shichang = shichang;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public String getThe_title() {
        return the_title;
    }

    public void setThe_title(String the_title) {
        this.the_title = the_title;
    }

    public String getThe_name() {
        return the_name;
    }

    public void setThe_name(String the_name) {
        this.the_name = the_name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getPlay_live() {
        return play_live;
    }

    public void setPlay_live(int play_live) {
        this.play_live = play_live;
    }

    /**
     * Encodes the player state as -1 when there is no player, 0 while playing, and 1 when a player
     * exists but is not playing. switchPlayerState branches on these values.
     */
    public int getPlayerState() {
        if (ijkMediaPlayer == null) {
            return -1;
        } else if (ijkMediaPlayer.isPlaying()) {
            return 0;
        }
        return 1;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public ImageFrameHandler buildAnimHandler(Resources resources) {
        // Looks up 41 frames named loading_00 to loading_40, zero-padding indices below 10: i=7
        // gives loading_07 and i=12 gives loading_12. getIdentifier returns 0 for a missing name.
        // At 25 fps one loop of 41 frames lasts 1.64 s.
        int[] resIds = new int[41];
        String packageName = getPackageName();

        for (int i = 0; i < resIds.length; i++) {
            resIds[i] = resources.getIdentifier("loading_" + (i < 10 ? ("0" + i) : Integer.toString(i)), "drawable", packageName);
        }


        return new ImageFrameHandler.ResourceHandlerBuilder(resources, resIds)
                .setFps(25).
                        setLoop(true).openLruCache(true).setHeight(120).setWidth(120).build();
    }

    public void initShanYan() {
        OneKeyLoginManager.getInstance().init(getApplicationContext(), "YOUR_SHANYAN_APP_ID", new InitListener() {

            @Override
            public void getInitStatus(int code, String result) {//返回码：1022，证明初始化成功
                Log.e("VVV", "getInitStatus=" + code + "result==" + result);
                // Only code 1022 counts as success. After it, phone info is prefetched when nobody
                // is logged in, and that result is only logged.
                if (1022 == code) {
                    isShanyanInited = true;
                    if (!AppHelper.isLogined()) {
                        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                            @Override
                            public void getPhoneInfoStatus(int i, String result) {
                                Log.e("VVV", "getPhoneInfoStatus=" + i + "result==" + result);
                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * Searches the running app processes for pid. It returns "" when the list is null or no entry
     * matches, which makes the main-process check in initWithProcessName fail.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return "";
        }
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo next = iterator.next();
            if (next.pid == pid) {
                return next.processName;
            }
        }
        return "";
    }
    /**
     * 设置APP字体默认加粗
     */
    public void setTypeface() {
        try {
            // Loads the bundled font and writes it into the static Typeface.SERIF field through
            // reflection, so later requests for the serif family get this font. typeFace keeps a
            // direct reference to it.
            typeFace = Typeface.createFromAsset(getAssets(), "fonts/SC-SemiBold.otf");
            Field field = Typeface.class.getDeclaredField("SERIF");
            field.setAccessible(true);
            field.set(null, typeFace);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取实例 单例模式
     */
    public static MyApp getMyApp() {
        return myApp;
    }

    /**
     * 添加Activity到容器中
     */
    public void addActivity(Activity activity) {
        // Creates the shared stack on first use. Adding the same activity twice stores it twice.
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的)
     */
    public Activity currentActivity() {
        // Returns the most recently added activity. Stack.lastElement throws
        // NoSuchElementException when the stack is empty.
        Activity activity = activityStack.lastElement();
        return activity;
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishActivity() {
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * 结束指定的Activity
     *
     * @param activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Stack.remove removes only the first matching entry, then the activity is finished. A
            // null argument does nothing.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束指定类名的Activity
     *
     * @param cls
     */
    public void finishActivity(Class<?> cls) {
        // 倒序遍历，避免移除元素时出错
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            // Classes are compared exactly, so subclasses of cls are not matched. With the stack
            // [A1, A2] and cls A, i=1 removes A2 and then i=0 removes A1. A forward loop would
            // remove A1, shift A2 to index 0, and end without reaching it.
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // Finishes each activity by index and clears the stack afterwards instead of removing
        // entries one by one, so the indices stay valid throughout the loop.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 退出应用程序
     */
    public void exit() {
        // Any exception from finishing is swallowed, including the one thrown when addActivity
        // never created the stack.
        try {
            finishAllActivity();
        } catch (Exception ignored) {

        }
    }

    public void startMusicService() {


        // A live, unreleased service receives the new url by broadcast with type "existservice";
        // otherwise AudioPlayService is started with the url in "EXTRA". Both paths then record
        // lasturl and post EventBusPlayBean(0).
        if (AudioPlayService.audioPlayService != null && !AudioPlayService.audioPlayService.isReleased()) {

            Intent mBroadcastIntent = new Intent("MUSIC_OPERATION_ACTION");// 创建intent对象
            mBroadcastIntent.putExtra("EXTRA_TYPE", "existservice");// 添加要广播意图执行的动作
            mBroadcastIntent.putExtra("EXTRA_ACTION", false);// 添加要广播意图携带的数据
            mBroadcastIntent.putExtra("EXTRA", url);
            sendBroadcast(mBroadcastIntent);// 发送广播

        } else {


            Intent intent = new Intent(MyApp.this, AudioPlayService.class);
            intent.putExtra("EXTRA", url);
            intent.putExtra("EXTRA_ACTION", false);
            startService(intent);

        }
        lasturl = url;
        EventBus.getDefault().post(new EventBusPlayBean(0));

    }


    public void switchPlayerState() {
        // Pausing broadcasts "posue" and posts EventBusPlayBean(1); resuming broadcasts "continue"
        // and posts 0. With no player (-1) nothing is sent. The decision reads this class's
        // ijkMediaPlayer, not the service.
        if (getPlayerState() == 0) {
            Intent mBroadcastIntent = new Intent("MUSIC_OPERATION_ACTION");// 创建intent对象
            mBroadcastIntent.putExtra("EXTRA_TYPE", "posue");// 添加要广播意图执行的动作
            sendBroadcast(mBroadcastIntent);// 发送广播，
            EventBus.getDefault().post(new EventBusPlayBean(1));
        } else if (getPlayerState() == 1) {
            Intent mBroadcastIntent = new Intent("MUSIC_OPERATION_ACTION");// 创建intent对象
            mBroadcastIntent.putExtra("EXTRA_TYPE", "continue");// 添加要广播意图执行的动作
            sendBroadcast(mBroadcastIntent);// 发送广播，
            EventBus.getDefault().post(new EventBusPlayBean(0));
        }
    }

    public void intentpayer(Context context) {

        if (AudioPlayService.audioPlayService != null && !AudioPlayService.audioPlayService.isReleased()) {
            Intent intent = new Intent(context, RadioPlayActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("image", imageurl);
            intent.putExtra("stream", url);
            startActivity(intent);
        }
    }

    public void seekbar() {
        // The broadcast carries only the type "seekbar", with no position extra.
        Intent mBroadcastIntent = new Intent("MUSIC_OPERATION_ACTION");// 创建intent对象
        mBroadcastIntent.putExtra("EXTRA_TYPE", "seekbar");// 添加要广播意图执行的动作
        sendBroadcast(mBroadcastIntent);// 发送广播，

    }

    public void stoptimer() {
        Intent mBroadcastIntent = new Intent("MUSIC_OPERATION_ACTION");// 创建intent对象
        mBroadcastIntent.putExtra("EXTRA_TYPE", "timer");// 添加要广播意图执行的动作
        sendBroadcast(mBroadcastIntent);// 发送广播，
    }

    public void starttime() {
        Intent mBroadcastIntent = new Intent("MUSIC_OPERATION_ACTION");// 创建intent对象
        mBroadcastIntent.putExtra("EXTRA_TYPE", "timerstart");// 添加要广播意图执行的动作
        sendBroadcast(mBroadcastIntent);// 发送广播，
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, so on real devices this release
        // does not run when the app exits.
        releasePlayer();
    }

    public void showTip(String msg) {

    }
}
