/*
 * Hosts a screen that only inflates its layout and adds no behavior beyond its support-library
 * base activity.
 */
package com.lornelor.xwzx.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lornelor.xwzx.R;

public class AnchorMainActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_main);
    }
}
