/*
 * Runs a one-key phone login. On create it starts a frame animation, applies the auth page theme
 * and opens the SDK's authorization page. The SDK's login result goes to dataProcessing, which
 * exchanges the returned token for an access token and then fetches the user profile with it. All
 * network callbacks share the animation view and drawable, and each stops the animation when its
 * path ends. Failure codes from the SDK open MianMiLoginActivity instead of finishing this screen.
 */
package com.lornelor.xwzx.m_mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.lornelor.xwzx.AppHelper;
import com.lornelor.xwzx.Constant;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.EventLogin;
import com.lornelor.xwzx.model.mybeans.Login;
import com.lornelor.xwzx.model.mybeans.User;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.utils.ConfigUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

/**
 * 一键登录界面
 */
public class OnekeyLoginActivity extends Activity {

    /**
     * Loading view shown while the auth page opens and while login requests run. Its background
     * must be an AnimationDrawable, or the cast in onCreate throws ClassCastException.
     */
    private View animImg;
    private AnimationDrawable animationDrawable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onkey_login);
        animImg = findViewById(R.id.animImg);
        animationDrawable = (AnimationDrawable) animImg.getBackground();
        animationDrawable.start();
        // The theme is applied before the next call opens the auth page.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getCJSConfig(this));
        // The first listener reports whether the auth page opened; the second reports the outcome
        // of the login made on that page.
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
                    @Override
                    public void getOpenLoginAuthStatus(int code, String result) {
                        // The loading animation only covers the wait for the auth page, so it
                        // stops whatever the code. Any code other than 1000 opens
                        // MianMiLoginActivity, while this activity stays open.
                        animationDrawable.stop();
                        animImg.setVisibility(View.INVISIBLE);
                        if (code!=1000)
                        {
                            startActivity(new Intent(OnekeyLoginActivity.this,MianMiLoginActivity.class));
                        }
                        Log.e("VVV",  "getAuthCode=" + code + "result="+result);
                    }
                }, new OneKeyLoginListener() {
                    @Override
                    public void getOneKeyLoginStatus(int code, String result) {
                        dataProcessing( code,  result);
                    }
                }
        );
    }

    /**
     * Codes 1000 and 1011 both go on to token parsing, and any other code opens
     * MianMiLoginActivity. A parse failure leaves token null. A null or empty token ends here with
     * no request and no message.
     */
    private void dataProcessing(int code, String result)
    {
        LogUtils.e("VVV", "一键登录code=" + code);
        if (code != 1000&&code!=1011) {
            startActivity(new Intent(this, MianMiLoginActivity.class));
        } else {
            AppHelper.Token token=null;
            LogUtils.e("VVV", "666");
            try
            {
                token = GSON.toObject(result, AppHelper.Token.class);
            }
            catch (Exception e)
            {
                LogUtils.e("VVV", "666");
            }
            if (token != null && !TextUtils.isEmpty(token.getToken())) {
                // Restarts the animation, which stopped when the auth page opened, so it covers
                // the two network requests.
                animImg.setVisibility(View.VISIBLE);
                animationDrawable.start();
                // Password grant in which the SDK token is sent as the username. The password is
                // "android," followed by the channel constant.
                OkHttpUtils.post().url("https://gateway.example/uua/oauth/token")
                        .addParams("grant_type", "password")
                        .addParams("client_id", "YOUR_CLIENT_ID")
                        .addParams("client_secret", "YOUR_CLIENT_SECRET")
                        .addParams("username", token.getToken())
                        .addParams("password", new StringBuffer().append("android").append(",").append(Constant.Version.channel).toString())
                        .addParams("domain", "c")
                        .addParams("authenticationType", "shanyan")
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AlertUtils.getsingleton().toast("登录失败，请检查您的网络");
                        animationDrawable.stop();
                        animImg.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try
                        {
                            // A reply that fails to parse, or parses to null so that getCode
                            // throws, reaches the catch below and shows a parse-error toast. A
                            // non-zero code shows a generic failure toast, and the screen stays
                            // open.
                            Login login = GSON.toObject(response, Login.class);
                            if (login.getCode() == 0) {
                                // The access token is sent both in the Bearer header and as the
                                // token parameter.
                                OkHttpUtils.get().url("https://gateway.example/userc/user/getUserInfoByToken").addHeader("Authorization", "Bearer " + login.getAccess_token())
                                        .addParams("tenantId", "DXNews").addParams("token", login.getAccess_token()).build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // A failed profile fetch still closes the auth page and
                                        // this activity, but it neither saves the login nor sets
                                        // RESULT_OK.
                                        animationDrawable.stop();
                                        animImg.setVisibility(View.INVISIBLE);
                                        LogUtils.e("onError: ", e.getMessage());
                                        OneKeyLoginManager.getInstance().finishAuthActivity();
                                        OnekeyLoginActivity.this.finish();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        animationDrawable.stop();
                                        animImg.setVisibility(View.INVISIBLE);
                                        LogUtils.e("onResponse: ", response);
                                        Toast.makeText(OnekeyLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                        // The login time is stamped before AppHelper.setLoginIn
                                        // stores login and user. EventLogin is posted next, and
                                        // only then are both screens closed with RESULT_OK.
                                        User user = GSON.toObject(response, User.class);
                                        login.setLoginTime(System.currentTimeMillis());
                                        AppHelper.setLoginIn(login, user);
                                        EventBus.getDefault().post(new EventLogin("yes"));
                                        OneKeyLoginManager.getInstance().finishAuthActivity();
                                        OnekeyLoginActivity.this.setResult(RESULT_OK);
                                        OnekeyLoginActivity.this.finish();
                                    }
                                });
                            } else {
                                animationDrawable.stop();
                                animImg.setVisibility(View.INVISIBLE);
                                AlertUtils.getsingleton().toast("登录失败");
                            }
                        }
                        catch (Exception e)
                        {
                            animationDrawable.stop();
                            animImg.setVisibility(View.INVISIBLE);
                            AlertUtils.getsingleton().toast("数据解析异常");
                        }

                    }
                });
            }
        }
    }
    public static class Token
    {
        private String token;
        public String getToken() {
            return token;
        }
        public void setToken(String token) {
            this.token = token;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
