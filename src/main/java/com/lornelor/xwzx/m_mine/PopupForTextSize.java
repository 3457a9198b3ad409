/*
 * A centered dialog with three radio options for text size. show checks the option that matches
 * the current size index and stores the caller's listener, and the listener set in the constructor
 * forwards every check change to it, so selections reach whichever listener was passed last.
 */
package com.lornelor.xwzx.m_mine;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RadioGroup;

import com.lornelor.xwzx.R;

public class PopupForTextSize extends Dialog {
    /**
     * 常规字体
     */
    public static final int NORMAL_TEXT_INDEX = 1;
    /**
     * 较大字体
     */
    public static final int LARGER_TEXT_INDEX = 2;
    /**
     * 最大字体
     */
    public static final int LARGEST_TEXT_INDEX = 3;

    RadioGroup radioGroup;
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener;

    /**
     * The wrapper listener is attached once; replacing onCheckedChangeListener in show changes the
     * receiver without touching the RadioGroup.
     */
    public PopupForTextSize(Activity activity) {
        super(activity, R.style.dialog_pop_center);
        this.setOwnerActivity(activity);
        setContentView(R.layout.pop_textsize);
        setCanceledOnTouchOutside(true);
        radioGroup = findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(group, checkedId);
                }
            }
        });
    }

    /**
     * @param index    当前字体类型
     */
    public void show(RadioGroup.OnCheckedChangeListener listener, int index) {
        if (index == NORMAL_TEXT_INDEX) {
            radioGroup.check(R.id.radio1);
        } else if (index == LARGER_TEXT_INDEX) {
            radioGroup.check(R.id.radio2);
        } else if (index == LARGEST_TEXT_INDEX) {
            radioGroup.check(R.id.radio3);
        }
        onCheckedChangeListener = listener;
        super.show();
    }

}
