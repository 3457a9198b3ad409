package com.lornelor.xwzx.m_news.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * Grid of the user's channels that DragAdapter serves: a long press on a channel other than the
 * first picks it up, moving the finger over another cell moves it there (DragAdapter.exchange,
 * which leaves the held cell blank), and lifting the finger drops it.
 */
public class DragGridView extends GridView {
    private int dragPosition = INVALID_POSITION;
    private boolean dragging;
    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            dragging = true;
            dragAdapter().setShowDropItem(false);
        }
    };

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private DragAdapter dragAdapter() {
        return (DragAdapter) getAdapter();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (dragPosition > 0) {
                    postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDrag);
                break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        int target = pointToPosition((int) ev.getX(), (int) ev.getY());
        if (ev.getAction() != MotionEvent.ACTION_CANCEL && target > 0 && target != dragPosition) {
            dragAdapter().exchange(dragPosition, target);
            dragPosition = target;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                dragAdapter().setShowDropItem(true);
                dragAdapter().notifyDataSetChanged();
                break;
        }
        return true;
    }
}
