/*
 * Lets a signed-in user change the password by giving the old one and the new one twice. onClick
 * checks the three trimmed fields locally, then posts the old password, the new password and the
 * stored user id, with the stored access token sent as a Bearer header. The reply's code decides
 * the outcome: 0 shows a dialog that closes the screen, and 610 clears the login and sends the
 * user to log in. An HTTP error whose text holds 401 does the same logout, and any other reply
 * code shows a failure toast.
 */
package com.lornelor.xwzx.m_mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.lornelor.xwzx.AppHelper;
import com.lornelor.xwzx.BaseActivity;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.model.mybeans.Result;
import com.lornelor.xwzx.personview.AlerDialog;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;
import com.lornelor.xwzx.widgets.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 通过原密码修改密码 界面
 */
public class ChangePwdbyPwdActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Bound once in onCreate from the layout; onClick reads them again on every tap of the commit
     * button.
     */
    private EditText oldPwdEdit,newPwdEdit,confirmPwdEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwdby_pwd);

        oldPwdEdit = (EditText) findViewById(R.id.pwdedit);
        newPwdEdit = (EditText) findViewById(R.id.pwdedit1);
        confirmPwdEdit = (EditText) findViewById(R.id.pwdedit2);

        findViewById(R.id.commitText).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commitText) {// 完成
            // Trimming means input made only of spaces counts as empty below, and leading or
            // trailing spaces are never sent as part of a password.
            String oldpwd = oldPwdEdit.getText().toString().trim();// 原密码
            String newpwd = newPwdEdit.getText().toString().trim();// 新密码
            String confirmpwd = confirmPwdEdit.getText().toString().trim();// 第二次确认密码

            if (TextUtils.isEmpty(oldpwd) || TextUtils.isEmpty(newpwd)
                    || TextUtils.isEmpty(confirmpwd)) {
                AlertUtils.getsingleton().toastCenter("请输入密码");
                return;
            } else {
                // On a mismatch only the two new-password fields are cleared, so the old password
                // stays typed, and no request is sent.
                if (!confirmpwd.equals(newpwd)) {
                    AlertUtils.getsingleton().toastCenter("输入的两次密码不相同，请再次输入");
                    newPwdEdit.setText("");
                    confirmPwdEdit.setText("");
                    return;
                } else {
                    // The loading dialog is dismissed first in both callbacks, so it closes
                    // whether the request fails or returns.
                    final LoadingDialog loadingDialog=new LoadingDialog(this);
                    loadingDialog.show();
                    OkHttpUtils.post()
                            .url("https://gw.backend.example/userc/user/updatePassword")
                            .addHeader("Authorization","Bearer "+SharePreferenceU.getAccess_token())
                            .addParams("oldPassword",oldpwd)
                            .addParams("id",SharePreferenceU.getUserId())
                            .addParams("newPassword",newpwd)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    loadingDialog.dismiss();
                                    // A 401 is found by searching the exception text, so any error
                                    // whose message contains those digits logs the user out; other
                                    // errors are only logged and the form stays as typed.
                                    String error = e.toString();
                                    Log.e("错误", error);
                                    if (error.contains("401")){
                                        AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                                        AppHelper.cleanLoginState();
                                        AppHelper.jumpLogin(ChangePwdbyPwdActivity.this);
                                    }
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.e("呵呵呵呵", response);
                                    loadingDialog.dismiss();
                                    // Only the numeric code of the parsed Result is read; its
                                    // other fields are not used here.
                                    Result result=GSON.toObject(response,Result.class);
                                    if (result.getCode()==0){
                                        // The screen finishes only when the user taps the dialog
                                        // button, which closes both the dialog and the activity.
                                        AlerDialog alerDialog=new AlerDialog(ChangePwdbyPwdActivity.this, "密码修改成功", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                               ChangePwdbyPwdActivity.this.finish();
                                            }
                                        });
                                        alerDialog.show();
                                    }else if (result.getCode()==610){
                                        AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                        AppHelper.cleanLoginState();
                                        AppHelper.jumpLogin(ChangePwdbyPwdActivity.this);
                                    }else{
                                        AlertUtils.getsingleton().toast("密码修改失败");
                                    }

                                }
                            });

                }
            }
        }
    }
}
