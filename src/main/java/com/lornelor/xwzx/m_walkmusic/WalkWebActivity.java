/*
 * Displays the activity_walk_web layout; onCreate only sets that content view, with no further
 * setup or logic.
 */
package com.lornelor.xwzx.m_walkmusic;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lornelor.xwzx.R;

public class WalkWebActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_web);

    }
}
