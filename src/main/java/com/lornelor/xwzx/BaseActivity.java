package com.lornelor.xwzx;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the app's screens (AppCompat, so support fragments and AppCompat dialogs work).
 */
public class BaseActivity extends AppCompatActivity {
}
