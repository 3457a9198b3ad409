package com.lornelor.xwzx.m_mine;

import android.os.Bundle;

import com.lornelor.xwzx.BaseActivity;
import com.lornelor.xwzx.R;

/**
 * The other way to log in, opened from the one-key login page: a title bar with a back button.
 */
public class MianMiLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mianmilogin);
    }
}
