/*
 * Shows and edits the signed-in user's profile: avatar, nickname, signature, gender, birthday and
 * city. onCreate first fills the views from the cached login JSON and the stored signature, then
 * overwrites them when NetUtils.syncUserInfo returns the server's User. Each edit opens a dialog,
 * updates its view at once and sends that one field through updateUserInfo. An avatar change goes
 * through pick, after a permission check, or through camera capture, then the system crop
 * activity, then uploadBitmap, which uploads a JPEG and sends the returned URL as the icon field.
 * The fields curAction, headOriginName, headCropedName and headCropedUri carry state between these
 * steps, so the permission and activity-result callbacks know what to do next.
 */
package com.lornelor.xwzx.m_mine;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.lornelor.xwzx.AppHelper;
import com.lornelor.xwzx.BaseActivity;
import com.lornelor.xwzx.Constant;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.bean.BaseEntity;
import com.lornelor.xwzx.bean.EventBusLogin;
import com.lornelor.xwzx.bean.FileBean;
import com.lornelor.xwzx.bean.NewLoginBean;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.m_share.utils.FileUtils;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.m_share.utils.NativeImageLoader;
import com.lornelor.xwzx.m_share.utils.NetUtils;
import com.lornelor.xwzx.m_share.utils.PermissionUtil;
import com.lornelor.xwzx.model.EventBusIconBean;
import com.lornelor.xwzx.model.EventBusJJBean;
import com.lornelor.xwzx.model.EventBusNameBean;
import com.lornelor.xwzx.model.mybeans.Result;
import com.lornelor.xwzx.model.mybeans.UpdateUserInfo;
import com.lornelor.xwzx.model.mybeans.User;
import com.lornelor.xwzx.personview.AlerDialog;
import com.lornelor.xwzx.personview.AvatarImageView;
import com.lornelor.xwzx.personview.ScreenUtils;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;
import com.lornelor.xwzx.widgets.LoadingDialog;
import com.lornelor.xwzx.widgets.StrInputDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

public class PersonalinfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the three image activities; the pick and capture codes are also stored in
     * curAction so onRequestPermissionsResult knows which step to resume once permissions are
     * granted.
     */
    private static final int REQUEST_CODE_IMG_PICK = 1;
    private static final int REQUEST_CODE_IMG_CAPTURE = 2;
    private static final int REQUEST_CODE_IMG_CROP = 3;
    /**
     * 个人信息
     */
    AvatarImageView headimg;
    TextView nicktext, birthText;
    private TextView signaturetext, gendertext, regiontext;
    /**
     * Parsed from the "New_Login" preference; a new nickname or avatar URL is set on it and the
     * whole object is serialized back to that preference after the server accepts the change.
     */
    NewLoginBean newLoginBean;
    LoadingDialog loadingDialog;
    /**
     * Checked together before the avatar flow starts; only the ones still missing are requested.
     */
    String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        SharePreferenceU.initPrefers(this);
        // Fields of newLoginBean are read below without a null check, so onCreate expects this
        // preference to already hold a login record.
        newLoginBean = GSON.toObject(SharePreferenceU.read("New_Login", ""), NewLoginBean.class);
        setContentView(R.layout.activity_personinformation);
        ScreenUtils.setStatusBarWhite(this);
        // Registered here and unregistered in onDestroy; because syncSignature is a sticky
        // subscriber, the last EventBusJJBean posted before this screen opened is delivered right
        // away.
        EventBus.getDefault().register(this);
        //顶部栏
        findViewById(R.id.backimg).setOnClickListener(this);
        headimg = findViewById(R.id.logotext);
        headimg.setOnClickListener(this);
        nicktext = findViewById(R.id.nicktext);
        signaturetext = findViewById(R.id.signaturetext);
        gendertext = findViewById(R.id.gendertext);
        birthText = findViewById(R.id.birthtext);
        regiontext = findViewById(R.id.regiontext);

        findViewById(R.id.nicklayout).setOnClickListener(this);
        findViewById(R.id.signaturelayout).setOnClickListener(this);
        findViewById(R.id.genderlayout).setOnClickListener(this);
        findViewById(R.id.birthlayout).setOnClickListener(this);
        findViewById(R.id.regionlayout).setOnClickListener(this);
        findViewById(R.id.login_text).setOnClickListener(this);

        // Cached avatar URL; an empty one falls back to the app logo, while setUserData uses
        // avatar_default for the same case once the server data arrives.
        String iconUrl = newLoginBean.getHeadimgurl();
        if (TextUtils.isEmpty(iconUrl)) {
            headimg.setImageResource(R.mipmap.logo);
        } else {
            Glide.with(PersonalinfoActivity.this).load(iconUrl)
                    .apply(smallpics).into(headimg);
        }
        nicktext.setText(newLoginBean.getNickname());
        signaturetext.setText(SharePreferenceU.read("USER_SIGN", ""));
        // Gender and birthday start with fixed defaults and keep them until setUserData writes the
        // server values.
        gendertext.setText("男");
        birthText.setText("1990-01-01");
        regiontext.setText(newLoginBean.getCity());
        // The date picker opens on today; after a valid pick, mYear, mMonth and mDay hold the
        // chosen date (month zero-based), so the next open starts there.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // The result is cast to User, so the listener depends on syncUserInfo delivering a User.
        NetUtils.syncUserInfo(new NetUtils.OnResultListener() {
            @Override
            public void onDataFormatSuc(Result result) {
                setUserData((User) result);
            }
        });

    }


    /**
     * Keeps the signature view in step with signature edits posted as EventBusJJBean from
     * elsewhere.
     */
    @Subscribe(sticky = true)
    public void syncSignature(EventBusJJBean event) {
        signaturetext.setText(event.jianjie);
    }

    /**
     * Overwrites every profile view with server values. The gender code "1" shows 男 and any other
     * non-null code shows 女; a null gender leaves the current text unchanged.
     */
    private void setUserData(User user) {
        User.ResultBean resultBean = user.getResult();
        if (TextUtils.isEmpty(resultBean.getIcon())) {
            headimg.setImageResource(R.drawable.avatar_default);
        } else {
            Glide.with(PersonalinfoActivity.this).load(resultBean.getIcon()).apply(smallpics).into(headimg);
        }
        nicktext.setText(resultBean.getNickname());
        if (resultBean.getGender() != null) {
            gendertext.setText(sex_man.equals(resultBean.getGender()) ? "男" : "女");
        }
        regiontext.setText(resultBean.getCity());
        signaturetext.setText(resultBean.getSign());
        birthText.setText(resultBean.getBirthday());
    }

    /**
     * One dialog is shared by the city, nickname and signature edits; each click resets its title
     * and replaces its confirm listener, so only the field opened last is updated.
     */
    StrInputDialog strInputDialog;
    int mYear, mMonth, mDay;
    /**
     * -1 means no image action is pending; otherwise it holds REQUEST_CODE_IMG_PICK or
     * REQUEST_CODE_IMG_CAPTURE.
     */
    int curAction = -1;
    /**
     * Gender codes sent to the server under the "gender" key and compared against in setUserData.
     */
    String sex_man = "1";
    String sex_woman = "0";
    AlerDialog alerDialog;
    /**
     * Avatar loads are cached on disk in every form, show a default head while loading and are
     * decoded at 300x300 with fit-center scaling.
     */
    protected RequestOptions smallpics = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.minehead_default).override(300, 300).fitCenter();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimg:
                finish();
                break;
            case R.id.logotext:
                curAction = REQUEST_CODE_IMG_PICK;
                // checkPermissionArray returns the permissions not yet granted; an empty array
                // goes straight to pick, otherwise the request uses code 0 and
                // onRequestPermissionsResult resumes through curAction.
                String[] missing = PermissionUtil.checkPermissionArray(this, permissions);
                if (missing.length != 0) {
                    PermissionUtil.requestPermissionsWrapper(this, missing, 0);
                } else {
                    pick();
                }
                break;
            case R.id.genderlayout:
                final AlertDialog sexDialog = new AlertDialog.Builder(PersonalinfoActivity.this).create();
                View sexview = View.inflate(PersonalinfoActivity.this, R.layout.dialog_sex_choose, null);
                ((RadioGroup) sexview.findViewById(R.id.root)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Any selection closes the dialog; every id other than man_radiobtn is
                        // treated as female.
                        sexDialog.dismiss();
                        String sex = "";
                        if (checkedId == R.id.man_radiobtn) {
                            sex = sex_man;
                        } else {
                            sex = sex_woman;
                        }
                        // The view changes before the server replies, and a failed update does not
                        // restore the old text.
                        gendertext.setText(sex.equals(sex_man) ? "男" : "女");
                        updateUserInfo("gender", sex);
                    }
                });
                sexDialog.setView(sexview);
                sexDialog.show();
                break;

            case R.id.regionlayout:
                if (strInputDialog == null) {
                    strInputDialog = new StrInputDialog(PersonalinfoActivity.this);
                }
                strInputDialog.resetTitle("修改城市");
                strInputDialog.setConfirm(new StrInputDialog.ConfirmListener() {
                    @Override
                    public void onComfirm(String content) {
                        strInputDialog.dismiss();
                        regiontext.setText(content);
                        updateUserInfo("city", content);
                    }
                });
                strInputDialog.show();
                break;
            case R.id.nicklayout:
                if (strInputDialog == null) {
                    strInputDialog = new StrInputDialog(PersonalinfoActivity.this);
                }
                strInputDialog.resetTitle("修改昵称");
                strInputDialog.setConfirm(new StrInputDialog.ConfirmListener() {
                    @Override
                    public void onComfirm(String content) {
                        strInputDialog.dismiss();
                        // The cached bean changes now, but it is written to preferences only when
                        // updateUserInfo gets code 0.
                        newLoginBean.setNickname(content);
                        nicktext.setText(content);
                        updateUserInfo("nickname", content);
                    }
                });
                strInputDialog.show();
                break;
            case R.id.signaturelayout:
                if (strInputDialog == null) {
                    strInputDialog = new StrInputDialog(PersonalinfoActivity.this);
                }
                strInputDialog.resetTitle("修改个人简介");
                strInputDialog.setConfirm(new StrInputDialog.ConfirmListener() {
                    @Override
                    public void onComfirm(String content) {
                        strInputDialog.dismiss();
                        signaturetext.setText(content);
                        updateUserInfo("sign", content);
                    }
                });
                strInputDialog.show();
                break;
            case R.id.birthlayout:
                // Opens on mYear/mMonth/mDay; validation and the upload happen in mdateListener.
                DatePickerDialog dialog = new DatePickerDialog(this,
                        mdateListener, mYear, mMonth, mDay);
                dialog.show();
                break;
            case R.id.login_text:
                // Logging out clears the stored login, tells subscribers through EventBusLogin and
                // closes this screen.
                AppHelper.cleanLoginState();
                EventBus.getDefault().post(new EventBusLogin());
                finish();
                break;
        }
    }

    //显示Dialog的DatePickerDialog的监听器
    private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Calendar.set keeps the time of day from getInstance, so picking today gives a time
            // just before currentTimeMillis and passes, while any later day is rejected.
            Calendar c = Calendar.getInstance();
            c.set(year, monthOfYear, dayOfMonth);
            if (c.getTimeInMillis() > System.currentTimeMillis()) {
                AlertUtils.getsingleton().toast("日期不正确");
                return;
            }
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            StringBuilder sb = new StringBuilder();
            // Builds the date without zero padding: year 1995, monthOfYear 2, day 7 gives
            // "1995-3-7", with the month shifted from zero-based to one-based.
            sb.append(mYear).append("-");
            sb.append((mMonth + 1)).append("-").append(mDay);

            birthText.setText(sb);
            updateUserInfo("birthday", sb.toString());
        }
    };

    //修改的一项资料提交到账户，处理方式同头像
    private void updateUserInfo(final String key, final String value) {
        loadingDialog.show();
        OkHttpUtils.post().url("https://gw.newsclient.example/userc/user/updateUserInfo")
                .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                .addParams("id", SharePreferenceU.getUserId())
                .addParams(key, value)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                String error = e.toString();
                if (error.contains("401")) {
                    AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                    AppHelper.cleanLoginState();
                    AppHelper.jumpLogin(PersonalinfoActivity.this);
                } else {
                    AlertUtils.getsingleton().toast(error);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                try {
                    UpdateUserInfo updateUserInfo = GSON.toObject(response, UpdateUserInfo.class);
                    if (updateUserInfo.getCode() == 0) {
                        // Only a nickname is kept locally and broadcast through EventBusNameBean;
                        // the other fields are only sent to the server.
                        if ("nickname".equals(key)) {
                            SharePreferenceU.write("New_Login", GSON.toJson(newLoginBean));
                            EventBus.getDefault().post(new EventBusNameBean(value));
                        }
                    } else if (updateUserInfo.getCode() == 610) {
                        AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                        AppHelper.cleanLoginState();
                        AppHelper.jumpLogin(PersonalinfoActivity.this);
                    } else {
                        AlertUtils.getsingleton().toast("资料修改失败");
                    }
                } catch (Exception e1) {
                    //修改资料失败
                    AlertUtils.getsingleton().toast("资料修改失败");
                }
            }
        });
    }


    /**
     * Opens the gallery for images; the chosen URI comes back in onActivityResult under
     * REQUEST_CODE_IMG_PICK and goes on to cropPhoto.
     */
    private void pick() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, REQUEST_CODE_IMG_PICK);
    }

    private void checkAndCapture() {
        FileUtils.ensureImgDir();
        File imgFile = new File(Constant.File.IMG_DIR, headOriginName);
        if (imgFile.exists()) {
            imgFile.delete();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, "com.lornelor.xwzx.fileprovider", imgFile);
        } else {
            uri = Uri.fromFile(imgFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CODE_IMG_CAPTURE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * For each denied permission: if the system will no longer show a prompt, a dialog offers the
     * settings page or closes the screen; otherwise the whole request is repeated and this call
     * returns. When nothing was denied, including an empty result, the pending curAction is
     * resumed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> noPermission = new ArrayList<String>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                noPermission.add(permissions[i]);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    //去提示用户开启存储
                    if (alerDialog == null) {
                        alerDialog = new AlerDialog(this, "请授予必要权限,否则应用可能无法正常使用",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        //跳转设置页
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        // Opens this app's details page in system settings and
                                        // closes the profile screen, so the flow restarts after
                                        // the user returns.
                                        startActivityForResult(intent, 0);
                                        PersonalinfoActivity.this.finish();
                                    }
                                }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                PersonalinfoActivity.this.finish();
                            }
                        });
                    }
                    if (!alerDialog.isShowing()) {
                        alerDialog.show();
                    }
                } else if (permissions != null && permissions.length != 0) {
                    PermissionUtil.requestPermissionsWrapper(this, permissions, 0);
                    return;
                }
            }
        }
        if (noPermission.size() == 0) {
            if (curAction == REQUEST_CODE_IMG_PICK) {
                pick();
            } else if (curAction == REQUEST_CODE_IMG_CAPTURE) {
                checkAndCapture();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Routes each image result to the next step: a picked or captured image goes to cropPhoto,
        // and a crop result is decoded and uploaded.
        switch (requestCode) {
            case REQUEST_CODE_IMG_PICK:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // If the crop intent throws a RuntimeException (for example
                        // ActivityNotFoundException when no crop activity exists), the picked
                        // image is decoded to a thumbnail of up to 500x500 and uploaded without
                        // cropping.
                        cropPhoto(data.getData());
                    } catch (RuntimeException e) {

                        Bitmap bitmap = NativeImageLoader.getInstance(this).decodeThumbBitmapFromUri(data.getData(),500,500);
                        if (bitmap != null) {
                            uploadBitmap(bitmap);
                        }
                    }
                }
                break;
            case REQUEST_CODE_IMG_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // Rebuilds the same camera.jpg target used by checkAndCapture, using the same
                    // URI rule for the API level.
                    File tmpImg = new File(Constant.File.IMG_DIR, headOriginName);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(this, "com.lornelor.xwzx.fileprovider", tmpImg);
                    } else {
                        uri = Uri.fromFile(tmpImg);
                    }
                    cropPhoto(uri);
                }
                break;
            case REQUEST_CODE_IMG_CROP:
                // The crop result is read from headCropedUri, set in cropPhoto, and not from the
                // returned intent; if decoding fails, bitmap stays null and uploadBitmap shows its
                // "cannot get image" toast.
                if (data != null) {
                    Bitmap bitmap = null;
                    try {
                        InputStream in = getContentResolver().openInputStream(headCropedUri);
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    uploadBitmap(bitmap);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Two chained requests: the bitmap is written as a quality-100 JPEG and uploaded, and on code
     * 0 the returned file path becomes the icon URL sent through updateUserInfo. The loading
     * dialog stays up across both requests, and each final branch dismisses it.
     */
    private void uploadBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            LogUtils.i("Jfdklsjalkfda", bitmap.getHeight() + "==" + bitmap.getWidth());
            FileUtils.ensureImgDir();
            // This is the same crop_head.jpg the crop step wrote; the image is already decoded in
            // memory, so deleting and rewriting the file loses nothing.
            File tarimg = new File(Constant.File.IMG_DIR, headCropedName);
            if (tarimg.exists()) {
                tarimg.delete();
            }

            try {
                FileOutputStream fos = new FileOutputStream(tarimg);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            //开始上传
            loadingDialog.show();
            OkHttpUtils.post().url("http://upload.newsclient.example/basefile/upload")
                    .addParams("fileRefId", "DXNews")
                    .addFile("file", tarimg.getName(),
                            tarimg).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    String error = e.toString();
                    loadingDialog.dismiss();
                    Log.e("错误", error);
                    AlertUtils.getsingleton().toast("头像修改失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.e("ewqgthwr", response);
                    try {
                        BaseEntity<FileBean> fileBeanBaseEntity = GSON.toObject(response,
                                new TypeToken<BaseEntity<FileBean>>() {
                                }.getType());
                        if (fileBeanBaseEntity.getCode() == 0) {
                            //上传成功 通知上传头像
                            final String imgUrl = "http://res.newsclient.example"
                                    + fileBeanBaseEntity.getResult().getFilePath();
                            OkHttpUtils.post().url("https://gw.newsclient.example/userc/user/updateUserInfo")
                                    .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                                    .addParams("id", SharePreferenceU.getUserId())
                                    .addParams("icon", imgUrl)
                                    .build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    loadingDialog.dismiss();
                                    String error = e.toString();
                                    Log.e("错误", error);
                                    if (error.contains("401")) {
                                        AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                        AppHelper.cleanLoginState();
                                        AppHelper.jumpLogin(PersonalinfoActivity.this);
                                    } else {
                                        AlertUtils.getsingleton().toast(error);
                                    }
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    LogUtils.e("ewqgthwr", response);
                                    loadingDialog.dismiss();
                                    UpdateUserInfo updateUserInfo;
                                    try {
                                        updateUserInfo = GSON.toObject(response, UpdateUserInfo.class);
                                        if (updateUserInfo.getCode() == 0) {
                                            // On success the URL is saved under USER_ICON and
                                            // inside the cached login bean, and other screens are
                                            // told through EventBusIconBean.
                                            SharePreferenceU.write("USER_ICON", imgUrl);
                                            newLoginBean.setHeadimgurl(imgUrl);
                                            SharePreferenceU.write("New_Login", GSON.toJson(newLoginBean));
                                            // Shows the local bitmap already in memory instead of
                                            // loading the new URL.
                                            headimg.setImageBitmap(bitmap);
                                            //发送头像修改事件
                                            EventBus.getDefault().post(new EventBusIconBean(imgUrl));
                                        } else if (updateUserInfo.getCode() == 610) {
                                            AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                            AppHelper.cleanLoginState();
                                            AppHelper.jumpLogin(PersonalinfoActivity.this);
                                        } else {
                                            AlertUtils.getsingleton().toast("头像修改失败");
                                        }
                                    } catch (Exception e1) {
                                        //上传头像失败
                                        AlertUtils.getsingleton().toast("头像修改失败");
                                    }
                                }
                            });
                        } else if (fileBeanBaseEntity.getCode() == 610) {
                            loadingDialog.dismiss();
                            AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                            AppHelper.cleanLoginState();
                            AppHelper.jumpLogin(PersonalinfoActivity.this);
                        } else {
                            loadingDialog.dismiss();
                            AlertUtils.getsingleton().toast("头像修改失败");
                        }
                    } catch (Exception w) {
                        //上传图片出错，不进行再次提交更换头像
                        loadingDialog.dismiss();
                        AlertUtils.getsingleton().toast("头像修改失败");
                    }
                }
            });
        } else {
            AlertUtils.getsingleton().toast("无法获取图片");
        }
    }

    /**
     * Set by cropPhoto and read when the crop result arrives, so it always points to the file the
     * last crop was asked to write.
     */
    Uri headCropedUri;
    String headCropedName = "crop_head.jpg";

    /**
     * Sends the system crop intent for a square crop scaled to 300x300, with the JPEG written to
     * crop_head.jpg in the image directory. The result returns under REQUEST_CODE_IMG_CROP.
     */
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);

        FileUtils.ensureImgDir();
        headCropedUri = Uri.fromFile(new File(Constant.File.IMG_DIR, headCropedName));
        LogUtils.i("fjdlkjsalfkda", uri.toString() + "======" + headCropedUri.toString());
        intent.putExtra("output", headCropedUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        startActivityForResult(intent, REQUEST_CODE_IMG_CROP);
    }

    /**
     * Every resource lookup resets the configuration to defaults, which sets fontScale to 1, so
     * the system font-size setting does not enlarge text on this screen.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Target file for the camera capture, shared by checkAndCapture and the capture result branch.
     */
    String headOriginName = "camera.jpg";

}
