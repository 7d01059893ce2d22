/*
 * Draws its bitmap stretched to the drawable bounds and cut to the largest circle that fits. It
 * does this by painting a circle with a BitmapShader instead of clipping. The shader, paint and
 * matrix are built once in the constructor. Each draw works out the scale again from the current
 * bounds, so a resize needs no extra call.
 */
package com.ui.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

public class CircleBitmapDrawable extends BitmapDrawable {

    protected Bitmap bitmap;

    private BitmapShader shader;

    private Paint paint;

    private Matrix matrix;

    public CircleBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        this.bitmap = bitmap;
        shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        matrix = new Matrix();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();
        // Separate x and y scales stretch the bitmap to the bounds; a 200x100 bitmap in 100x100
        // bounds is scaled by 0.5 and 1 instead of being cropped.
        float scaleWidth = (float) rect.width() / bitmap.getWidth();
        float scaleHeight = (float) rect.height() / bitmap.getHeight();
        matrix.setScale(scaleWidth, scaleHeight);
        shader.setLocalMatrix(matrix);
        canvas.save();
        float x = (float) rect.width() / 2;
        float y = (float) rect.height() / 2;
        float radius = Math.min(x, y);
        // The centre is measured from the canvas origin, not from the left and top of the bounds;
        // on 100x60 bounds the radius is 30.
        canvas.drawCircle(x, y, radius, paint);
        canvas.restore();
    }
}
