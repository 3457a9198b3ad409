package com.lornelor.xwzx.m_disclosure;

import android.os.Bundle;

import com.lornelor.xwzx.BaseActivity;
import com.lornelor.xwzx.R;

/**
 * 我的随手拍 (opened from the Mine page): a title bar with a back button.
 */
public class MyCameraListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycameralist);
    }
}
