/*
 * Decides for each gesture whether the drag is horizontal. Once it is, every later move of that
 * gesture returns false before SwipeRefreshLayout is asked, so the children keep it. Vertical or
 * undecided moves go to the superclass as usual. The flag is cleared on each down, up and cancel,
 * so one gesture's decision never carries into the next.
 */
package com.lornelor.xwzx.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lornelor.xwzx.R;

/**
 * Pull-down refresh around a list. It takes over only vertical drags, so horizontal swipes reach
 * the views inside (banner pagers, horizontal strips).
 */
public class SwipeRefreshContainer extends SwipeRefreshLayout {
    /**
     * Smallest movement in pixels that counts as a drag, taken from the platform's scaled touch
     * slop.
     */
    private final int touchSlop;
    private float startX, startY;
    private boolean horizontalDrag;

    public SwipeRefreshContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setColorSchemeResources(R.color.colorPrimary);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) return false;
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // A drag is horizontal only when x passes the slop and beats y. With a slop of 16,
                // dx 20 and dy 5 is horizontal; dx 20 and dy 25 is not and falls through to the
                // superclass.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalDrag = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
