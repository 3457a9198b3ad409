/*
 * Builds the ShanYan one-key-login page configuration for a given activity, with sizes worked out
 * in dp from the screen metrics held on MyApp.myApp. Each custom view is inflated without a parent
 * and given RelativeLayout params whose margins come from the login button's vertical position, so
 * the header, logo, WeChat entry, "other login" link and loading spinner stack around that button.
 * The SDK's own navigation bar, logo and checkbox are hidden, and these views take their place.
 * Tapping the WeChat icon runs a chain: WeChat authorization through ShareSDK, a password-grant
 * token request keyed by the openid, then a user-info request. It ends by saving the login,
 * posting an EventLogin and closing the auth page, or by opening phone binding.
 */
package com.lornelor.xwzx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.lornelor.xwzx.AppHelper;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_mine.BindPhoneActivity;
import com.lornelor.xwzx.m_mine.MianMiLoginActivity;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.EventLogin;
import com.lornelor.xwzx.model.mybeans.Login;
import com.lornelor.xwzx.model.mybeans.User;
import com.lornelor.xwzx.personview.ScreenUtils;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import okhttp3.Call;

public class ConfigUtils {
    /**
     * MyApp.myApp must already hold heightPixels, widthPixels and density, because every dp offset
     * below is derived from them. The returned config owns the inflated views, and the WeChat
     * click handler shares the loading view with the SDK.
     */
    public static ShanYanUIConfig getCJSConfig(final Activity activity) {
        final Resources resources = activity.getResources();
        final Drawable whiteback = resources.getDrawable(R.drawable.whiteback);
        final Drawable logo_180 = resources.getDrawable(R.drawable.logo_180);
        final Drawable btn_radius2_blue = resources.getDrawable(R.drawable.btn_radius2_blue);
        final Drawable toleftwhite = resources.getDrawable(R.drawable.toleftwhite);
        // Converts the pixel size to dp with truncation, e.g. 2400 px at density 3.0 gives 800 dp.
        int PhoneHeightDP = (int) (MyApp.myApp.heightPixels / MyApp.myApp.density);
        int PhoneWidthDP = (int) (MyApp.myApp.widthPixels / MyApp.myApp.density);
        int statusHeight = ScreenUtils.getStatusBarHeight(activity);
        // Centres the 45 dp login button vertically: for 800 dp, (800 - 45) / 2 = 377 dp.
        int logBtnOffsetY_ = (PhoneHeightDP - 45) / 2;
        // Places the 42 dp number field with a 12 dp gap above the button: 377 - 42 - 12 = 323 dp.
        int numFieldOffsetY = logBtnOffsetY_ - 42 - 12;
        // Halves the space left between the button block and the slogan and WeChat icons, which is
        // used as a spacer above the WeChat caption: (377 - 7 - 42 - 84 - 12 - 90) / 2 = 71 dp.
        int wxlogin_height = (logBtnOffsetY_ - 7 - 42 - 84 - 12 - 90) / 2;
        LayoutInflater inflater_ = LayoutInflater.from(activity);
        // Inflated with a null parent, so the layout params set below are the only ones the view
        // gets when the SDK adds it.
        final View header_ = inflater_.inflate(R.layout.onkeylogin_header, null);

        // The height is computed in whole dp before scaling, so the odd half is lost: (377 - 42 -
        // 12) / 2 = 161 dp, then times density.
        RelativeLayout.LayoutParams headerP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) ((logBtnOffsetY_ - 42 - 12) / 2 * MyApp.myApp.density));
        headerP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        header_.setLayoutParams(headerP);
        // The runnable runs only after the SDK has attached the header. The null check leaves it
        // in place if it still has no parent at that point.
        header_.post(new Runnable() {
            @Override
            public void run() {
                // move the header to the bottom of the drawing order
                ViewParent parent = header_.getParent();
                if (parent != null) {
                    ViewGroup parentGroup = (ViewGroup) parent;
                    parentGroup.removeView(header_);
                    parentGroup.addView(header_, 0);
                }
            }
        });

        // A 50 x 50 dp tappable area on the left. Its top margin equals the status bar height
        // because the page is full screen with the navigation bar hidden.
        final View customLayout = inflater_.inflate(R.layout.onkeylogin_toleftimg, null);
        RelativeLayout.LayoutParams customLayoutP = new RelativeLayout.LayoutParams(
                (int) (50 * MyApp.myApp.density),
                (int) (50 * MyApp.myApp.density));
        customLayoutP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        customLayoutP.setMargins(0, statusHeight, 0, 0);
        customLayout.setLayoutParams(customLayoutP);


        // Only feeds the SDK's own logo offset, and that logo is hidden in the builder. For 323 dp
        // this is (323 - 90) / 2 = 116.
        int logoOffsetY = (numFieldOffsetY - 90) / 2;
        final View logo = inflater_.inflate(R.layout.onkeylogin_logo, null);
        RelativeLayout.LayoutParams logoP = new RelativeLayout.LayoutParams(
                (int) (70 * MyApp.myApp.density),
                (int) (70 * MyApp.myApp.density));
        logoP.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The visible logo is this 70 dp view, centred in the space above the number field: (323 -
        // 70) / 2 = 126 dp top margin.
        logoP.setMargins(0, (int) ((numFieldOffsetY - 70) / 2 * MyApp.myApp.density), 0, 0);
        logo.setLayoutParams(logoP);

        final View wxlogin_toptext = inflater_.inflate(R.layout.onkeylogin_wxlogin_toptext, null);
        // The id is required because the WeChat icon's BELOW rule refers to it. Without it the
        // icon would lose its vertical anchor.
        wxlogin_toptext.setId(R.id.wxlogin_toptext);
        RelativeLayout.LayoutParams wxlogin_toptextP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        wxlogin_toptextP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Puts the caption under the button, the 7 dp gap, the 42 dp "other login" row and the
        // spacer: 377 + 45 + 7 + 42 + 71 = 542 dp.
        wxlogin_toptextP.setMargins(0, (int) ((logBtnOffsetY_ + 45 + 7 + 42 + wxlogin_height) * MyApp.myApp.density), 0, 0);
        wxlogin_toptext.setLayoutParams(wxlogin_toptextP);
        final View wxlogin = inflater_.inflate(R.layout.onkeylogin_wxlogin, null);
        RelativeLayout.LayoutParams wxloginP = new RelativeLayout.LayoutParams(
                (int) (50 * MyApp.myApp.density),
                (int) (50 * MyApp.myApp.density));
        wxloginP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        wxloginP.addRule(RelativeLayout.BELOW, R.id.wxlogin_toptext);
        // The 50 dp icon sits 21 dp under the caption, through the BELOW rule.
        wxloginP.setMargins(0, (int) (21 * MyApp.myApp.density), 0, 0);
        wxlogin.setLayoutParams(wxloginP);

        final View otherloginView = inflater_.inflate(R.layout.onkeylogin_otherlogin, null);
        RelativeLayout.LayoutParams otherloginP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (42 * MyApp.myApp.density));
        // Starts 7 dp below the button's bottom edge: 377 + 45 + 7 = 429 dp.
        otherloginP.setMargins(0, (int) ((logBtnOffsetY_ + 45 + 7) * MyApp.myApp.density), 0, 0);
        otherloginP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherloginView.setLayoutParams(otherloginP);
        TextView other_login = otherloginView.findViewById(R.id.other_login);
        // Opens the password-free login activity first, then closes the one-key auth page, so the
        // user lands on the new screen.
        other_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MianMiLoginActivity.class);
                activity.startActivity(intent);
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        });

        final View loading = inflater_.inflate(R.layout.loading_center, null);
        RelativeLayout.LayoutParams loading_P = new RelativeLayout.LayoutParams(
                (int) (60 * MyApp.myApp.density),
                (int) (60 * MyApp.myApp.density));
        loading_P.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Ends the 60 dp spinner where the number field begins: 377 - 12 - 42 - 60 = 263 dp.
        loading_P.setMargins(0, (int) ((logBtnOffsetY_ - 12 - 42 - 60) * MyApp.myApp.density), 0, 0);
        loading.setLayoutParams(loading_P);
        ImageView animImg = loading.findViewById(R.id.animImg);
        // The cast requires the animImg background to be an AnimationDrawable. It is started here
        // so it is already running whenever the view becomes visible.
        AnimationDrawable animationDrawable = (AnimationDrawable) animImg.getBackground();
        animationDrawable.start();


        ShanYanUIConfig.Builder landscapeConfigBuilder = new ShanYanUIConfig.Builder();
        // Widths and offsets are plain dp ints. For a 360 dp wide screen: the SDK logo X is (360 -
        // 90) / 2 = 135, the number field X is (360 - 130) / 2 = 115, and the button is 360 - 40 =
        // 320 wide, leaving 20 dp per side. The custom views are added in the order listed, and
        // only the back area passes true to the SDK's first flag.
        ShanYanUIConfig uiConfig = landscapeConfigBuilder
                //授权页背景
                .setAuthBGImgPath(whiteback)
                //导航栏标题
                .setNavText("")
                .setNavTextColor(0xffffff)
                //导航栏背景颜色
                .setNavColor(Color.parseColor("#ffffffff"))
                //返回按钮
                .setNavReturnImgPath(toleftwhite)
                //返回按钮宽高
                .setNavReturnBtnWidth(50)
                .setNavReturnBtnHeight(50)
                //返回按钮X偏移量
                .setNavReturnBtnOffsetX(14)
                .setAuthNavHidden(true)
                .setFullScreen(true)

                .setLogoImgPath(logo_180).setLogoWidth(90).setLogoHeight(90)
                .setLogoOffsetY(logoOffsetY)
                .setLogoHidden(true)
                .setLogoOffsetX((PhoneWidthDP - 90) / 2)


                .setNumberColor(resources.getColor(R.color.text_black))//手机号码字体颜色
                .setNumFieldOffsetY(numFieldOffsetY)//设置号码栏相对于标题的下边沿y偏移
                .setNumFieldWidth(120)
                .setNumFieldHeight(42)
                .setNumberSize(18)//设置号码字体大小
                .setNumFieldOffsetX((PhoneWidthDP - 130) / 2)//设置号码框相对于屏幕左边的X偏移量

                .setLogBtnHeight(45)//设置登录按钮高度
                .setLogBtnWidth(PhoneWidthDP - 40)
                .setLogBtnOffsetY(logBtnOffsetY_)//设置登录按钮相对于标题栏下边沿的y偏移
                //设置登录按钮文字

                .setLogBtnText("本机号码一键登录")

                .setLogBtnTextColor(resources.getColor(R.color.text_white))//设置登录按钮字体颜色
                .setLogBtnTextSize(15)//登录按钮字体大小
                .setLogBtnImgPath(btn_radius2_blue)

                .setAppPrivacyOne("用户服务条款", "https://cmsres.newsapp.example/zhlfres/dxnew/app/H5/agreement.html")
                .setPrivacyText("同意", "、", "、", "和", "并授权使用本机号码")
                .setAppPrivacyColor(resources.getColor(R.color.text_normal), resources.getColor(R.color.text_blue))
                .setPrivacyOffsetBottomY(16)//设置隐私条款距离授权页面下边沿的y偏移
                .setPrivacyTextSize(13)//授权页的协议字体大小
                .setPrivacyOffsetX(20)

                .setCheckBoxHidden(true)
                .setUncheckedImgPath(null)
                .setCheckedImgPath(null)

                .setSloganTextColor(resources.getColor(R.color.text_gray))
                .setSloganHidden(false)
                //设置slogan文字大小
                .setSloganTextSize(12)
                //设置slogan相对于授权页的下边沿y偏移
                .setSloganOffsetBottomY(84)

                .setLoadingView(loading)
                .addCustomView(header_, false, false, null)
                .addCustomView(customLayout, true, false, null)
                .addCustomView(logo, false, false, null)
                .addCustomView(wxlogin_toptext, false, false, null)
                .addCustomView(wxlogin, false, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(final Context context, final View view) {
                        // Fetches the ShareSDK WeChat platform each time the icon is tapped, and a
                        // fresh listener replaces any earlier one.
                        Platform platform = ShareSDK.getPlatform(Wechat.NAME);

                        platform.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                // Only a non-empty user-info map continues. An empty or null
                                // result silently leaves the page as it is.
                                if (hashMap != null && !hashMap.isEmpty()) {
                                    // The JSON form of the WeChat user info is kept, because the
                                    // phone-binding screen receives it as the "EXTRA" extra.
                                    String wexininfo = GSON.toJson(hashMap);

                                    if (TextUtils.isEmpty(wexininfo)) {
                                        return;
                                    }
                                    PlatformDb db = platform.getDb();
                                    db.getUserName();
                                    String userIcon = db.getUserIcon();
                                    // The WeChat openid becomes the username of the password-grant
                                    // token request below.
                                    String openId = hashMap.get("openid").toString();

                                    Log.e("火热火热合伙人", wexininfo);

                                    Context viewContext = view.getContext();
                                    // The loading view's current parent is captured here and
                                    // reused inside the runnable. The view is moved within that
                                    // same parent.
                                    ViewParent parent = loading.getParent();
                                    Log.e("safdatrqw", viewContext.toString() + "==" + parent.toString());
                                    SharePreferenceU.write("USER_ICON", userIcon);

                                    //开始微信登录
                                    view.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Re-adding the spinner at index 0 and making it
                                            // visible happens on the view's UI thread through
                                            // post, since this callback may come from another
                                            // thread.
                                            ViewGroup realparent = (ViewGroup) parent;
                                            realparent.removeView(loading);
                                            realparent.addView(loading, 0);
                                            loading.setVisibility(View.VISIBLE);
                                        }
                                    });


                                    // The password grant with the "wxcodecheck" authentication
                                    // type gives three outcomes: an access token, an error (code
                                    // 611 means a phone number must be bound), or a message with
                                    // no token.
                                    OkHttpUtils.post()
                                            .url("https://wxauth.example/wechat/android")
                                            .addParams("grant_type", "password")
                                            .addParams("client_id", "YOUR_CLIENT_ID")
                                            .addParams("client_secret", "YOUR_CLIENT_SECRET")
                                            .addParams("username", openId)
                                            .addParams("password", "")
                                            .addParams("domain", "c")
                                            .addParams("authenticationType", "wxcodecheck")
                                            .build()
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onError(Call call, Exception e, int id) {
                                                    // A network failure hides the spinner and leaves the
                                                    // auth page open so the user can retry.
                                                    loading.setVisibility(View.INVISIBLE);
                                                    AlertUtils.getsingleton().toast("登录失败，请检查您的网络");
                                                    //失败 提示
                                                }

                                                @Override
                                                public void onResponse(String response, int id) {
                                                    //成功回调
                                                    //多出一个绑定手机号
                                                    try {
                                                        // Any parse failure, or a null result that throws on
                                                        // the getters below, is caught and reported as a
                                                        // data-parsing error.
                                                        final Login login = GSON.toObject(response, Login.class);
                                                        // The login only counts as accepted when both error
                                                        // fields are empty. Even then a missing token is
                                                        // reported through getMsg.
                                                        if (TextUtils.isEmpty(login.getError()) && TextUtils.isEmpty(login.getError_description())) {
                                                            if (TextUtils.isEmpty(login.getAccess_token())) {
                                                                //没有 token 的情况
                                                                loading.setVisibility(View.INVISIBLE);
                                                                AlertUtils.getsingleton().toast(login.getMsg());
                                                            } else {
                                                                //获取到 token后正常流程
                                                                OkHttpUtils.get()
                                                                        .url("https://gw.newsapp.example/userc/user/getUserInfoByToken")
                                                                        .addHeader("Authorization", "Bearer " + login.getAccess_token())
                                                                        .addParams("tenantId", "DXNews")
                                                                        .addParams("token", login.getAccess_token())
                                                                        .build().execute(new StringCallback() {
                                                                    // A failed user-info request only hides the spinner
                                                                    // and logs. No login state is stored.
                                                                    @Override
                                                                    public void onError(Call call, Exception e, int id) {
                                                                        loading.setVisibility(View.INVISIBLE);
                                                                        LogUtils.e("onError: ", e.getMessage());
                                                                    }

                                                                    @Override
                                                                    public void onResponse(String response, int id) {
                                                                        // The steps run in this order. The login time is
                                                                        // stamped, login and user are stored through
                                                                        // AppHelper, an EventLogin("yes") is posted for
                                                                        // subscribers, and the auth page closes last.
                                                                        loading.setVisibility(View.INVISIBLE);
                                                                        LogUtils.e("onResponse: ", response);
                                                                        Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                                                                        User user = GSON.toObject(response, User.class);
                                                                        login.setLoginTime(System.currentTimeMillis());
                                                                        AppHelper.setLoginIn(login, user);
                                                                        EventBus.getDefault().post(new EventLogin("yes"));
                                                                        OneKeyLoginManager.getInstance().finishAuthActivity();

                                                                    }
                                                                });
                                                            }

                                                        } else {
                                                            loading.setVisibility(View.INVISIBLE);
                                                            // Code 611 opens BindPhoneActivity from the WeChat
                                                            // view's context and passes the WeChat user-info
                                                            // JSON.
                                                            if (login.getCode() == 611) {
                                                                //code = 611  多出一个绑定手机号.....需要绑定
                                                                viewContext.startActivity(new Intent(viewContext, BindPhoneActivity.class).putExtra("EXTRA", wexininfo));
                                                            } else {
                                                                //错误提示
                                                                AlertUtils.getsingleton().toast(login.getError_description());
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        // Hides the spinner so a parse failure does not
                                                        // leave it spinning over the page.
                                                        loading.setVisibility(View.INVISIBLE);
                                                        AlertUtils.getsingleton().toast("数据解析异常");
                                                    }


                                                }
                                            });
                                }
                            }

                            // Authorization errors and cancellations do nothing. The spinner was
                            // never shown on these paths, because it only appears inside
                            // onComplete.
                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(Platform platform, int i) {

                            }
                        });
                        // Dropping a still-valid cached authorization makes the request below go
                        // through WeChat authorization again, instead of reusing stored
                        // credentials.
                        if (platform.isAuthValid()) {
                            platform.removeAccount(true);
                        }
                        // Requests the current user's info. The result arrives asynchronously in
                        // onComplete above.
                        platform.showUser(null);
                    }
                })
                .addCustomView(otherloginView, false, false, null)
                .build();
        return uiConfig;

    }

}
