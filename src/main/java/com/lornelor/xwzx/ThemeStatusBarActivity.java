package com.lornelor.xwzx;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.mybeans.ThemeConfigs;
import com.lornelor.xwzx.pysh.GSON;

/**
 * A screen whose status bar takes the colour of the downloaded theme while that theme is on;
 * otherwise the status bar keeps the app theme's colour.
 */
public class ThemeStatusBarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String themeInfo = ThemeConfig.getAppThemeInfo();
        if (TextUtils.isEmpty(themeInfo)) {
            return;
        }
        try {
            ThemeConfigs.ResultBean theme = GSON.toObject(themeInfo, ThemeConfigs.ResultBean.class);
            if (theme.isStatus() && !TextUtils.isEmpty(theme.getColor())) {
                getWindow().setStatusBarColor(Color.parseColor(theme.getColor()));
            }
        } catch (Exception e) {
            // A stored theme that does not parse, or a colour that is not one, leaves the default.
            LogUtils.e("ThemeStatusBarActivity", e.getMessage());
        }
    }
}
