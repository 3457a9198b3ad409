/*
 * Clips the image to a circle centred in the view whose diameter is the shorter side. The path is
 * rebuilt on each size change and applied around the normal image drawing.
 */
package com.lornelor.xwzx.personview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside a circle (user and source avatars).
 */
public class AvatarImageView extends ImageView {
    private final Path clipPath = new Path();

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // For example, a 200×100 view gives a circle at (100, 50) with radius 50.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving first and restoring to that count keeps the clip from reaching anything drawn
        // after this view.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
