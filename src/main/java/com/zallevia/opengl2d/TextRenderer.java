package com.zallevia.opengl2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

/**
 * Renders a line of text into a bitmap and makes an image of it.
 */
public class TextRenderer {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param size text size in pixels
     */
    public void setStyle(float size, int color) {
        setStyle(size, color, false);
    }

    public void setStyle(float size, int color, boolean bold) {
        paint.setTextSize(size);
        paint.setColor(color);
        paint.setFakeBoldText(bold);
    }

    public GLImage createImage(GL10 gl, String text, BoundType type, float bound) {
        return new GLImage(gl, render(text), type, bound);
    }

    /**
     * The image is uploaded at its first draw, which must run on the GL thread.
     */
    public GLImage createImage(String text, BoundType type, float bound) {
        return new GLImage(render(text), type, bound);
    }

    private Bitmap render(String text) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int w = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        int h = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
