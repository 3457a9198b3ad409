/*
 * Lets the user write a text message and post it to a feedback endpoint. onCreate reads the
 * message type from the launching intent, keeps "0" when that extra is missing or empty, and picks
 * the screen title from it. onClick sends the trimmed text with that type and the stored access
 * token, and shows a loading dialog until the request returns. An expired login is detected either
 * as "401" in the error text or as code 610 in the response; it clears the login state and opens
 * the login screen.
 */
package com.lornelor.xwzx.m_mine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.lornelor.xwzx.AppHelper;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.model.mybeans.Result;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;
import com.lornelor.xwzx.widgets.LoadingDialog;
import com.lornelor.xwzx.widgets.TitleLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class UserfeedbackActivity extends AppCompatActivity implements View.OnClickListener {
    private TitleLayout titleLayout;
    private EditText editText;

    /**
     * Sent as the "type" parameter; "0" selects the feedback title and every other value selects
     * the message title.
     */
    String type = "0";//        留言的类型 获取失败默认作为意见反馈
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userfeedback);
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        findViewById(R.id.commitbtn).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.edittext);
         //        留言的类型 获取失败默认作为意见反馈
        String type_ = getIntent().getStringExtra("EXTRA_TYPE");
        // A null or empty extra leaves the default "0", so such a launch is treated as feedback.
        if(!TextUtils.isEmpty(type_)){
            type = type_;
        }
        if(type.equals("0")){
//            意见反馈
            titleLayout.setTitleText("意见反馈");
        }else{
            titleLayout.setTitleText("留言");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commitbtn:
                String content = editText.getText().toString().trim();
                // The text is trimmed before this check, so input of only spaces gets the toast
                // and no request is sent.
                if (TextUtils.isEmpty(content)) {
                    AlertUtils.getsingleton().toast("请填写内容后再提交");
                    return;
                }
                // Each callback dismisses this dialog, so it closes whether the request fails or
                // succeeds.
                LoadingDialog loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
                OkHttpUtils
                        .post()
                        .url("https://gw.feedback.example/newsapp/feedback/addFeedback")
                        .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                        .addParams("content", content)
                        .addParams("tenantId", "YOUR_TENANT_ID")
                        .addParams("type", type)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                String erro = e.toString();
                                loadingDialog.dismiss();
                                Log.e("错误", erro);
                                // The expiry check matches "401" anywhere in the exception's text;
                                // any other error is only logged, and the user stays on the form
                                // with the text kept.
                                if(erro.contains("401")){
                                    AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                    AppHelper.cleanLoginState();
                                    AppHelper.jumpLogin(UserfeedbackActivity.this);
                                }
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("呵呵呵呵", response);
                                loadingDialog.dismiss();
                                Result result = GSON.toObject(response, Result.class);
                                // Only code 0 closes the screen; codes other than 0 and 610 leave
                                // the form open with no message.
                                if (result.getCode() == 0) {
                                    AlertUtils.getsingleton().toast("留言成功");
                                    finish();
                                } else if (result.getCode() == 610) {
                                    AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                    AppHelper.cleanLoginState();
                                    AppHelper.jumpLogin(UserfeedbackActivity.this);
                                }
                            }
                        });
                break;
        }
    }
}
