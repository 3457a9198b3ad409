/*
 * A vertical LinearLayout stacks a header row, the subclass's scrolling view and a footer row; the
 * rows start at zero height and grow by changing their layout height. onInterceptTouchEvent takes
 * over a gesture once it is a vertical drag past the slop, in a permitted direction, with the view
 * at that edge. onTouchEvent then turns the drag distance into row height through pullEvent, and
 * on release either starts the refresh or collapses the row. While a refresh runs, touches are
 * swallowed unless scrolling while refreshing is on, and that state lasts until onRefreshComplete.
 */
package com.lornelor.xwzx.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornelor.xwzx.R;

/**
 * Pull-to-refresh around a scrolling view T. Pulling down at the top (PULL_FROM_START) or up at
 * the end (PULL_FROM_END) opens a loading row; let go past its height and the refresh starts:
 * the row stays with a spinner and the OnRefreshListener2 hears onPullDownToRefresh or
 * onPullUpToRefresh. setRefreshing(true) starts a refresh of the current mode the same way, from
 * code. onRefreshComplete() closes the row.
 */
public abstract class RefreshBase<T extends View> extends LinearLayout {

    /**
     * DISABLED turns off all touch handling. BOTH allows either direction, and the one taken is
     * chosen when a drag starts.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(RefreshBase<V> refreshView);

        void onPullUpToRefresh(RefreshBase<V> refreshView);
    }

    /** A pull moves the row half the finger's distance. */
    private static final float FRICTION = 2.0f;
    private static final int LOADING_HEIGHT_DP = 60;

    /**
     * Built by the subclass during this constructor, before the subclass's own field initialisers
     * run, so createRefreshableView must not rely on them.
     */
    private final T mRefreshableView;
    private final LoadingRow mHeaderRow;
    private final LoadingRow mFooterRow;
    private final int mTouchSlop;
    /**
     * Row height in pixels that a pull must reach to refresh: 60 dp is 180 px at density 3.
     */
    private final int mLoadingHeight;

    /**
     * mMode is what the user may pull. mCurrentMode is the direction of the current or next
     * refresh; it picks the header or footer and the listener callback.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mScrollingWhileRefreshingEnabled;
    private OnRefreshListener2<T> mOnRefreshListener;

    /**
     * mInitialMotionY anchors the pull distance. The last X and Y are the reference for the slop
     * test; they are set on down and again when a drag begins.
     */
    private float mInitialMotionY, mLastMotionX, mLastMotionY;
    private boolean mIsBeingDragged;

    public RefreshBase(Context context) {
        this(context, null);
    }

    public RefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingHeight = (int) (LOADING_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        mHeaderRow = new LoadingRow(context, true);
        mFooterRow = new LoadingRow(context, false);
        mRefreshableView = createRefreshableView(context, attrs);
        // Both rows get height 0 and the view gets weight 1, so the view fills what the rows leave
        // and grows back as they shrink.
        addView(mHeaderRow, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterRow, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its very start, so a pull down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its very end, so a pull up may begin. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
        // BOTH starts out counting as a pull from the start, so a refresh from code with no drag
        // yet uses the header and onPullDownToRefresh.
        mCurrentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
    }

    /**
     * The direction the next refresh started by setRefreshing counts as.
     */
    public final void setmCurrentMode(Mode currentMode) {
        mCurrentMode = currentMode;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
        mScrollingWhileRefreshingEnabled = enabled;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Starts a refresh in the current mode and tells the listener, as a finished pull does;
     * showRow opens the loading row for it. Nothing happens while a refresh is running.
     */
    public final void setRefreshing(boolean showRow) {
        // A second call during a refresh is dropped, so the listener hears once per refresh.
        if (mRefreshing) return;
        startRefreshing(showRow);
    }

    /**
     * Clears the refreshing and drag flags and collapses both rows, whichever direction ran.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mIsBeingDragged = false;
        mHeaderRow.reset();
        mFooterRow.reset();
    }

    private void startRefreshing(boolean showRow) {
        // Set before the listener is called, so a listener that calls onRefreshComplete at once
        // does end the refresh.
        mRefreshing = true;
        LoadingRow row = mCurrentMode == Mode.PULL_FROM_END ? mFooterRow : mHeaderRow;
        // With showRow false, the row still switches to its spinner text but stays at height 0,
        // out of sight.
        row.showRefreshing(showRow ? mLoadingHeight : 0);
        if (mOnRefreshListener != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener.onPullDownToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) return false;
        // During a refresh, every touch is taken from the children unless scrolling while
        // refreshing is on; in that case none is intercepted here.
        if (mRefreshing) return !mScrollingWhileRefreshingEnabled;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once a drag has started, every later move is taken from the child.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) return true;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = mLastMotionY = event.getY();
                mLastMotionX = event.getX();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastMotionY;
                float dx = event.getX() - mLastMotionX;
                // Needs both a vertical distance past the slop and more vertical than horizontal
                // movement. With a slop of 24, dy 30 and dx 10 starts a drag; dy 30 and dx 40 does
                // not, and the child keeps scrolling.
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                        mCurrentMode = Mode.PULL_FROM_START;
                        beginDrag(event);
                    } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        mCurrentMode = Mode.PULL_FROM_END;
                        beginDrag(event);
                    }
                }
                break;
        }
        return mIsBeingDragged;
    }

    /**
     * Resets the anchor to the point where the drag is recognised, so the row grows from 0 instead
     * of jumping by the slop distance.
     */
    private void beginDrag(MotionEvent event) {
        mInitialMotionY = mLastMotionY = event.getY();
        mLastMotionX = event.getX();
        mIsBeingDragged = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) return false;
        if (mRefreshing) return !mScrollingWhileRefreshingEnabled;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only where no child takes the touch (an empty list).
                mInitialMotionY = mLastMotionY = event.getY();
                mLastMotionX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    // When the touch began on empty space, intercept was never consulted for this
                    // gesture, so the same slop test runs here to start the drag.
                    onInterceptTouchEvent(event);
                }
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    LoadingRow row = mCurrentMode == Mode.PULL_FROM_END ? mFooterRow : mHeaderRow;
                    // Refreshes only on a real lift with the row at full loading height; a cancel
                    // or a short pull collapses the row.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && row.getLayoutParams().height >= mLoadingHeight) {
                        startRefreshing(true);
                    } else {
                        row.reset();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullEvent() {
        // Distance is positive in the pull's own direction. Moving back past the start gives a
        // negative value, clamped to height 0 below.
        float distance = mCurrentMode == Mode.PULL_FROM_END ? mInitialMotionY - mLastMotionY : mLastMotionY - mInitialMotionY;
        // FRICTION halves the finger's travel: 150 px of pull opens 75 px of row, and 360 px
        // reaches 180 px, the threshold at density 3.
        int height = Math.max(0, Math.round(distance / FRICTION));
        LoadingRow row = mCurrentMode == Mode.PULL_FROM_END ? mFooterRow : mHeaderRow;
        row.showPull(height, height >= mLoadingHeight);
    }

    /**
     * The loading row above (header) or below (footer) the view: its height follows the pull,
     * its text tells whether letting go refreshes.
     */
    private static class LoadingRow extends LinearLayout {
        private final boolean header;
        private final ProgressBar progressBar;
        private final TextView text;

        LoadingRow(Context context, boolean header) {
            super(context);
            this.header = header;
            setOrientation(HORIZONTAL);
            // Content sits at the edge next to the list, at the bottom of the header and the top
            // of the footer, so it shows first as the row opens.
            setGravity(Gravity.CENTER_HORIZONTAL | (header ? Gravity.BOTTOM : Gravity.TOP));
            LayoutInflater.from(context).inflate(R.layout.layout_refresh_loading, this, true);
            progressBar = findViewById(R.id.refresh_progress);
            text = findViewById(R.id.refresh_text);
            reset();
        }

        void showPull(int height, boolean releaseToRefresh) {
            progressBar.setVisibility(GONE);
            if (releaseToRefresh) {
                text.setText(header ? R.string.refresh_release_to_refresh : R.string.refresh_release_to_load);
            } else {
                text.setText(header ? R.string.refresh_pull_down : R.string.refresh_pull_up);
            }
            setHeight(height);
        }

        void showRefreshing(int height) {
            progressBar.setVisibility(VISIBLE);
            text.setText(header ? R.string.refresh_refreshing : R.string.refresh_loading);
            setHeight(height);
        }

        void reset() {
            progressBar.setVisibility(GONE);
            text.setText(header ? R.string.refresh_pull_down : R.string.refresh_pull_up);
            setHeight(0);
        }

        private void setHeight(int height) {
            // Before the row is added to its parent it has no layout params, so the reset in the
            // constructor changes no height; addView gives it height 0 anyway.
            if (getLayoutParams() == null) return;
            getLayoutParams().height = height;
            requestLayout();
        }
    }
}
