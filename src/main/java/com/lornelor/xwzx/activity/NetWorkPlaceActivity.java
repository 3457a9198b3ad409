package com.lornelor.xwzx.activity;

import android.os.Bundle;

import com.lornelor.xwzx.BaseActivity;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.widgets.TitleLayout;

/**
 * A live audio screen opened from the article's play button (play_01) while audio plays: its own
 * page with a title bar naming it and a back button.
 */
public class NetWorkPlaceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_live);
        ((TitleLayout) findViewById(R.id.titlebar)).setTitleText(getString(R.string.audio_networkplace));
    }
}
