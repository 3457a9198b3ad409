/*
 * Plays the video of one news item and shows its details, taking the item from the inherited
 * newsItem and, when the user returns from the floating window, the inherited onGoingVideoInfo.
 * onCreate binds the views and player, fills them from newsItem, then asks the server for the
 * article detail, which fills articleDetail and unlocks sharing. The collect, praise and follow
 * buttons each send their own request and update their icons from the reply. Collecting without a
 * login starts a WeChat sign-in through ShareSDK. Its callbacks post codes through UIHandler to
 * handleMessage for toasts and store the token under "New_Login", which later collect requests
 * read back.
 */
package com.lornelor.xwzx.m_news;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.lornelor.xwzx.AppHelper;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.bean.NewLoginBean;
import com.lornelor.xwzx.m_share.GlideConfigs;
import com.lornelor.xwzx.m_share.GzUtils;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.m_share.utils.FormatUtils;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.mybeans.DianshiBean;
import com.lornelor.xwzx.myvideoview.NiceVideoPlayer;
import com.lornelor.xwzx.myvideoview.NiceVideoPlayerManager;
import com.lornelor.xwzx.myvideoview.TxVideoPlayerController;
import com.lornelor.xwzx.personview.ShareSDKUtils;
import com.lornelor.xwzx.pysh.EncryptData;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;
import com.lornelor.xwzx.widgets.GzLayout;
import com.mob.tools.utils.UIHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayActivity extends FloatingPlayerControlActivity implements Handler.Callback, View.OnClickListener, PlatformActionListener {

    /**
     * Formats the like count that a praise reply returns before it is shown in praisetext.
     */
    FormatUtils formatUtils;
    private int maxAvailableHeight;
    private boolean isKeyboardShowing;
    /**
     * Besides playback, onStop and finish ask this view whether it owns the shared player to
     * decide originPath.
     */
    private NiceVideoPlayer nice_video;
    private ImageView ad;
    private RelativeLayout activityRoot;
    /**
     * Placed into R.id.frag by onCreate with an EXTRA_TYPE of 1.
     */
    private VideoPlayInteractionFrag frag;

    private TextView titleText;
    private TextView origintext;
    private TextView descriptext;
    private TextView timetext;
    private TextView frequencytext;
    private ImageView showDescripImg;
    private ImageView praiseimg;
    private TextView praisetext;
    private TextView ad_lai;

    /**
     * Exposes the praise icon, whose selected state solveDz sets from the server's flag.
     */
    public ImageView getPraiseimg() {
        return praiseimg;
    }

    public TextView getPraisetext() {
        return praisetext;
    }

    private GzLayout gzlayout;
    /**
     * Only this class can write it and it is never set to true here, so collapseDetail always
     * takes its two-line branch and expandDetail never resizes the title.
     */
    private boolean hasRecommends = false;
    private ImageView logoImg;
    private View stamplayout;

    //分享
    private ShareSDKUtils shareSDKUtils;
    /**
     * Given to ShareSDKUtils when the helper is first built, and filled with the four share_* keys
     * before each popup.
     */
    HashMap<String, String> shareInfoMap = new HashMap<>();

    /**
     * Stays null until the detail request succeeds, and showShare refuses to open until then.
     */
    private DianshiBean.DataBean.ListsBean articleDetail;
    /**
     * The collect icon, where selected means saved, drawn with the hong colour when selected and
     * f_70 otherwise.
     */
    private ImageView shou;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.i("fjdksalfkda", "onConfigurationChanged");
    }

    /**
     * Runs the ShareSDK results on the thread UIHandler delivers to, choosing by arg1: 1100 is
     * success from onComplete, 2200 is failure from onError and 3300 is cancel from onCancel. For
     * 2200, obj is the Throwable itself, and an extra install prompt appears only when its simple
     * class name is one of the three WeChat exceptions listed.
     */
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
                String text = msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(text) || "WechatTimelineNotSupportedException".equals(text) || "WechatFavoriteNotSupportedException".equals(text)) {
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

    // 取消的时候调用的
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.arg1 = 3300;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    // 返回登陆成功和用户信息
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (null != res && !res.isEmpty()) {

            String wexininfo = GSON.toJson(res);
            if (TextUtils.isEmpty(wexininfo)) {
                return;
            }

            Message msg = new Message();
            msg.arg1 = 1100;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, this);

            platform.getDb();

            OkHttpUtils.post()
                    .url("https://app.example/wechat/android?openid=" + res.get("openid").toString())
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    AlertUtils.getsingleton().toast("登录失败，请检查您的网络");
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.i("fdkslajdkad", response);
                    try {

                        // The stored profile is the WeChat user map reshaped into NewLoginBean
                        // with the server token added, and solveSc and getSaveState read its token
                        // back from "New_Login".
                        NewLoginBean bean = GSON.toObject(wexininfo, NewLoginBean.class);

                        JSONObject obj = new JSONObject(response);
                        String token = obj.getJSONObject("data").getString("Token");

                        bean.setToken(token);
                        SharePreferenceU.write("New_Login", GSON.toJson(bean));
                        SharePreferenceU.saveUserId(obj.getJSONObject("data").getString("userId"));
                    } catch (Exception e) {
                        AlertUtils.getsingleton().toast("数据解析异常");
                    }
                }
            });
        }
    }

    // 错误的时候返回错误信息
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2200;
        msg.arg2 = action;
        msg.obj = t;
        UIHandler.sendMessage(msg, this);
        ShareSDK.logDemoEvent(4, platform);
    }

    /**
     * Registers this activity as the listener, so the result comes back through onComplete,
     * onError or onCancel. A stored authorization is removed first, so showUser authorizes again
     * instead of reusing it.
     */
    private void gologin() {
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        weChat.setPlatformActionListener(this);
        //如果已授权，移除授权
        if (weChat.isAuthValid()) {
            weChat.removeAccount(true);
        }
        weChat.showUser(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // newsItem is read right after this call, so it must already hold the item when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);

        LogUtils.i("fjdksalfkda", GSON.toJson(newsItem));

        formatUtils = new FormatUtils();
        //设置沉浸式效果
        setTranslucentStatus(true);
        setContentView(R.layout.activity_videoplay);
        View statusbar = findViewById(R.id.statusbar);
        // Sizes the placeholder view to the status bar height, because the translucent status bar
        // lets content draw underneath it.
        statusbar.getLayoutParams().height = EncryptData.getStateBar(this);

        AnimationUtils.loadAnimation(this, R.anim.alpha_in_opaque);

        activityRoot = (RelativeLayout) findViewById(R.id.root);
        Rect availableBounds = new Rect();
        ad_lai = (TextView) findViewById(R.id.ad_lai);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        LinearLayout.LayoutParams lp_ = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The flag stays on the window for the whole life of the activity, not only while the
        // video plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        nice_video = (NiceVideoPlayer) findViewById(R.id.nice_video);
        ad = (ImageView) findViewById(R.id.ad);
        //这里添加一些视频播放过程中用到的视频描述和播放和关闭按钮图像
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle("");
        controller.setLenght(0);
        // The thumbnail becomes the cover image inside the controller and is scaled with the
        // screen-width Glide options.
        Glide.with(this).load(newsItem.getThumb()).apply(GlideConfigs.picscreenwidth).into(controller.imageView());
        nice_video.setController(controller);
        nice_video.setUp(newsItem.getVideo(), null);
        // When onGoingVideoInfo is null, onCreate only sets the player up and never calls start.
        if (onGoingVideoInfo != null) {
            //从悬浮窗回来，接着悬浮窗的进度播放
            nice_video.start(onGoingVideoInfo.getPosition());
        }
        gzlayout = (GzLayout) findViewById(R.id.gzlayout);
        gzlayout.setOnClickListener(this);
        logoImg = (ImageView) findViewById(R.id.logoimg);
        //这里显示是来源信息
        origintext = (TextView) findViewById(R.id.origintext);
        titleText = (TextView) findViewById(R.id.titletext);

        showDescripImg = (ImageView) findViewById(R.id.showDescripImg);
        showDescripImg.setOnClickListener(this);
        // onClick casts this tag to Boolean to pick collapse or expand, so it must be set before
        // the first tap; false means the description is collapsed.
        showDescripImg.setTag(false);

        descriptext = (TextView) findViewById(R.id.descriptext);
        frequencytext = (TextView) findViewById(R.id.frequencytext);
        timetext = (TextView) findViewById(R.id.timetext);
        stamplayout = findViewById(R.id.stamplayout);
        praiseimg = (ImageView) findViewById(R.id.praiseimg);
        praiseimg.setOnClickListener(this);
        praisetext = (TextView) findViewById(R.id.praisetext);
        praisetext.setOnClickListener(this);

        frag = new VideoPlayInteractionFrag();
        Bundle bundle = new Bundle();
        bundle.putInt(
                "EXTRA_TYPE",
                1
        );
        frag.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(
                R.id.frag,
                frag
        )
                .commit();

        // Shows the bare category name at first, and the detail reply later swaps in the same name
        // with a "来源：" prefix.
        origintext.setText(newsItem.getCatname().getCatname());

        timetext.setText(EncryptData.stampToDate(newsItem.getAddtime()));

        titleText.setText(newsItem.getTitle());

        descriptext.setText(newsItem.getIntroduce());

        //广告适配
        if (!TextUtils.isEmpty(newsItem.getXadimg())) {
            ad_lai.setText("广告 " + newsItem.getCopyfrom());
            Glide.with(this).load(newsItem.getXadimg()).apply(GlideConfigs.picscreenwidth).into(ad);
        } else {
            ad_lai.setVisibility(View.GONE);
            ad.setVisibility(View.GONE);
        }

        frequencytext.setText("");
        // The count stays blank until a praise request replies with likesNum.
        praisetext.setText("");

        shou = findViewById(R.id.collectimg);
        shou.setOnClickListener(this);
        // The saved-state request needs the token from "New_Login", so it is sent only for a
        // logged-in user.
        if (AppHelper.isLogined()) {
            // the saved state, as the article screen shows it
            getSaveState();
        }

        findViewById(R.id.shareimg).setOnClickListener(this);
        findViewById(R.id.back_001).setOnClickListener(this);
        // Sent last, after every view it writes to has been bound.
        getArticleDetails();
    }

    /**
     * Posts moduleid and itemid, then parses the reply's data string into a ListsBean held in
     * articleDetail. If the request fails, the failure is only logged and articleDetail stays
     * null, so showShare keeps showing its loading toast.
     */
    private void getArticleDetails() {

        OkHttpUtils.post().url("https://app.example/detail")
                .addParams("moduleid", String.valueOf(newsItem.getModuleid()))
                .addParams("itemid", String.valueOf(newsItem.getItemid()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("获取信息1", e.toString());
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        try {
                            LogUtils.str("获取信息6", response);
                            JSONObject object = new JSONObject(response);
                            articleDetail = GSON.toObject(
                                    object.getString("data")
                                    , DianshiBean.DataBean.ListsBean.class);
                            String html = "<head><style>video{width:100% !important;height:auto !important;object-fit: fill;}" +
                                    "img{width:100% !important;height:auto !important;}" +
                                    "div,p,h1,h2,h3,h4,h5,span{font-size:%ldpx !important;line-height:1.65 !important;color:#333 !important;}" +
                                    "</style>" +
                                    "</head>" + articleDetail.getContents().replace("!important", "");
                            // If the detail has no contents or category, the exception is caught
                            // after articleDetail has already been assigned, so sharing still
                            // works while the source label keeps its first text.
                            origintext.setText("来源："+articleDetail.getCatname().getCatname());
                        } catch (Exception e) {
                            LogUtils.e("获取信息3", e.toString());
                        }

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // only a video that holds the shared player floats
        originPath = nice_video.ownsPlayer() ? newsItem.getVideo() : null;
        super.onStop();
        // The shared player is released on every stop, so covering this screen with another one
        // ends playback here.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    //获取是否已经关注了用户
    private void getFollowState() {
        OkHttpUtils.get()
                .url("http://interact.example/TB/user/checkLikeOrCollectEtc")
                .addParams("objectType", "LY")
                .addParams("userId", SharePreferenceU.getUserId())
                .addParams("commentVersion", "v2")
                .addParams("businessId", "DXXWAPP_LY")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("错误", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            LogUtils.e("获取结果", response);
                            JSONObject obj = new JSONObject(response);
                            int code = obj.getInt("code");
                            if (code == 0) {
                                JSONObject result = obj.getJSONObject("result");
                                boolean isgz = result.getBoolean("gz");
                                gzlayout.setGzState(isgz, false);
                            }
                        } catch (JSONException e) {
                            LogUtils.e("获取结果1", e.toString());
                        }
                    }
                });
    }

    /**
     * Each exit through finish, including the back button handled in onClick, returns newsItem as
     * JSON under EXTRA with RESULT_OK.
     */
    @Override
    public void finish() {
        // else the app's audio player is left alone
        originPath = nice_video.ownsPlayer() ? newsItem.getVideo() : null;
        Intent intent = new Intent().putExtra("EXTRA", GSON.toJson(newsItem));
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 收起简介
     */
    private void collapseDetail() {
        showDescripImg.setTag(false);
        descriptext.setVisibility(View.GONE);
        showDescripImg.setImageResource(R.drawable.expand_black_triangle_32);
        if (hasRecommends) {
            titleText.setLines(1);
            frequencytext.setVisibility(View.GONE);    //推荐后又不显示这个
            stamplayout.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = titleText.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            titleText.setLayoutParams(layoutParams);
            titleText.setMaxLines(2);
            frequencytext.setVisibility(View.VISIBLE);
            stamplayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展开简介
     */
    private void expandDetail() {
        showDescripImg.setTag(true);
        descriptext.setVisibility(View.VISIBLE);
        showDescripImg.setImageResource(R.drawable.collapse_black_triangle_32);
        if (hasRecommends) {
            ViewGroup.LayoutParams layoutParams = titleText.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            titleText.setLayoutParams(layoutParams);
            titleText.setMaxLines(2);
        }
        frequencytext.setVisibility(View.VISIBLE);
        stamplayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_001: {
                finish();
            }
            break;
            case R.id.collectimg: {
                solveSc();
            }
            break;
            //分享
            case R.id.shareimg: {
                showShare();
            }
            break;
            case R.id.showDescripImg:   //展开简介或者收起简介
                // Toggles on the tag: a true tag, meaning expanded, collapses the description, and
                // a false one expands it.
                if ((Boolean) v.getTag()) {
                    collapseDetail();
                } else {
                    expandDetail();
                }
                break;
            case R.id.gzlayout:
                // Follow handling is passed to GzUtils with the item's copyfrom and picurl, and
                // the result is drawn on gzlayout.
                GzUtils.solveGz(this, gzlayout, newsItem.getCopyfrom(), newsItem.getPicurl(), null);
                break;
            case R.id.praiseimg:
            case R.id.praisetext:
                // The icon and the count text trigger the same praise toggle.
                solveDz();
                break;
        }
    }

    /**
     * 处理收藏操作
     *
     */
    private void solveSc() {


        if (AppHelper.isLogined()) {

            // Reads the token stored by onComplete, so this branch depends on "New_Login" having
            // been written.
            NewLoginBean logininfo = GSON.toObject(SharePreferenceU.read("New_Login", ""),
                    NewLoginBean.class);

            OkHttpUtils.post().url(
                    "https://app.example/jwt/saves?token=" + logininfo.getToken() +
                            "&moduleid=" + String.valueOf(newsItem.getModuleid()) +
                            "&itemid=" + String.valueOf(newsItem.getItemid())
            )
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toast("收藏失败，请检查网络");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {

                                LogUtils.e("返回", response);
                                JSONObject obj = new JSONObject(response);
                                int code = obj.getInt("code");
                                if (obj.getInt("code") == 1) { //COLLECT_SUCCESS
                                    // 收藏成功

                                    if (shou.isSelected()) {

                                        toast( "取消收藏");

                                        shou.setSelected(false);
                                        shou.setColorFilter(getResources().getColor(R.color.f_70));

                                    } else {

                                        toast( "收藏成功");

                                        shou.setSelected(true);
                                        shou.setColorFilter(getResources().getColor(R.color.hong));

                                    }
                                } else if (code == 610) {
                                    AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                    AppHelper.cleanLoginState();
                                    AppHelper.jumpLogin(VideoPlayActivity.this);
                                } else {
                                    toast("收藏失败");
                                }

                            } catch (Exception e) {
                                toast("收藏失败");
                            }
                        }
                    });

        } else {
            // 跳转到登录
            gologin();
        }

    }


    /**
     * 点赞或取消点赞，未登录时先登录
     */
    private void solveDz() {
        if (!AppHelper.isLogined()) {
            AppHelper.jumpLogin(this);
            return;
        }
        OkHttpUtils.post().url(praiseimg.isSelected() ? "http://interact.example/TB/user/withdrawal" : "http://interact.example/TB/user/operation")
                .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                .addParams("objectId", String.valueOf(newsItem.getItemid()))
                .addParams("operationType", "DZ")
                .addParams("userId", SharePreferenceU.getUserId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A 401 is detected by searching the exception text, which then clears the
                        // login and opens the login screen. Any other failure is silent.
                        if (e.toString().contains("401")) {
                            AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                            AppHelper.cleanLoginState();
                            AppHelper.jumpLogin(VideoPlayActivity.this);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getInt("code") == 0) {
                                JSONObject result = obj.getJSONObject("result");
                                praiseimg.setSelected(result.getBoolean("flag"));
                                praisetext.setText(formatUtils.numToHumaniy(result.getInt("likesNum")));
                            } else {
                                toast("操作失败");
                            }
                        } catch (JSONException e) {
                            toast("数据有误");
                        }
                    }
                });
    }

    //是否已收藏
    private void getSaveState() {
        NewLoginBean logininfo = GSON.toObject(SharePreferenceU.read("New_Login", ""), NewLoginBean.class);
        OkHttpUtils.get().url("https://app.example/jwt/saves")
                .addParams("token", logininfo.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            boolean saved = GSON.toObject(response, DianshiBean.class).getData().getSaves()
                                    .contains(newsItem.getModuleid() + "," + newsItem.getItemid());
                            shou.setSelected(saved);
                            shou.setColorFilter(getResources().getColor(saved ? R.color.hong : R.color.f_70));
                        } catch (Exception e) {
                            LogUtils.e("收藏状态", e.toString());
                        }
                    }
                });
    }

    /**
     * 一般分享
     */
    private void showShare() {
        if (articleDetail == null) {
            toast("正在加载...");
            return;
        }
        if (shareSDKUtils == null) {
            shareSDKUtils = new ShareSDKUtils(this);
            shareSDKUtils.setHashMap(shareInfoMap);
        }
        shareInfoMap.put("share_url", articleDetail.getShareurl());
        shareInfoMap.put("share_title", newsItem.getTitle());
        shareInfoMap.put("share_context", newsItem.getIntroduce());
        shareInfoMap.put("share_imageurl", newsItem.getPicurl());
        LogUtils.i("FJDLKSADA", shareInfoMap.toString());
        shareSDKUtils.showPop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
