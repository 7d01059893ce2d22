/*
 * Draws the bitmap cut to a circle through CircleBitmapDrawable, then strokes an anti-aliased 1 dp
 * ring over the circle's edge.
 */
package com.ui.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.util.DimenUtil;

public class BorderedCircleDrawable extends CircleBitmapDrawable {

    private Paint borderPaint;

    private float strokeWidth;

    private int strokeColor;

    public BorderedCircleDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        strokeWidth = DimenUtil.dp2px(1);
        strokeColor = 0xffffffff;
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(strokeColor);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        // The parent fills the circle first, so the ring is painted on top of it.
        super.draw(canvas);
        Rect rect = getBounds();
        float x = (float) rect.width() / 2;
        float y = (float) rect.height() / 2;
        float radius = Math.min(x, y);
        // A stroke straddles its path, so the radius is pulled in by half the stroke width to keep
        // the whole ring inside the bounds; on 100x100 bounds with a 2 px stroke the ring sits at
        // radius 49.
        canvas.drawCircle(x, y, radius - strokeWidth / 2, borderPaint);
    }

}
