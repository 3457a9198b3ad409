/*
 * Rebuilds its children from a BaseAdapter whenever the adapter is set or reports a change, then
 * measures and places them in wrapping rows. drawLayout creates the child views and their click
 * handlers. onMeasure walks the children to sum row heights, and onLayout repeats that walk to
 * position them, so the two passes must keep the same wrapping rule. Views marked GONE take no
 * space in either pass.
 */
package com.lornelor.xwzx.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Lays the adapter's tag views out left to right, wrapping to a new line when a row is full.
 * Tapping a tag tells the TagItemClickListener its position.
 */
public class TagCloudLayout extends ViewGroup {
    private static final int SPACING_DP = 8;
    /**
     * Gap in pixels between tags in a row and between rows; 8 dp is 16 px at density 2.
     */
    private final int spacing;
    private BaseAdapter mAdapter;
    private TagItemClickListener mListener;
    /**
     * Held in a field so the adapter being replaced can be unregistered; both a change and an
     * invalidation rebuild every tag.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            drawLayout();
        }

        @Override
        public void onInvalidated() {
            drawLayout();
        }
    };

    public interface TagItemClickListener {
        void itemClick(int position);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (SPACING_DP * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Unregisters from the old adapter before registering with the new one, so the old adapter's
     * changes no longer rebuild this layout. A null adapter clears all tags.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        drawLayout();
    }

    public void setItemClickListener(TagItemClickListener listener) {
        mListener = listener;
    }

    private void drawLayout() {
        // Each rebuild discards all children and asks the adapter for fresh views, passing no view
        // to recycle.
        removeAllViews();
        if (mAdapter == null) return;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Each click listener keeps its own copy of the index and reads mListener only on
            // click, so a listener set after the tags are built still gets the taps.
            final int position = i;
            View tag = mAdapter.getView(i, null, this);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.itemClick(position);
                    }
                }
            });
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, every tag fits on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, totalHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // A tag wraps only if the line already holds one, so a tag wider than the line gets a
            // line of its own. Example: max 300, spacing 16, line at 200, tag 90 gives
            // 200+16+90=306 > 300. The line's height plus spacing is added, and the tag starts a
            // new line at width 90.
            if (lineWidth > 0 && lineWidth + spacing + childWidth > maxLineWidth) {
                totalHeight += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            widest = Math.max(widest, lineWidth);
        }
        // The last line's height is added here, because the loop adds a line's height only when
        // the next line starts. With no visible children the height is just the padding.
        totalHeight += lineHeight;
        // Exact or at-most widths take the full offered size; only an unspecified width shrinks to
        // the widest line plus padding.
        int width = widthMode == MeasureSpec.UNSPECIFIED ? widest + getPaddingLeft() + getPaddingRight() : widthSize;
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Same wrap test as onMeasure. x already includes the spacing after the previous tag,
            // so x + width > right edge equals lineWidth + spacing + width > maxLineWidth when the
            // laid-out width matches the measured one.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + spacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
