package com.lornelor.xwzx;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.lornelor.xwzx.personview.ScreenUtils;

/**
 * A screen that closes when swiped to the right from its left edge, like the system back.
 */
public class SwipeBackBaseActivity extends BaseActivity {
    /**
     * A swipe counts only when it starts this close to the left edge (dp) ...
     */
    private static final int EDGE_DP = 24;
    /**
     * ... and ends having moved right by this part of the screen width, more across than down.
     */
    private static final float CLOSE_FRACTION = 0.3f;

    private boolean swiping;
    private float downX, downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                swiping = downX <= EDGE_DP * getResources().getDisplayMetrics().density;
                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    swiping = false;
                    float dx = ev.getRawX() - downX;
                    float dy = Math.abs(ev.getRawY() - downY);
                    int width = getWindow().getDecorView().getWidth();
                    if (dx > width * CLOSE_FRACTION && dx > dy) {
                        onBackPressed();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * on: the content is laid out under a transparent status bar. off: the status bar is drawn
     * again above the content.
     */
    protected void setTranslucentStatus(boolean on) {
        if (on) {
            ScreenUtils.setWindowStatusBarTransparent(this);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
