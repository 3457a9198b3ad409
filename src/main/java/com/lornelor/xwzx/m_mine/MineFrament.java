/*
 * Shows the "Mine" tab: the user's avatar, nickname, a WeChat login control and entries to
 * per-user screens, most of which are gated on AppHelper.isLogined(). WeChat login runs from
 * gologin through the ShareSDK listener callbacks, which post codes to handleMessage for toasts.
 * onComplete also posts the openid to the backend and stores the merged profile and token under
 * "New_Login". setLoginState then reads that stored profile to redraw the header, and it is called
 * from onResume, after login, on logout and from sticky EventBus events. checkVersion asks the
 * server for the newest release and can start ApkDownloadService to fetch it.
 */
package com.lornelor.xwzx.m_mine;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.lornelor.xwzx.ApkDownloadService;
import com.lornelor.xwzx.AppHelper;
import com.lornelor.xwzx.Constant;
import com.lornelor.xwzx.HomeActivity;
import com.lornelor.xwzx.ModuleFragment;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.bean.EventBusLogin;
import com.lornelor.xwzx.bean.NewLoginBean;
import com.lornelor.xwzx.m_disclosure.MyCameraListActivity;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.m_share.utils.PermissionUtil;
import com.lornelor.xwzx.model.AppVersion;
import com.lornelor.xwzx.model.EventBusIconBean;
import com.lornelor.xwzx.model.EventBusNameBean;
import com.lornelor.xwzx.model.EventLogin;
import com.lornelor.xwzx.personview.AlerDialog;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;
import com.lornelor.xwzx.widgets.LoadingDialog;
import com.mob.tools.utils.UIHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Besides handling clicks, the class is its own Handler.Callback, so UIHandler can deliver the
 * login result codes 1100, 2200 and 3300 back to handleMessage.
 */
public class MineFrament extends ModuleFragment implements View.OnClickListener, Handler.Callback, PlatformActionListener {
    ImageView avatarImageView;
    TextView logintext;
    TextView logintext_01;
    ImageView wexin;

    private View titlelayout;
    private View view;

    private TextView myattentiontext;
    private TextView mycollectstext;
    private TextView mypublishestext;
    private TextView mycameratext;
    private TextView mywalletstext;
    private TextView mybuystext;
    private TextView myinvitationcodetext;
    private TextView myluckdrawtext;
    private TextView myfeedbacktext;
    private TextView mysettingtext;
    /**
     * Filled from the WeChat PlatformDb in onComplete; setLoginState draws the header from the
     * stored "New_Login" profile instead.
     */
    private String usericon;
    private String username;
    /**
     * Created anew on every checkVersion call, so it may still be null when the login callbacks or
     * onDestroy touch it; they check for null first.
     */
    LoadingDialog loadingDialog;

    /**
     * Turns the code in arg1 into a toast. Returning false reports the message as not consumed.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.arg1) {
            case 1100: { // 成功
                Toast.makeText(getContext(), "登录成功", Toast.LENGTH_SHORT).show();
            }
            break;
            case 2200: { // 失败
                Toast.makeText(getContext(), "登录失败", Toast.LENGTH_SHORT).show();
                // For code 2200, obj holds the Throwable put there by onError, not a Platform. The
                // check is by simple class name, so a failure caused by a missing or unsupported
                // WeChat client also gets the install hint after the generic failure toast.
                String name = message.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(name) || "WechatTimelineNotSupportedException".equals(name)
                        || "WechatFavoriteNotSupportedException".equals(name)) {
                    Toast.makeText(getContext(), "请安装微信客户端", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 3300: { // 取消
                Toast.makeText(getContext(), "取消····", Toast.LENGTH_SHORT).show();
            }
            break;
        }

        return false;
    }

    /**
     * Cancel does no cleanup. It only routes code 3300 through UIHandler to handleMessage.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.arg1 = 3300;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Called once the WeChat user info arrives. A null or empty map ends the flow silently,
     * without the success toast or the backend call.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        if (hashMap != null) {
            if (!hashMap.isEmpty()) {
                // The raw WeChat fields are kept as JSON so the response handler can later parse
                // them straight into a NewLoginBean.
                final String wexininfo = GSON.toJson(hashMap);

                if (TextUtils.isEmpty(wexininfo)) {
                    return;
                }
                Message msg = new Message();
                msg.arg1 = 1100;
                msg.arg2 = action;
                msg.obj = platform;
                UIHandler.sendMessage(msg, this);
                // The PlatformDb keeps the authorized user's name and icon, which are cached into
                // the fragment's fields.
                PlatformDb db = platform.getDb();
                username = db.getUserName();
                usericon = db.getUserIcon();
                Log.e("火热火热合伙人",wexininfo);
                Log.e("火热火热合伙人",hashMap.get("openid").toString());
                // Exchanges the WeChat openid for the app's own session. Local login state is
                // written only when this request succeeds and parses.
                OkHttpUtils
                        .post()
                        .url("https://api.example/wechat/android?openid="+hashMap.get("openid").toString())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // The null check is needed because loadingDialog is created only
                                // by checkVersion, not by the login flow.
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                AlertUtils.getsingleton().toast("登录失败，请检查您的网络");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                LogUtils.i("fdkslajdkad", response);
                                try {
                                    // Example: if the response is
                                    // {"data":{"Token":"t","userId":"u"}}, the WeChat profile
                                    // gains token "t" and is saved under "New_Login", and "u"
                                    // becomes the stored user id. setLoginState then reads both
                                    // back to show the avatar and nickname.
                                    NewLoginBean newLoginBean = GSON.toObject(wexininfo, NewLoginBean.class);
                                    JSONObject jsonObject = new JSONObject(response);
                                    newLoginBean.setToken(jsonObject.getJSONObject("data").getString("Token"));
                                    SharePreferenceU.write("New_Login", GSON.toJson(newLoginBean));
                                    SharePreferenceU.saveUserId(jsonObject.getJSONObject("data").getString("userId"));
                                    setLoginState();
                                }catch (Exception e){
                                    AlertUtils.getsingleton().toast("数据解析异常");
                                }
                            }
                        })
                ;


            }
        }
    }

    /**
     * The throwable is forwarded as the message object so that handleMessage can inspect its type.
     */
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
     * Theme changes can arrive before onCreateView has run or after the fragment is detached. The
     * guard skips them, and onCreateView applies the theme itself when it later inflates.
     */
    @Override
    public void onThemeChange() {
        super.onThemeChange();
        if (titlelayout == null || getActivity() == null){
            return;
        }
        // The cast assumes the fragment is hosted by HomeActivity, which supplies the themed
        // drawables array.
        titlelayout.setBackground(((HomeActivity) getActivity()).drawables[6]);
    }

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

        view = inflater.inflate(R.layout.frag_minelayout, container, false);

        titlelayout = view.findViewById(R.id.titlelayout);
        HomeActivity homeActivity = (HomeActivity) getActivity();
        // A theme applied before the view existed is caught up here, because onThemeChange ignored
        // it while titlelayout was null.
        if (homeActivity.isThemeApplyed()){
            titlelayout.setBackground(homeActivity.drawables[6]);
        }

        logintext = ((TextView) view.findViewById(R.id.logintext));

        view.findViewById(R.id.rela_01).setOnClickListener(this);
        view.findViewById(R.id.rela_02).setOnClickListener(this);
        logintext.setOnClickListener(this);

        avatarImageView = ((ImageView) view.findViewById(R.id.head));
        avatarImageView.setOnClickListener(this);

        wexin = ((ImageView) view.findViewById(R.id.wexin));
        wexin.setOnClickListener(this);

        view.findViewById(R.id.myattentionlayout).setOnClickListener(this);
        view.findViewById(R.id.mycollectslayout).setOnClickListener(this);
        view.findViewById(R.id.mypublisheslayout).setOnClickListener(this);
        view.findViewById(R.id.mycameralayout).setOnClickListener(this);
        view.findViewById(R.id.mywalletslayout).setOnClickListener(this);
        view.findViewById(R.id.mybuyslayout).setOnClickListener(this);
        view.findViewById(R.id.myinvitationcodelayout).setOnClickListener(this);
        view.findViewById(R.id.myluckdrawlayout).setOnClickListener(this);
        view.findViewById(R.id.myfeedbacklayout).setOnClickListener(this);
        view.findViewById(R.id.mysettinglayout).setOnClickListener(this);
        view.findViewById(R.id.set_rela).setOnClickListener(this);

        logintext_01 = ((TextView) view.findViewById(R.id.logintext_01));
        view.findViewById(R.id.lianlayout).setOnClickListener(this);

        myattentiontext = ((TextView) view.findViewById(R.id.myattentiontext));
        mycollectstext = ((TextView) view.findViewById(R.id.mycollectstext));
        mypublishestext = ((TextView) view.findViewById(R.id.mypublishestext));
        mycameratext = ((TextView) view.findViewById(R.id.mycameratext));
        mywalletstext = ((TextView) view.findViewById(R.id.mywalletstext));
        mybuystext = ((TextView) view.findViewById(R.id.mybuystext));
        myinvitationcodetext = ((TextView) view.findViewById(R.id.myinvitationcodetext));
        myluckdrawtext = ((TextView) view.findViewById(R.id.myluckdrawtext));
        myfeedbacktext = ((TextView) view.findViewById(R.id.myfeedbacktext));
        mysettingtext = ((TextView) view.findViewById(R.id.mysettingtext));

        // Registration must come after every view lookup. The sticky subscribers receive the last
        // posted EventLogin and EventBusLogin at once and call setLoginState, which dereferences
        // these views.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setLoginState();
    }

    /**
     * The login label is resized only when its current size differs from the app's normal-16
     * style. Before inflation, logintext is null and the call is ignored.
     */
    @Override
    public void onTextSizeChanged() {
        super.onTextSizeChanged();

        if (logintext == null) {
            return;
        }

        if (!MyApp.myApp.textSizeStyle.equalTextNormal_16(logintext.getTextSize())) {
            logintext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
        }
    }

    /**
     * Only the first two entries, the storage read and write permissions, are checked before the
     * APK download in checkVersion.
     */
    public String[] mPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
            .WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES,Manifest.permission.SYSTEM_ALERT_WINDOW};

    @Override
    public void onClick(View v) {
        // Most entries go through checkLoginLaunch, which adds the "type" extra. Feedback, history
        // and personal info run the same login check inline but send no extra. The contact entry
        // opens with no login check at all.
        switch (v.getId()) {
            // Acts as a toggle: when logged in, a tap clears the session and redraws the header,
            // otherwise it starts WeChat authorization. The WeChat icon below behaves the same.
            case R.id.logintext:
                if (AppHelper.isLogined()) {
                    AppHelper.cleanLoginState();
                    setLoginState();
                } else {
                    gologin();
                }
                break;
            case R.id.wexin:
                if (AppHelper.isLogined()) {
                    AppHelper.cleanLoginState();
                    setLoginState();
                } else {
                    gologin();
                }
                break;
            case R.id.myattentionlayout:
                checkLoginLaunch(MyAttentionsActivity.class);
                break;
            case R.id.mycollectslayout:
                checkLoginLaunch(MyCollectsActivity.class);
                break;
            case R.id.mypublisheslayout:
                checkLoginLaunch(MyReportListActivity.class);
                break;
            case R.id.mycameralayout:
                checkLoginLaunch(MyCameraListActivity.class);
                break;
            case R.id.mywalletslayout:
                checkLoginLaunch(MyWalletActivity.class);
                break;
            case R.id.mybuyslayout:
                checkLoginLaunch(MybuysActivity.class);
                break;
            case R.id.myinvitationcodelayout:
                checkLoginLaunch(MyInvitationCodeActivity.class);
                break;
            case R.id.myluckdrawlayout:
                checkLoginLaunch(MyLuckDrawActivity.class);
                break;
            case R.id.myfeedbacklayout:
                if (AppHelper.isLogined()) {
                    startActivity(new Intent(getActivity(), YIjianActivity.class));
                } else {
                    AlertUtils.getsingleton().toast("请先登录");
                }
                break;
            case R.id.mysettinglayout:
                // The settings row triggers the version check rather than opening a settings
                // screen.
                checkVersion();
                break;
            case R.id.rela_01:
                if (AppHelper.isLogined()) {
                    // Same effect as checkLoginLaunch(MyCollectsActivity.class): it opens the
                    // collections screen with type 0.
                    Intent intent = new Intent(getActivity(), MyCollectsActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                } else {
                    AlertUtils.getsingleton().toast("请先登录");
                }
                break;
            case R.id.rela_02:
                if (AppHelper.isLogined()) {
                    startActivity(new Intent(getActivity(), HistoryActivity.class));
                } else {
                    AlertUtils.getsingleton().toast("请先登录");
                }
                break;
            case R.id.lianlayout:
                startActivity(new Intent(getActivity(), LianXiActivity.class));
                break;
            case R.id.set_rela:
                if (AppHelper.isLogined()) {
                    startActivity(new Intent(getActivity(), PersonalinfoActivity.class));
                } else {
                    AlertUtils.getsingleton().toast("请先登录");
                }
                break;
            default:
                break;
        }
    }

    /**
     * A still-valid cached WeChat authorization is removed first, so showUser starts a new
     * authorization instead of reusing the old account. The result arrives in onComplete, onError
     * or onCancel, because this fragment is set as the listener.
     */
    private void gologin(){
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(this);
        if (wechat.isAuthValid()) {
            wechat.removeAccount(true);
        }
        wechat.showUser(null);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == Activity.RESULT_OK) {
            // Only a successful result for request code 110 is handled. It passes the text-size
            // change up to HomeActivity, and a detached fragment is skipped.
            if (requestCode == 110) {

                FragmentActivity fragmentActivity = getActivity();

                if (fragmentActivity == null) {
                    return;
                }

                ((HomeActivity)fragmentActivity).onTextSizeChanged();
            }
        }
    }

    /**
     * Redraws the header from the stored login state. When logged in it uses the "New_Login" JSON
     * written after the backend login, otherwise it resets to the placeholder name and logo and
     * shows both login controls.
     */
    private void setLoginState() {
        if (AppHelper.isLogined()) {
            NewLoginBean newLoginBean = GSON.toObject(SharePreferenceU.read("New_Login", ""), NewLoginBean.class);

            // An empty head image URL falls back to the bundled logo, so the avatar never loads an
            // empty address.
            if (newLoginBean.getHeadimgurl().equals("")) {
                Glide.with(this).load(R.mipmap.logo).into(avatarImageView);
            } else {
                Glide.with(this).load(newLoginBean.getHeadimgurl()).into(avatarImageView);
            }
            logintext_01.setText(newLoginBean.getNickname());

            // Both login controls are hidden while a session exists, so their logout branch in
            // onClick applies only when they are visible.
            logintext.setVisibility(View.GONE);
            wexin.setVisibility(View.GONE);
        } else {
            logintext_01.setText("姓名");
            avatarImageView.setImageResource(R.mipmap.logo);

            if (logintext.getVisibility() == View.GONE) {
                logintext.setVisibility(View.VISIBLE);
            }

            if (wexin.getVisibility() == View.GONE) {
                wexin.setVisibility(View.VISIBLE);
            }

            logintext.setText("一键登录");
        }
    }

    /**
     * Opens the given screen with extra "type" = 0 only while logged in, otherwise it shows a
     * login-required toast.
     */
    private void checkLoginLaunch(Class<? extends Activity> activity) {
        if (AppHelper.isLogined()) {
            Intent intent = new Intent(getActivity(), activity);
            intent.putExtra("type", 0);
            startActivity(intent);
        } else {
            AlertUtils.getsingleton().toast("请先登录");
        }
    }

    /**
     * Being sticky, this also fires right after registration in onCreateView with the most recent
     * EventLogin posted anywhere in the app. Only the refresh matters, since the event's flag is
     * logged, not used.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void syncLoginState(EventLogin event) {
        LogUtils.i("jflkdsjaoie", event.getIsLogind() + "");
        setLoginState();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void login(EventBusLogin event) {
        setLoginState();
    }

    /**
     * Not sticky, so only icon changes posted while the fragment is registered reach the avatar. A
     * later setLoginState redraws from the stored profile instead.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void syncIcon(EventBusIconBean event) {
        Glide.with(this).load(event.getIcon()).into(avatarImageView);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void syncName(EventBusNameBean event) {
        logintext_01.setText(event.getName());
    }

    /**
     * Dismissing here keeps a pending version-check dialog from outliving the fragment.
     * Unregistering pairs with the single registration done on first inflation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Kept in a field so the dialog's click listener can pass the parsed response to HomeActivity
     * or to the download service.
     */
    public AppVersion appVersion;
    private static final int REQUEST_CODE_DOWNLOAD_APK = 0x66;

    /**
     * Shows a loading dialog, then posts to the version endpoint. The dialog is dismissed on both
     * success and error.
     */
    private void checkVersion() {
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
        OkHttpUtils.post()
                .url("https://api.example/version")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Log.e("onResponse: ",response );
                            appVersion = GSON.toObject(response, AppVersion.class);
                            // Only a response whose code is 1 counts as a valid check. Only then
                            // is the check time recorded and the build numbers compared.
                            if (appVersion != null && appVersion.getCode() == 1) {

                                AppHelper.setApkVersionCheckTime();
                                if (appVersion.getData() != null) {
                                    // The first entry of the release list is taken as the latest.
                                    // Example: with localVersion 5, an itemid of 6 opens the
                                    // update dialog and an itemid of 5 shows the up-to-date toast.
                                    // An empty list throws, and the catch below reports a parse
                                    // error.
                                    if (Constant.Version.localVersion < appVersion.getData().getLists().get(0).getContents().getItemid()) {
                                        String content = appVersion.getData().getLists().get(0).getContents().getContent();
                                        // The release notes arrive wrapped in paragraph tags,
                                        // which are stripped so the dialog shows plain text.
                                        content = content.replace("<p>", "").replace("</p>", "");


                                        AlerDialog alerDialog = new AlerDialog(getActivity(), content, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                final String[] permissions = {MineFrament.this.mPermissions[0], MineFrament.this.mPermissions[1]};
                                                // A non-empty result means a storage permission is
                                                // still missing. The parsed version is left on
                                                // HomeActivity, and the permissions are requested
                                                // with code 103 instead of downloading now.
                                                if (PermissionUtil.checkPermissionArray(getActivity(), permissions).length != 0) {
                                                    ((HomeActivity) getActivity()).appVersion = appVersion;
                                                    PermissionUtil.requestPermissionsWrapper(getActivity(), permissions, 103);
                                                } else {
                                                    Toast.makeText(getActivity(), "正在下载中....", Toast.LENGTH_LONG).show();
                                                    Intent intent = new Intent(getActivity(), ApkDownloadService.class);
                                                    // The service receives the whole version response as
                                                    // JSON under "EXTRA", serialized from the same
                                                    // object that was parsed above.
                                                    intent.putExtra("EXTRA", GSON.toJson(appVersion));
                                                    getActivity().startService(intent);
                                                }
                                            }
                                        });
                                        alerDialog.show();
                                    } else {
                                        Log.e("发你", "999");
                                        AlertUtils.getsingleton().toast(getString(R.string.currentisnewestverion));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e("onResponse: ",e.toString() );
                            AlertUtils.getsingleton().toast("数据解析异常");
                        }
                    }
                });
    }
}
