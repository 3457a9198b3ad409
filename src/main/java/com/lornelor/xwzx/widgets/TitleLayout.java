/*
 * Inflates its own children and reads the standard android:text attribute from its XML tag for the
 * title. It wires the back button to finish whichever Activity hosts it. The title can be replaced
 * later through setTitleText.
 */
package com.lornelor.xwzx.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelor.xwzx.R;

/**
 * Title bar of a screen: a back button that closes the screen and the title (android:text in the
 * layout, or setTitleText).
 */
public class TitleLayout extends RelativeLayout {
    private final TextView titleText;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_title, this, true);
        titleText = findViewById(R.id.title_layout_text);
        // Reads only android:text. The TypedArray is recycled right after, and a missing attribute
        // leaves the text the inflated layout already has.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();
        if (title != null) {
            titleText.setText(title);
        }
        findViewById(R.id.title_layout_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears, since a view's context may wrap it.
     * A context with no Activity underneath gives null, and the back button then does nothing.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
