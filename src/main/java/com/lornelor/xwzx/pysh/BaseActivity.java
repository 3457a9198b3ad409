package com.lornelor.xwzx.pysh;

/**
 * The same screen base under its other name.
 */
public class BaseActivity extends com.lornelor.xwzx.BaseActivity {
}
