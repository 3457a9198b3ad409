package com.lornelor.xwzx.m_mine;

import android.os.Bundle;

import com.lornelor.xwzx.BaseActivity;
import com.lornelor.xwzx.R;

/**
 * 我的邀请码 (opened from the Mine page): a title bar with a back button.
 */
public class MyInvitationCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinvitationcode);
    }
}
