package com.lornelor.xwzx.m_mine;

import android.os.Bundle;

import com.lornelor.xwzx.BaseActivity;
import com.lornelor.xwzx.R;

/**
 * 绑定手机号, opened when a WeChat account has no phone bound yet (code 611): a title bar with a back button.
 */
public class BindPhoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindphone);
    }
}
