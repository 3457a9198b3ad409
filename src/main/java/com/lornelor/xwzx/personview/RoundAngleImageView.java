/*
 * Clips an ImageView's drawing to a rounded rectangle the size of the view, and rebuilds that
 * outline whenever the size changes.
 */
package com.lornelor.xwzx.personview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn with rounded corners (covers and thumbnails).
 */
public class RoundAngleImageView extends ImageView {
    private static final float CORNER_RADIUS_DP = 6;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, 6 dp at density 3.0 gives an 18 px radius.
        float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
        bounds.set(0, 0, w, h);
        // Reset so the path holds only the outline for the current size.
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring limits the clip to the image drawing done in super.onDraw.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
