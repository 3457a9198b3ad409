/*
 * Shows one news article with its comment thread. The list item passed as a JSON "EXTRA" extra
 * becomes newsItem, is recorded in view history on a background thread, and supplies the
 * moduleid/itemid for every request. The article HTML is fetched and loaded into a WebView inside
 * the header of a ListView whose rows are comments, fetched 20 per page as the user scrolls. The
 * bottom bar's like, collect, share and comment actions post to HTTP endpoints with a stored token
 * and update icon state from the response. A global layout listener watches the soft keyboard and
 * swaps the action bar for the comment input bar, with edit_text's tag holding the comment being
 * replied to.
 */
package com.lornelor.xwzx.m_news;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.lornelor.xwzx.AppHelper;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.SwipeBackBaseActivity;
import com.lornelor.xwzx.activity.AudioPlayService;
import com.lornelor.xwzx.activity.CNR_PlayerActivity;
import com.lornelor.xwzx.activity.DPplayerActivity;
import com.lornelor.xwzx.activity.ListentoTvActivity;
import com.lornelor.xwzx.activity.NetWorkPlaceActivity;
import com.lornelor.xwzx.activity.NetworkActivity;
import com.lornelor.xwzx.bean.NewLoginBean;
import com.lornelor.xwzx.m_share.GlideConfigs;
import com.lornelor.xwzx.m_share.GzUtils;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.m_share.utils.FormatUtils;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.m_share.workthread.SingleThread;
import com.lornelor.xwzx.model.local.DbManager;
import com.lornelor.xwzx.model.mybeans.CommentsNew;
import com.lornelor.xwzx.model.mybeans.DianshiBean;
import com.lornelor.xwzx.personview.AvatarImageView;
import com.lornelor.xwzx.personview.MyWebView;
import com.lornelor.xwzx.personview.ScreenUtils;
import com.lornelor.xwzx.personview.ShareSDKUtils;
import com.lornelor.xwzx.pysh.EncryptData;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.KeyBoardUtils;
import com.lornelor.xwzx.pysh.SharePreferenceU;
import com.lornelor.xwzx.pysh.UIUtils;
import com.lornelor.xwzx.widgets.GzLayout;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * The activity is its own click listener for its views, the touch listener for the WebView
 * (pinch-to-resize text), and the ShareSDK PlatformActionListener for WeChat login. The ShareSDK
 * callbacks turn into Messages that come back through handleMessage, because it is passed as the
 * Handler.Callback to UIHandler.
 */
public class NewsDetailActivity extends SwipeBackBaseActivity implements View.OnClickListener, View.OnTouchListener, Handler.Callback, PlatformActionListener {
    /**
     * Compact author bar at the top of the screen. onScroll shows it only once the header's author
     * avatar has scrolled up near the status bar, and title_image is always toggled to the
     * opposite visibility.
     */
    ViewGroup title_container; //回到顶部布局
    private ImageView title_image;//回到顶部

    private AvatarImageView iconimg;
    private TextView nametext;
    private TextView descriptext;
    /**
     * Follow button in the top bar. Both follow buttons act on this one, and the header copy is
     * synced to its selected state afterwards.
     */
    private GzLayout gzLayout;//回到顶部中+关注


    private AvatarImageView iconImg_header;
    private TextView nametext_header;
    private TextView descriptext_header;
    private GzLayout gzlayout_header;
    private TextView titletext_header;
    private TextView origintext;
    private TextView reportertext;
    private TextView editortext;
    private ListView relatednewsList;

    ImageView topshareimg;

    private TextView sendtext;
    private ImageView dzImg; //点赞
    private ImageView scImg; //收藏
    private ImageView shareImg;
    private TextView commentnumtext;
    private ImageView commentimg;

    private TextView edit_text; //点击编辑区域
    private View sendLayout;  //edit_text 和 sendtext 的父布局
    private View bottomActionLayout; //初始底部评论和图标的父布局


    private SingleLayoutNewsAdapter recommendsAdapter;


    private FormatUtils formatUtils;


    private ImageView coverview;

    MyWebView myWebView;
    View header_layout;
    ListView web_listview;
    CommentsAdapter commentsAdap;
    /**
     * 1-based comment page. The scroll listener increments it when the footer comes into view,
     * getComments rolls it back on a network error, and comment() resets it to 1 after posting.
     * getSaveState also sends it, and it is still 1 when onCreate calls that.
     */
    int curPage = 1;
    /**
     * Footer row after the comments. Its progress bar shows while a page loads, and its text shows
     * once every comment in the total has been loaded.
     */
    View footer_load;
    private ProgressBar loadprogressBar;
    private TextView loadcompletetext;

    /**
     * Absolute scroll offset saved when scrolling comes to rest. toCommentsOrUserLastViewPos uses
     * it to return the reader to the same spot in the article.
     */
    int userScrollY;
    /**
     * Absolute scroll offset recomputed on every onScroll callback. While it and userScrollY are
     * both 0, the comment button jumps straight to the comments.
     */
    int curScrollY;

    boolean urlStarted;
    /**
     * Last keyboard state the global layout listener acted on. Its branches therefore run only
     * when the keyboard opens or closes, not on every layout pass.
     */
    boolean isKeyboardShowing;
    private volatile boolean articlePageShowing;
    /**
     * Full article fetched by getArticleDetails. It stays null until that succeeds, and
     * checkDetailLoaded uses that to block sharing because the share URL comes from here.
     */
    private DianshiBean.DataBean.ListsBean articleDetail;
    /**
     * Stays -1 if the system status_bar_height resource is not found. onScroll subtracts it from
     * the avatar's window y.
     */
    private int statusBarHeight = -1;
    /**
     * Measured height per adapter position, keyed by the position at the moment it was the first
     * visible row. getScrollYs sums these values because ListView does not report an absolute
     * scroll offset.
     */
    private HashMap<Integer, Integer> itemHeight = new HashMap<>();


    private ShareSDKUtils shareSDKUtils;
    /**
     * Filled by showShare with the share_url, share_title, share_context and share_imageurl keys.
     * The share_* cases in onClick read it, so it is empty until showShare has run once.
     */
    HashMap<String, String> shareInfoMap = new HashMap<>();

    /**
     * Parsed from the intent's JSON extra in onCreate. Its moduleid and itemid identify the
     * article in the detail, collect, like and comment requests.
     */
    DianshiBean.DataBean.ListsBean newsItem;

    /**
     * Runs the Messages posted by onComplete (arg1 1100), onError (2200) and onCancel (3300). arg1
     * selects the toast to show.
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
                // For 2200, msg.obj is the Throwable from onError. Matching its simple class name
                // lets the WeChat-not-installed exceptions be detected without referencing those
                // exception classes.
                String class_name = msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(class_name)
                        || "WechatTimelineNotSupportedException".equals(class_name)
                        || "WechatFavoriteNotSupportedException".equals(class_name)) {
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


    /**
     * Cancellation is not handled here. It is packed into a Message and routed through UIHandler,
     * so handleMessage shows the toast.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.arg1 = 3300;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> hashMap) {
        if (hashMap != null && !hashMap.isEmpty()) {
            // The user info is kept as JSON so the response callback can later turn it into a
            // NewLoginBean.
            final String wexininfo = GSON.toJson(hashMap);
            if (TextUtils.isEmpty(wexininfo)) {
                return;
            }
            Message msg = new Message();
            msg.arg1 = 1100;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, this);

            platform.getDb();//获取数平台数据DB

            // Exchanges the WeChat openid, sent in the query string, for a server token.
            OkHttpUtils.post()
                    .url("https://api.newsportal.example/wechat/android?openid=" + hashMap.get("openid").toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            AlertUtils.getsingleton().toast("登录失败，请检查您的网络");
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            NewLoginBean newLoginBean;
                            try {
                                // The saved login bean comes from the WeChat user info, not from
                                // the server response. Only the Token and userId fields are taken
                                // from response.data. If any field is missing, the exception lands
                                // in the catch and nothing is saved.
                                newLoginBean = GSON.toObject(wexininfo, NewLoginBean.class);
                                JSONObject object = new JSONObject(response);
                                String token = object.getJSONObject("data").getString("Token");
                                newLoginBean.setToken(token);
                                // Stored under "New_Login", the same key getSaveState and solveSc
                                // read the token from.
                                SharePreferenceU.write("New_Login", GSON.toJson(newLoginBean));//保存用户信息
                                SharePreferenceU.saveUserId(object.getJSONObject("data").getString("userId"));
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
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
        ShareSDK.logDemoEvent(4, platform);
    }

    /**
     * If a WeChat authorization is still valid it is removed first, so showUser goes through
     * authorization again instead of reusing the stored one. The outcome arrives in onComplete,
     * onError or onCancel.
     */
    private void gologin() {
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        weChat.setPlatformActionListener(this);
        if (weChat.isAuthValid()) {
            weChat.removeAccount(true);
        }
        weChat.showUser(null);
    }

    /**
     * newsItem must be parsed before the Glide loads and the requests at the end, all of which
     * read it. SharePreferenceU is initialized before its first read, which is the text-zoom
     * lookup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarWhite(this);
        setContentView(R.layout.activity_newsdetail);
        formatUtils = new FormatUtils();
        View statusbar = findViewById(R.id.statusbar);
        // Sizes the placeholder view under the translucent status bar so content starts below it.
        statusbar.getLayoutParams().height = EncryptData.getStateBar(this);


        {
            // Looks up the platform's status_bar_height dimension by name. If the resource id is 0
            // the field keeps -1.
            Resources resources = this.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                    "android");
            if (resourceId > 0) {
                statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
            }
        }


        // Listens on the window's root view. With SOFT_INPUT_ADJUST_RESIZE set below, showing or
        // hiding the keyboard changes the visible frame and triggers a layout pass.
        final ViewGroup root = (ViewGroup) findViewById(R.id.root).getRootView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int screenHeight = MyApp.myApp.heightPixels;
                // Example: screen height 2000px and visible bottom 1200px give keyHeight 800. At
                // density 3 the threshold is 300px, so the keyboard counts as open. A bare
                // navigation bar, such as a bottom of 1870 giving 130, stays under the threshold.
                int keyHeight = screenHeight - r.bottom;  //屏幕高度减去可见区域底部，即被软键盘遮住的高度
                LogUtils.i("Jfkdsjalkfda", "root.getbottom=" + root.getBottom() + r.bottom);
                if (keyHeight > 100 * MyApp.myApp.density) {//遮住的高度超过100dp视为软键盘已弹出
                    if (!NewsDetailActivity.this.isKeyboardShowing) {
                        NewsDetailActivity.this.isKeyboardShowing = true;
                        edit_text.requestFocus();
                        edit_text.setCursorVisible(true);
                        edit_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        sendLayout.setVisibility(View.VISIBLE);
                        bottomActionLayout.setVisibility(View.GONE);
                        // A non-null tag means the reply span in a comment row opened the
                        // keyboard, so the hint names the comment's author. Otherwise the input is
                        // a top-level comment.
                        CommentsNew.ResultBean.RecordsBean tag = (CommentsNew.ResultBean.RecordsBean) edit_text.getTag();
                        // Any previous draft is dropped each time the keyboard opens.
                        edit_text.setText(null);
                        if (tag == null) {
                            edit_text.setHint(getResources().getString(R.string.leavemessage));
                        } else {
                            edit_text.setHint("回复  " + tag.getNickName());
                        }
                    }
                } else if (NewsDetailActivity.this.isKeyboardShowing) {
                    NewsDetailActivity.this.isKeyboardShowing = false;
                    edit_text.setCursorVisible(false);
                    if (TextUtils.isEmpty(edit_text.getText())) {
                        edit_text.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.pen_comment_gray_45, 0, 0, 0);
                    } else {
                        edit_text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    sendLayout.setVisibility(View.GONE);
                    bottomActionLayout.setVisibility(View.VISIBLE);
                    edit_text.setTag(null);
                    edit_text.setText(null);
                    edit_text.setHint("评论");
                }

            }
        });

        SharePreferenceU.initPrefers(this);
        String stringextra = getIntent().getStringExtra("EXTRA");
        // Throws nothing for a missing extra, but every later use of newsItem depends on the extra
        // holding a JSON list item.
        newsItem = GSON.toObject(stringextra, DianshiBean.DataBean.ListsBean.class);


        // The database write runs off the UI thread through SingleThread.
        SingleThread.start(new Runnable() {
            @Override
            public void run() {
                DbManager.getInstance(NewsDetailActivity.this).getSearchHisDao().insertOrReplaceViewHis(newsItem);
            }
        });


        //返回
        findViewById(R.id.backimg).setOnClickListener(this);

        title_container = (RelativeLayout) findViewById(R.id.title_container);
        title_image = (ImageView) findViewById(R.id.title_image);
        iconimg = (AvatarImageView) findViewById(R.id.iconimg);
        iconimg.setOnClickListener(this);
        nametext = (TextView) findViewById(R.id.nametext);
        descriptext = (TextView) findViewById(R.id.stamptext);
        gzLayout = (GzLayout) findViewById(R.id.gzlayout);
        gzLayout.setOnClickListener(this);

        topshareimg = (ImageView) findViewById(R.id.topshareimg);


        web_listview = (ListView) findViewById(R.id.web_listview);
        coverview = (ImageView) findViewById(R.id.coverview);

        // Inflated with no parent and added as the ListView header. The article WebView and its
        // metadata scroll together with the comments, at adapter position 0, and comments start at
        // position 1.
        header_layout = View.inflate(this, R.layout.newsdetail_header_layout, null);

        iconImg_header = (AvatarImageView) header_layout.findViewById(R.id.iconimg_header);
        iconImg_header.setOnClickListener(this);
        nametext_header = (TextView) header_layout.findViewById(R.id.nametext_header);
        descriptext_header = (TextView) header_layout.findViewById(R.id.descriptext_header);
        gzlayout_header = (GzLayout) header_layout.findViewById(R.id.gzlayout_header);
        gzlayout_header.setOnClickListener(this);
        titletext_header = (TextView) header_layout.findViewById(R.id.titletext_header);

        myWebView = (MyWebView) header_layout.findViewById(R.id.web);  //webview


        origintext = (TextView) header_layout.findViewById(R.id.origintext);
        reportertext = (TextView) header_layout.findViewById(R.id.reportertext);
        editortext = (TextView) header_layout.findViewById(R.id.editortext);

        relatednewsList = (ListView) header_layout.findViewById(R.id.relatednewsList);

        relatednewsList = (ListView) header_layout.findViewById(R.id.relatednewsList);


        web_listview.addHeaderView(header_layout);

        // The ListView is passed as parent but not attached, so the footer gets ListView layout
        // params when addFooterView adds it.
        footer_load = getLayoutInflater().inflate(R.layout.foot_loadcomplete, web_listview, false);
        loadprogressBar = (ProgressBar) footer_load.findViewById(R.id.progressbar);
        loadcompletetext = (TextView) footer_load.findViewById(R.id.text);
        commentsAdap = new CommentsAdapter();


        loadcompletetext.setText(getString(R.string.loadcomplete));
        // Header and footer are added before setAdapter. On older Android versions, adding them
        // after the adapter is set is not allowed.
        web_listview.addFooterView(footer_load);
        web_listview.setAdapter(commentsAdap);


        web_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only when scrolling stops: save the offset for the comment button, and load the
                // next page if the last row, the footer, is visible. Example: header, 20 comments
                // and footer give a count of 22, so the footer is index 21.
                if (scrollState == SCROLL_STATE_IDLE) {
                    userScrollY = getScrollYs();
                    LogUtils.i("jfdlksajieasd", "SCROLL_STATE_IDLE==" + curScrollY);
                    if (web_listview.getLastVisiblePosition() == (web_listview.getCount() - 1)) {
                        //加载更多
                        curPage++;
                        footer_load.setVisibility(View.VISIBLE);
                        loadcompletetext.setVisibility(View.GONE);
                        loadprogressBar.setVisibility(View.VISIBLE);
                        getComments();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                curScrollY = getScrollYs();
                LogUtils.i("jfdlksajieasd", "onScroll==" + curScrollY);
                int[] location = new int[2];
                iconImg_header.getLocationInWindow(location);
                int location_y = location[1];

                // Example: status bar 72px and dp2px(5) = 15 at density 3. An avatar at y = 90
                // leaves 18 > 15, so the compact bar stays hidden. At y = 80 the gap is 8, so the
                // bar appears.
                if (UIUtils.dp2px(5) < location_y - statusBarHeight) {
                    title_container.setVisibility(View.INVISIBLE);
                    title_image.setVisibility(View.VISIBLE);
                } else {
                    title_container.setVisibility(View.VISIBLE);
                    title_image.setVisibility(View.INVISIBLE);
                }

            }
        });


        recommendsAdapter = new SingleLayoutNewsAdapter(this);
        relatednewsList.setAdapter(recommendsAdapter);


        // The same avatar, source name and timestamp are written to both the top bar and the
        // header, so the swap in onScroll looks seamless.
        Glide.with(this).load(newsItem.getPicurl()).apply(GlideConfigs.pichead).into(iconimg);
        Glide.with(this).load(newsItem.getPicurl()).apply(GlideConfigs.pichead).into(iconImg_header);
        nametext.setText(newsItem.getCopyfrom());
        nametext_header.setText(newsItem.getCopyfrom());
        String stampText = EncryptData.stampToDate(newsItem.getAddtime());
        descriptext.setText(stampText);
        descriptext_header.setText(stampText);
        titletext_header.setText(newsItem.getTitle());

        // Matches what onScroll computes for an unscrolled list, before any scroll callback has
        // run.
        title_container.setVisibility(View.INVISIBLE);
        title_image.setVisibility(View.VISIBLE);

        // Text zoom percentage saved under "defaultsize" by the pinch handler. The app's text size
        // style supplies the default, and it is applied to the WebView below.
        textsize = SharePreferenceU.read("defaultsize", MyApp.myApp.textSizeStyle.getWebtextZoom());


        // Exposes this activity to page scripts as the global object Android. Only its
        // @JavascriptInterface methods, intivideo and shwoToast, are callable from script.
        myWebView.addJavascriptInterface(this, "Android");//JavaScript方法用到
        String userAgent = myWebView.getSettings().getUserAgentString();  //得到端标记，传递到后台


        // The marker is appended directly, with no separating space.
        myWebView.getSettings().setUserAgentString(userAgent + "HNDTBrowser");


        myWebView.setOnLongClickListener(new View.OnLongClickListener() {


            @Override
            public boolean onLongClick(View v) {
                // Only image hits open the save dialog. getExtra() then holds the image URL, and
                // returning false lets the WebView's own long-press handling continue.
                WebView.HitTestResult result = myWebView.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || result.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE
                        || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    String url = result.getExtra();//获取图片地址,
                    webImgLongClick(url);
                }
                return false;
            }
        });
        myWebView.setOnTouchListener(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);//不黑屏，闪屏
        // ADJUST_RESIZE makes the window shrink under the keyboard, which is what the global
        // layout listener measures. STATE_HIDDEN keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Kept in a field so onTouch can change the text zoom later.
        settings = myWebView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);     //   设置支持Js
        settings.setSupportZoom(false);


        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");      // 设置默认的编码格式


        // Text zoom is a percentage, where 100 is normal size.
        settings.setTextZoom(textsize);


        // 链接在当前 WebView 中打开
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                myWebView.loadUrl(webResourceRequest.getUrl().toString());
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Re-evaluated on every navigation, so moving away from the loaded article turns
                // off the JavaScript callbacks.
                articlePageShowing = isArticleUrl(url);
                super.onPageStarted(view, url, favicon);
            }


        });
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The cover hides once progress reaches 99 or 100.
                if (newProgress > 98) {
                    coverview.setVisibility(View.INVISIBLE);
                    coverview.clearAnimation();
                }

            }
        });



        sendLayout = findViewById(R.id.sendtextlayout);
        bottomActionLayout = findViewById(R.id.bottom_actionlayout);

        edit_text = (TextView) findViewById(R.id.edittext);
        sendtext = (TextView) findViewById(R.id.sendtext);
        dzImg = (ImageView) findViewById(R.id.praiseimg);


        scImg = (ImageView) findViewById(R.id.collectimg);
        shareImg = (ImageView) findViewById(R.id.shareimg);
        commentimg = (ImageView) findViewById(R.id.commentimg);
        commentnumtext = (TextView) findViewById(R.id.commentnumtext);
        sendtext.setOnClickListener(this);
        commentimg.setOnClickListener(this);
        dzImg.setOnClickListener(this);
        scImg.setOnClickListener(this);
        shareImg.setOnClickListener(this);


        topshareimg.setOnClickListener(this);

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("type", "h5");
        hashMap.put("quantity", "1");

        MobclickAgent.onEvent(this, "purchase", hashMap);


        // Both requests start without waiting for each other, so comments can appear before the
        // article body.
        getArticleDetails();
        getComments();

        // getSaveState reads the stored token, so it runs only for a logged-in user.
        if (AppHelper.isLogined()) {
            getSaveState();
        }

    }


    /**
     * Sets the collect icon from the server's list of saved articles. Only the first page of up to
     * 20 saves is requested, because curPage is still 1 here. Network and parse errors are
     * ignored, leaving the icon in its layout state.
     */
    private void getSaveState() {

        NewLoginBean newLoginBean = GSON.toObject(SharePreferenceU.read("New_Login", ""), NewLoginBean.class);
        String url = "https://api.newsportal.example/jwt/saves";


        OkHttpUtils.get()
                .url(url)
                .addParams("token", newLoginBean.getToken())
                .addParams("page", String.valueOf(curPage))
                .addParams("pagsize", String.valueOf(20))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            LogUtils.str("厉害", response);
                            DianshiBean dianshiBean = GSON.toObject(response, DianshiBean.class);
                            // The key joins moduleid and itemid with a comma. For example,
                            // moduleid 21 and itemid 305 give "21,305", which is looked up among
                            // the returned saves.
                            String saveKey = newsItem.getModuleid() + "," + newsItem.getItemid();
                            Log.e("可以", saveKey);
                            if (dianshiBean.getData().getSaves().contains(saveKey)) {
                                scImg.setSelected(true);
                                scImg.setColorFilter(getResources().getColor(R.color.hong));
                            } else {
                                scImg.setSelected(false);
                                scImg.setColorFilter(getResources().getColor(R.color.f_70));

                            }
                        } catch (Exception e) {

                        }
                    }

                });


    }

    /**
     * The comment button toggles between the article and the comments. With no scroll history, or
     * with only the header visible, it jumps to position 1, the first comment. Otherwise it
     * returns to the top or to the saved reading offset. contentView is the first visible row,
     * which is not the header once the header has scrolled away.
     */
    private void toCommentsOrUserLastViewPos() {
        View contentView = web_listview.getChildAt(0);
        if (curScrollY == 0 && userScrollY == 0) {
            web_listview.setSelection(1);
        } else if (web_listview.getLastVisiblePosition() >= 1) {
            if (userScrollY >= contentView.getHeight()) {
                web_listview.setSelection(0);
            } else if (userScrollY == 0) {
                web_listview.setSelection(0);
            } else {
                // Scrolls so the header's top sits userScrollY pixels above the list. For example,
                // userScrollY 600 puts the header's top at -600, restoring the place the reader
                // left.
                web_listview.smoothScrollToPositionFromTop(0, -userScrollY);
            }
        } else {
            web_listview.setSelection(1);
        }
    }

    /**
     * Rebuilds an absolute scroll offset. It adds the cached heights of every position above the
     * first visible row to how far that row is scrolled past its top. Example: a header of 3000
     * cached at 0, comment 1 of 200 cached, first visible position 2 with top -50 gives 3000 + 200
     * + 50 = 3250. Positions that never became the first visible row are missing from the map and
     * add nothing.
     */
    public int getScrollYs() {

        View c = web_listview.getChildAt(0); //this is the first visible row
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = web_listview.getFirstVisiblePosition();

        if (!itemHeight.containsKey(firstVisiblePosition)) {
            // A height is cached only the first time its position is seen first. Later size
            // changes, such as the WebView growing while it loads, are not recorded.
            itemHeight.put(firstVisiblePosition, c.getHeight());
        }
        int top = c.getTop(); // 这是第一个可见行离资源顶的距离(不可见部分)
        int topHeight = 0;
        Iterator<Map.Entry<Integer, Integer>> iterator = itemHeight.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Integer> next = iterator.next();
            if (next.getKey() < firstVisiblePosition) {
                topHeight += next.getValue();
            }
        }
        return -top + topHeight;
    }

    /**
     * Downloads the long-pressed image and inserts it into the media store. The success toast
     * appears only when insertImage returns a non-null URI, and a null result shows no message at
     * all.
     */
    public void getBitmap(String url) {

        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(NewsDetailActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {

                        if (MediaStore.Images.Media.insertImage(getContentResolver(),
                                response, "title", "description") != null) {
                            Toast.makeText(NewsDetailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        }
                        // 最后通知图库更新
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(new File(
                                        "/sdcard/Boohee/image.jpg"))));


                    }

                });


    }

    /**
     * Accepts the URL reported for the article HTML. loadDataWithBaseURL with a null base URL uses
     * about:blank, and data: URLs are accepted as well.
     */
    private static boolean isArticleUrl(String url) {
        return url != null && ("about:blank".equals(url) || url.startsWith("data:"));
    }

    @JavascriptInterface
    public void intivideo(String url) {
        if (!articlePageShowing) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = "video/*";
        Uri uri = Uri.parse(url);
        intent.setDataAndType(uri, type);
        startActivity(intent);
        return;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // urlStarted is reset to false on every return to this screen.
        urlStarted = false;
        MobclickAgent.onResume(this);
    }


    /**
     * Sharing needs articleDetail for the share URL, so it is blocked until the detail request has
     * succeeded. ShareSDKUtils is created once and given shareInfoMap, and the map's entries are
     * rewritten on every call before the popup opens.
     */
    private void showShare() {
        if (!checkDetailLoaded()) return;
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


    @JavascriptInterface
    public void shwoToast(String text) {
        Log.e("shwoToast: ", text);
        if (!articlePageShowing) {
            return;
        }

        if (AudioPlayService.audioPlayService != null && !AudioPlayService.audioPlayService.isReleased()) {
            int play_live = ((MyApp) getApplication()).getPlayerState();  //判断当前播放状态
            if (play_live == 1) {
                return;
            } else {
                ((MyApp) getApplication()).switchPlayerState();
            }
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_01:
                if (AudioPlayService.audioPlayService != null && !AudioPlayService.audioPlayService.isReleased()) {
                    // Player values 0 to 5 each open a different player screen, and any other
                    // value does nothing.
                    int player = ((MyApp) getApplication()).getPlay_live(); //判断当前播放状态

                    if (player == 0) {
                        Intent intent = new Intent(this, NetworkActivity.class);
                        startActivity(intent);
                    } else if (player == 1) {
                        Intent intent = new Intent(this, NetWorkPlaceActivity.class);
                        startActivity(intent);
                    } else if (player == 2) {
                        ((MyApp) getApplication()).intentpayer(this);
                    } else if (player == 3) {
                        Intent intent = new Intent(this, CNR_PlayerActivity.class);
                        startActivity(intent);
                    } else if (player == 4) {
                        Intent intent = new Intent(this, ListentoTvActivity.class);
                        startActivity(intent);
                    } else if (player == 5) {
                        Intent intent = new Intent(this, DPplayerActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, "暂无音频播放", android.widget.Toast.LENGTH_SHORT).show();

                }
                break;

            case R.id.collectimg:
                solveSc();
                break;
            case R.id.gzlayout:
            case R.id.gzlayout_header:
                // 关注此新闻的来源，两个关注按钮显示同一状态
                GzUtils.solveGz(this, gzLayout, newsItem.getCopyfrom(), newsItem.getPicurl(), new GzUtils.ResultCallBack() {
                    @Override
                    public void onResult(boolean operatesuccess) {
                        gzlayout_header.setGzState(gzLayout.isSelected(), operatesuccess);
                    }
                });
                break;
            case R.id.praiseimg:
                solveDz();
                break;
            case R.id.backimg:
                finish();
                break;

            case R.id.sendtext:
                // Posting needs the stored access token, so a guest is sent to the login screen
                // instead.
                if (AppHelper.isLogined()) {
                    comment();
                } else {
                    AppHelper.jumpLogin(this);
                }

                break;


            case R.id.topshareimg:

                showShare();
                break;


            case R.id.shareimg:
                showShare();
                break;

            case R.id.commentimg:
                toCommentsOrUserLastViewPos();
                break;

            case R.id.share_wechatmom:
                ShareSDKUtils.showShare(this, WechatMoments.NAME, shareInfoMap);
                break;
            case R.id.share_copylink:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the stored share URL. This is null if showShare has not filled the map
                // yet.
                ClipData clip = ClipData.newPlainText("content", shareInfoMap.get("share_url"));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(NewsDetailActivity.this, "链接已经复制", android.widget.Toast.LENGTH_SHORT).show();
                break;
            case R.id.share_weibo:
                ShareSDKUtils.showShare(this, SinaWeibo.NAME, shareInfoMap);
                break;
            case R.id.share_qq:
                ShareSDKUtils.showShare(this, QQ.NAME, shareInfoMap);
                break;
            case R.id.share_wechat:
                ShareSDKUtils.showShare(this, Wechat.NAME, shareInfoMap);
                break;


        }
    }

    /**
     * Shows a loading toast and returns false while articleDetail is still null.
     */
    private boolean checkDetailLoaded() {
        if (articleDetail != null) return true;
        AlertUtils.getsingleton().toast("正在加载...");
        return false;
    }

    //////////////////////////双指缩放
    private int mode = 0;// 初始状态,,

    /**
     * Finger distance at the last counted move, used as the baseline for the next comparison.
     */
    float oldDist;
    float start = 0;

    /**
     * Direction of the latest pinch: 0 for none since the second finger went down, 1 for spreading
     * and 2 for pinching. It decides the step taken when a finger lifts.
     */
    int end = 0;

    /**
     * Turns a pinch into one text-zoom step of 10 when a finger lifts, bounded to 100 to 150 and
     * saved under "defaultsize". Example: at 120, spreading sets end to 1, and the lift applies
     * and saves 130. Returning false leaves scrolling and long-press to the WebView.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = 1;
                break;

            // 手指放开屏幕时
            case MotionEvent.ACTION_UP:
                mode = 0;
                break;
            // 有一个触点离开屏幕，但屏幕上仍有其他触点时
            case MotionEvent.ACTION_POINTER_UP:
                if (end == 1) {
                    if (textsize + 10 <= 150) {
                        if (textsize + 10 <= 150) {
                            settings.setTextZoom(textsize + 10);
                            textsize = textsize + 10;
                        }
                    }
                } else if (end == 2) {
                    if (textsize - 10 >= 100) {
                        if (textsize - 10 >= 100) {
                            settings.setTextZoom(textsize - 10);
                            textsize = textsize - 10;
                        }
                    }
                }
                // The size is saved on every finger lift, even when no step was applied.
                SharePreferenceU.write("defaultsize", textsize);
                mode -= 1;
                break;

            // 当屏幕上已经有触点，此时再有一个触点按下时
            case MotionEvent.ACTION_POINTER_DOWN:
                // Starts a new gesture. The baseline is the distance between the two fingers, and
                // the direction is cleared.
                oldDist = spacing(event);
                start = oldDist;
                end = 0;
                mode += 1;
                break;

            case MotionEvent.ACTION_MOVE:

                // Distance is measured only once at least two fingers are down, which is also when
                // spacing can read pointer index 1.
                if (mode >= 2) {

                    float newDist = spacing(event);
                    // A 1px dead zone ignores jitter. The baseline moves with each counted step,
                    // so end reflects the direction of the latest movement.
                    if (newDist > oldDist + 1) {
                        zoom(newDist / oldDist);
                        oldDist = newDist;
                        end = 1;
                    }
                    if (newDist < oldDist - 1) {
                        zoom(newDist / oldDist);

                        oldDist = newDist;
                        end = 2;
                    }
                }
        }
        return false;
    }


    /**
     * Straight-line distance between the first two pointers. For example, (100, 200) and (400,
     * 600) are 500px apart.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Current text zoom percentage. The 100 default is overwritten in onCreate by the saved or
     * style value.
     */
    int textsize = 100;
    WebSettings settings;

    private void zoom(float scale) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();  // Cookies
        CookieSyncManager.getInstance().sync();
        myWebView.getSettings().setJavaScriptEnabled(false);
        myWebView.clearCache(true);
        myWebView.destroy();
    }


    /**
     * Reuses the photo-selection dialog layout by relabeling its two rows as save and cancel. Only
     * the save row downloads the image.
     */
    private void webImgLongClick(final String url) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View inflate = View.inflate(this, R.layout.dialog_select_photo, null);
        TextView tv_select_gallery = (TextView) inflate.findViewById(R.id.tv_select_gallery);
        TextView tv_select_camera = (TextView) inflate.findViewById(R.id.tv_select_camera);
        tv_select_gallery.setText("保存图片");
        tv_select_camera.setText("取消保存");
        tv_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 保存图片
                getBitmap(url);
                dialog.dismiss();

            }
        });
        tv_select_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  // 取消保存
                dialog.dismiss();
            }
        });
        dialog.setView(inflate);
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("走了真这一步了吗", keyCode + "");
        // Back first steps back through pages opened inside the WebView, and only finishes the
        // screen when there is no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (myWebView.canGoBack()) {
                myWebView.goBack();
                return true;
            }
            finish();

        }
        Log.e("走了真这一步了吗", "");
        return super.onKeyDown(keyCode, event);
    }

    // 收藏或取消收藏此新闻，未登录时先进行微信登录
    private void solveSc() {
        if (AppHelper.isLogined()) {
            NewLoginBean loginBean = GSON.toObject(SharePreferenceU.read("New_Login", ""), NewLoginBean.class);

            OkHttpUtils.post().url("https://api.newsportal.example/jwt/saves?token=" + loginBean.getToken() + "&moduleid=" + String.valueOf(newsItem.getModuleid()) + "&itemid=" + String.valueOf(newsItem.getItemid())).build().execute(new StringCallback() {
                private int code;

                @Override
                public void onError(Call call, Exception e, int id) {
                    toast("收藏失败，请检查网络");

                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        LogUtils.e("返回", response);

                        JSONObject jsonObject = new JSONObject(response);
                        code = jsonObject.getInt("code");

                        if (jsonObject.getInt("code") == 1) {
                            if (scImg.isSelected()) {
                                toast("取消收藏");
                                scImg.setSelected(false);
                                scImg.setColorFilter(getResources().getColor(R.color.f_70));
                            } else {
                                toast("收藏成功");
                                scImg.setSelected(true);
                                scImg.setColorFilter(getResources().getColor(R.color.hong));
                            }
                        } else if (code == 610) {
                            AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                            AppHelper.cleanLoginState();
                            AppHelper.jumpLogin(NewsDetailActivity.this);
                        } else {
                            toast( "收藏失败");
                        }




                    } catch (Exception e) {
                        toast("收藏失败");
                    }
                }
            });
        } else {
            gologin();
        }


    }


    // 点赞或取消点赞此新闻，未登录时先登录
    private void solveDz() {
        // Guests are sent to the login screen and no request is made.
        if (!AppHelper.isLogined()) {
            AppHelper.jumpLogin(this);
            return;
        }
        // The current icon selection picks the endpoint: withdraw when already liked, otherwise
        // add a like.
        OkHttpUtils.post().url(dzImg.isSelected() ? "https://interact.newsportal.example/TB/user/withdrawal" : "https://interact.newsportal.example/TB/user/operation")
                .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                .addParams("objectId", String.valueOf(newsItem.getItemid()))
                .addParams("operationType", "DZ")
                .addParams("userId", SharePreferenceU.getUserId())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only an error whose text contains 401 is handled, as an expired login. Other
                // failures are silent.
                if (e.toString().contains("401")) {
                    AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                    AppHelper.cleanLoginState();
                    AppHelper.jumpLogin(NewsDetailActivity.this);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 0) {
                        // On code 0 the icon follows the server's flag rather than simply
                        // flipping, so the icon matches the server state.
                        dzImg.setSelected(jsonObject.getJSONObject("result").getBoolean("flag"));
                    } else {
                        toast("操作失败");
                    }
                } catch (Exception e) {
                    toast("数据有误");
                }
            }
        });
    }

    /**
     * Fetches the full article and loads its HTML into the header WebView. A failure only logs,
     * leaving articleDetail null, so sharing stays blocked.
     */
    private void getArticleDetails() {

        OkHttpUtils.post()
                .url("https://api.newsportal.example/detail")
                .addParams("moduleid", String.valueOf(newsItem.getModuleid()))
                .addParams("itemid", String.valueOf(newsItem.getItemid()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("获取信息1", e.toString());

            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    LogUtils.str("获取信息6", response);
                    JSONObject jsonObject = new JSONObject(response);
                    articleDetail = GSON.toObject(jsonObject.getString("data"), DianshiBean.DataBean.ListsBean.class);
                    // The injected style uses !important to stretch images and video to full width
                    // and to force the text styles. Stripping !important from the article body
                    // keeps the article's own inline rules from overriding them.
                    String s = "<head><style>video{width:100% !important;height:auto !important;object-fit: fill;}img{width:100% !important;height:auto !important;}div,p,h1,h2,h3,h4,h5,span{font-size:%ldpx !important;line-height:1.65 !important;color:#333 !important;}</style></head>" + articleDetail.getContents().replace("!important", "");
                    // A null base URL makes the page load as about:blank, which isArticleUrl
                    // accepts, so the JavaScript callbacks work on this page.
                    myWebView.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
                    origintext.setText("来源：" + articleDetail.getCatname().getCatname());

                } catch (Exception e) {
                    LogUtils.e("获取信息3", e.toString());
                    toast("数据有误");
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 106 && resultCode == Activity.RESULT_OK) {
            CommentsNew.ResultBean.RecordsBean parcelableExtra = data.getParcelableExtra("EXTRA");
            commentsAdap.updateItem(parcelableExtra);
        }

    }

    /**
     * Adapter over the loaded comments. The span objects and the builder are created once and
     * reused for every row. Its click handler serves the like button on each row.
     */
    public class CommentsAdapter extends BaseAdapter implements View.OnClickListener {
        List<CommentsNew.ResultBean.RecordsBean> list = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();
        String viewallcomments = getResources().getString(R.string.viewallcomments);
        ForegroundColorSpan text_normalspan = new ForegroundColorSpan(getResources().getColor(R.color.text_normal));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));

        /**
         * The reply link in each row. The clicked comment is read from the tag getView put on the
         * time text, kept on edit_text as the reply target, and the keyboard is opened for the
         * reply.
         */
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommentsNew.ResultBean.RecordsBean recordsBean = (CommentsNew.ResultBean.RecordsBean) widget.getTag(R.id.statustext);
                edit_text.setTag(recordsBean);//记录被回复的评论
                edit_text.setText(null);
                edit_text.setHint("回复  " + recordsBean.getNickName());
                KeyBoardUtils.showKeyBoard(edit_text);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the reply link without the default link underline.
                ds.setUnderlineText(false);


            }
        };

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_comment_newsdetail, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {


                viewHolder = (ViewHolder) convertView.getTag();
            }
            CommentsNew.ResultBean.RecordsBean recordsBean = list.get(position);
            // Stores the row's list index under a layout-id key so updateItem can find the
            // on-screen row for a comment.
            viewHolder.itemView.setTag(R.layout.item_comment_newsdetail, Integer.valueOf(position));
            viewHolder.nametext.setText(recordsBean.getNickName());
            viewHolder.contenttext.setText(recordsBean.getComment());


            String stampText = formatUtils.timeStrToHumanity(recordsBean.getCreateTime());
            spannableStringBuilder.clear();
            // The suffix " · 回复" is 5 characters (space, dot, space and two characters), so the
            // range from stampText.length() to +5 covers exactly the suffix. For example, a
            // 4-character stamp gives the range 4 to 9.
            spannableStringBuilder.append(stampText + " · " + "回复");
            spannableStringBuilder.setSpan(ass, stampText.length(), stampText.length() + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(clickableSpan, stampText.length(), stampText.length() + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // LinkMovementMethod is what makes the ClickableSpan respond to taps on the time text.
            viewHolder.timetext.setMovementMethod(LinkMovementMethod.getInstance());
            spannableStringBuilder.setSpan(text_normalspan, stampText.length(), stampText.length() + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.timetext.setTag(R.id.statustext, recordsBean);
            viewHolder.timetext.setText(spannableStringBuilder);


            if (!TextUtils.isEmpty(recordsBean.getIcon())) {
                Glide.with(NewsDetailActivity.this).load(recordsBean.getIcon()).into(viewHolder.logoimg);
            } else {
                viewHolder.logoimg.setImageResource(R.drawable.avatar_default);
            }


            // The praise container carries both the holder, as its plain tag, and the row
            // position, under a keyed tag. onClick reads both.
            viewHolder.praisecontainer.setTag(R.id.praisecontainer, Integer.valueOf(position));
            viewHolder.praiseimg.setSelected(recordsBean.isLikesFlag());
            viewHolder.praisenumtext.setSelected(recordsBean.isLikesFlag());

            viewHolder.praisenumtext.setText(formatUtils.numToHumaniy(recordsBean.getLikesNum()));
            viewHolder.commentlayout.setTag(R.id.commentlayout, Integer.valueOf(position));

            // Resizes the three comment texts only when the current size differs from the app's
            // text size style, which avoids a relayout on every bind.
            if (!MyApp.myApp.textSizeStyle.equalTextNormal_16(viewHolder.contenttext.getTextSize())) {
                viewHolder.contenttext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
                viewHolder.contenttext1.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
                viewHolder.contenttext2.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
            }


            setChildComments(viewHolder, recordsBean);
            return convertView;
        }

        /**
         * Shows up to two reply previews based on replyNum. With more than two it adds a "view
         * all" line formatted with the count, so replyNum 5 shows two previews plus that count.
         * The sub-comment list must hold at least min(replyNum, 2) entries.
         */
        private void setChildComments(ViewHolder viewHolder, CommentsNew.ResultBean.RecordsBean recordsBean) {

            List<CommentsNew.ResultBean.RecordsBean.SubCommentBean> creplyComment = recordsBean.getSubComment();

            if (recordsBean.getReplyNum() == 0) {
                viewHolder.commentlayout.setVisibility(View.GONE);
            } else if (recordsBean.getReplyNum() == 1) {
                viewHolder.commentlayout.setVisibility(View.VISIBLE);
                viewHolder.usercommentlayout1.setVisibility(View.VISIBLE);
                viewHolder.usercommentlayout2.setVisibility(View.GONE);
                viewHolder.moretext.setVisibility(View.GONE);
                CommentsNew.ResultBean.RecordsBean.SubCommentBean ccommentData1 = creplyComment.get(0);
                viewHolder.nametext1.setText(ccommentData1.getNickname());
                viewHolder.contenttext1.setText(ccommentData1.getComment());

            } else if (recordsBean.getReplyNum() == 2) {
                viewHolder.commentlayout.setVisibility(View.VISIBLE);
                viewHolder.usercommentlayout1.setVisibility(View.VISIBLE);
                viewHolder.usercommentlayout2.setVisibility(View.VISIBLE);
                viewHolder.moretext.setVisibility(View.GONE);
                CommentsNew.ResultBean.RecordsBean.SubCommentBean ccommentData1 = creplyComment.get(0);
                CommentsNew.ResultBean.RecordsBean.SubCommentBean ccommentData2 = creplyComment.get(1);
                viewHolder.nametext1.setText(ccommentData1.getNickname());
                viewHolder.contenttext1.setText(ccommentData1.getComment());
                viewHolder.nametext2.setText(ccommentData2.getNickname());
                viewHolder.contenttext2.setText(ccommentData2.getComment());
            } else {
                viewHolder.commentlayout.setVisibility(View.VISIBLE);
                viewHolder.usercommentlayout1.setVisibility(View.VISIBLE);
                viewHolder.usercommentlayout2.setVisibility(View.VISIBLE);
                CommentsNew.ResultBean.RecordsBean.SubCommentBean ccommentData1 = creplyComment.get(0);
                CommentsNew.ResultBean.RecordsBean.SubCommentBean ccommentData2 = creplyComment.get(1);
                viewHolder.nametext1.setText(ccommentData1.getNickname());
                viewHolder.contenttext1.setText(ccommentData1.getComment());
                viewHolder.nametext2.setText(ccommentData2.getNickname());
                viewHolder.contenttext2.setText(ccommentData2.getComment());
                viewHolder.moretext.setVisibility(View.VISIBLE);
                viewHolder.moretext.setText(String.format(viewallcomments, recordsBean.getReplyNum()));


            }
        }

        /**
         * clear and addAll do not notify the ListView. getComments calls notifyDataSetChanged
         * after using them.
         */
        public void clear() {
            list.clear();
        }

        public void addAll(List<CommentsNew.ResultBean.RecordsBean> commentsRes) {
            list.addAll(commentsRes);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.commentlayout) {

            } else if (v.getId() == R.id.praisecontainer) {
                int tag = (Integer) v.getTag(R.id.praisecontainer);
                ViewHolder viewHolder = (ViewHolder) v.getTag();
                final boolean oldStatus = viewHolder.praiseimg.isSelected();

                final CommentsNew.ResultBean.RecordsBean recordsBean = list.get(tag);
                // Logged-in users post the like or unlike. Guests only get the visual toggle in
                // the else branch.
                if (AppHelper.isLogined()) {
                    final HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("businessId", "DXXWAPP_PL");
                    hashMap.put("objectId", recordsBean.getCommentId());
                    hashMap.put("objectType", "PL");
                    hashMap.put("objectInfo", recordsBean.getComment()); //COMMENT
                    hashMap.put("parentId", String.valueOf(newsItem.getItemid()));
                    hashMap.put("operationType", "DZ");
                    hashMap.put("userId", SharePreferenceU.getUserId());

                    String url = null;
                    if (oldStatus) {
                        //取消点赞
                        url = "https://interact.newsportal.example/TB/user/withdrawal";
                    } else {
                        //设置点赞
                        url = "https://interact.newsportal.example/TB/user/operation";
                    }
                    final String final_url = url; //评论点赞
                    PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url).addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token());

                    postFormBuilder.params(hashMap);
                    postFormBuilder.build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                            String s = e.toString();
                            Log.e("错误", s);
                            if (s.contains("401")) {
                                AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                                AppHelper.cleanLoginState();
                                AppHelper.jumpLogin(NewsDetailActivity.this);


                            }
                        }


                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                LogUtils.e("返回", final_url + response);
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                // On code 0 the row and the bean flip together and the count moves
                                // by one. For example, a likesNum of 9 that was not liked becomes
                                // 10.
                                if (code == 0) {
                                    viewHolder.praiseimg.setSelected(!oldStatus);
                                    viewHolder.praisenumtext.setSelected(!oldStatus);
                                    recordsBean.setLikesFlag(!oldStatus);
                                    if (oldStatus) {
                                        recordsBean.setLikesNum(recordsBean.getLikesNum() - 1);
                                        viewHolder.praisenumtext.setText(formatUtils.numToHumaniy(recordsBean.getLikesNum()));
                                    } else {
                                        recordsBean.setLikesNum(recordsBean.getLikesNum() + 1);
                                        viewHolder.praisenumtext.setText(formatUtils.numToHumaniy(recordsBean.getLikesNum()));
                                    }
                                } else if (code == 610) {
                                    AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                    AppHelper.cleanLoginState();
                                    AppHelper.jumpLogin(NewsDetailActivity.this);


                                } else {

                                    toast("操作失败");
                                }

                            } catch (Exception e) {
                                toast("数据有误");

                            }
                        }

                    });

                } else { //游客也判断点赞
                    // Only the views change. The bean keeps its old flag, so the next bind shows
                    // the original state again.
                    viewHolder.praiseimg.setSelected(!oldStatus);
                    viewHolder.praisenumtext.setSelected(!oldStatus);


                }


            }
        }

        /**
         * Merges a comment updated elsewhere. It is found with list.indexOf, so the match depends
         * on how RecordsBean defines equality. Only the rows currently on screen are redrawn, and
         * off-screen rows pick up the change on their next bind.
         */
        public void updateItem(CommentsNew.ResultBean.RecordsBean recordsBean) {


            int indexOf = list.indexOf(recordsBean);

            if (indexOf >= 0) {
                list.get(indexOf).setLikesNum(recordsBean.getLikesNum());
                list.get(indexOf).setLikesFlag(recordsBean.isLikesFlag());
                list.get(indexOf).setReplyNum(recordsBean.getReplyNum());

                int childCount = web_listview.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = web_listview.getChildAt(i);
                    Object tag = view.getTag(R.layout.item_comment_newsdetail);
                    if (tag != null) {
                        int position = (Integer) tag;
                        if (position == indexOf) {
                            ViewHolder viewholder = (ViewHolder) view.getTag();
                            viewholder.praisenumtext.setText(formatUtils.numToHumaniy(recordsBean.getLikesNum()));
                            viewholder.praiseimg.setSelected(recordsBean.isLikesFlag()); //是不是点赞了
                            setChildComments(viewholder, recordsBean);
                        }
                    }
                }
            }

        }

        /**
         * Holds the views of one comment row. The constructor makes the adapter the click listener
         * for the row, the praise container and the reply block. It also tags the praise container
         * with the holder so onClick can find it.
         */
        class ViewHolder {
            View itemView;
            AvatarImageView logoimg;
            TextView nametext;
            TextView contenttext;
            TextView timetext;
            TextView nametext1;
            TextView nametext2;
            TextView contenttext1;
            TextView contenttext2;
            TextView praisenumtext;
            View praisecontainer;
            ImageView praiseimg;
            private View commentlayout;
            private View usercommentlayout1;
            private View usercommentlayout2;
            private final TextView moretext;

            public ViewHolder(View v) {
                itemView = v;
                itemView.setOnClickListener(CommentsAdapter.this);
                logoimg = (AvatarImageView) v.findViewById(R.id.user_logo);
                praisecontainer = v.findViewById(R.id.praisecontainer);
                praisecontainer.setOnClickListener(CommentsAdapter.this);
                praisecontainer.setTag(this);
                praiseimg = (ImageView) v.findViewById(R.id.praiseimg);
                praisenumtext = (TextView) v.findViewById(R.id.praisetext);
                nametext = (TextView) v.findViewById(R.id.nametext);
                contenttext = (TextView) v.findViewById(R.id.contenttext);
                timetext = (TextView) v.findViewById(R.id.statustext);

                nametext1 = (TextView) v.findViewById(R.id.nametext1);
                nametext2 = (TextView) v.findViewById(R.id.nametext2);
                contenttext1 = (TextView) v.findViewById(R.id.contenttext1);
                contenttext2 = (TextView) v.findViewById(R.id.contenttext2);


                commentlayout = v.findViewById(R.id.commentlayout);
                commentlayout.setOnClickListener(CommentsAdapter.this);
                usercommentlayout1 = v.findViewById(R.id.usercommentlayout1);
                usercommentlayout2 = v.findViewById(R.id.usercommentlayout2);
                moretext = (TextView) v.findViewById(R.id.moretext);

            }
        }


    }


    /**
     * Fetches page curPage of 20 comments. Page 1 replaces the list and later pages append to it.
     * The total updates the comment count, and the "load complete" text shows once the loaded
     * count reaches it. A parse failure only logs and leaves curPage advanced.
     */
    private void getComments() {
        OkHttpUtils.get()
                .url("https://interact.newsportal.example/TB/user/comments")
                .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                .addParams("parentId", String.valueOf(newsItem.getItemid()))
                .addParams("page", String.valueOf(curPage))
                .addParams("pagesize", String.valueOf(20))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadprogressBar.setVisibility(View.GONE);
                        curPage = Math.max(1, curPage - 1); // the failed page is asked for again on the next scroll
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadprogressBar.setVisibility(View.GONE);
                        try {
                            CommentsNew.ResultBean result = GSON.toObject(response, CommentsNew.class).getResult();
                            if (curPage == 1) {
                                commentsAdap.clear();
                            }
                            commentsAdap.addAll(result.getRecords());
                            commentsAdap.notifyDataSetChanged();
                            commentnumtext.setText(String.valueOf(result.getTotal()));
                            // Example: with a total of 45, pages 1 to 3 bring the count to 45, so
                            // the completion text becomes visible.
                            loadcompletetext.setVisibility(commentsAdap.getCount() >= result.getTotal() ? View.VISIBLE : View.GONE);
                        } catch (Exception e) {
                            LogUtils.e("评论列表", e.toString());
                        }
                    }
                });
    }

    /**
     * Posts the text in edit_text. The parent is the replied comment's id when a reply target is
     * set, otherwise the article's itemid. On code 0 the input is cleared and the comments are
     * reloaded from page 1, so the new comment appears.
     */
    private void comment() {
        CommentsNew.ResultBean.RecordsBean replied = (CommentsNew.ResultBean.RecordsBean) edit_text.getTag();
        OkHttpUtils.post().url("https://interact.newsportal.example/TB/user/comment")
                .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                .addParams("businessId", "DXXWAPP_PL")
                .addParams("objectType", "PL")
                .addParams("parentId", replied == null ? String.valueOf(newsItem.getItemid()) : replied.getCommentId())
                .addParams("content", edit_text.getText().toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e.toString().contains("401")) {
                    AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                    AppHelper.cleanLoginState();
                    AppHelper.jumpLogin(NewsDetailActivity.this);
                } else {
                    toast("评论失败，请检查网络");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    int code = new JSONObject(response).getInt("code");
                    if (code == 0) {
                        toast("评论成功");
                        edit_text.setText(null);
                        curPage = 1;
                        getComments();
                    } else if (code == 610) {
                        AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                        AppHelper.cleanLoginState();
                        AppHelper.jumpLogin(NewsDetailActivity.this);
                    } else {
                        toast("评论失败");
                    }
                } catch (Exception e) {
                    toast("数据有误");
                }
            }
        });
    }
}
