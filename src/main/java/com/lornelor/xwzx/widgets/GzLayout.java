package com.lornelor.xwzx.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelor.xwzx.R;

/**
 * The follow button of a news source: "+ 关注" when not followed, "已关注" when followed (the
 * view is selected then, for its background). GzUtils does the follow request and sets the state.
 */
public class GzLayout extends LinearLayout {
    private final TextView gzText;

    public GzLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.layout_gz, this, true);
        gzText = findViewById(R.id.gz_text);
        setGzState(false, false);
    }

    /**
     * Shows the followed or not-followed state; animate gives a short pop, for a change the user
     * has just made.
     */
    public void setGzState(boolean gz, boolean animate) {
        gzText.setText(gz ? R.string.gz_followed : R.string.gz_follow);
        setSelected(gz);
        if (animate) {
            ScaleAnimation pop = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            pop.setDuration(200);
            startAnimation(pop);
        }
    }
}
