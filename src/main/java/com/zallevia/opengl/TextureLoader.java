/*
 * Creates OpenGL ES 2D textures from raw resources or bitmaps. A bitmap is stretched onto one
 * whose sides are powers of two, uploaded with linear filtering and the chosen wrap modes, and the
 * new texture id is returned. Bitmaps passed in are recycled along the way, so callers must not
 * use them afterwards.
 */
package com.zallevia.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLUtils;

import com.zallevia.general.Logger;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class TextureLoader {

    public static int genTextureId(GL10 gl) {
        int[] h = new int[1];
        gl.glGenTextures(1, h, 0);
        return h[0];
    }

    public static Bitmap loadBitmap(Context context, int resourceId) {
        // The stream is closed in the finally block even if decoding throws; a close failure is
        // only printed.
        InputStream stream = context.getResources().openRawResource(resourceId);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(stream, null, options);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // decodeStream returns null for data it cannot decode; this turns that into an exception
        // naming the resource id.
        if (bitmap == null) {
            throw new RuntimeException("error decoding resource to bitmap "
                    + resourceId);
        }
        return bitmap;
    }

    public static int loadTexture(GL10 gl, Context context, int resourceId) {
        return loadTexture(gl, context, resourceId, true, true);
    }

    public static int loadTexture(GL10 gl, Context context, int resourceId,
                                  boolean repeatHori, boolean repeatVert) {
        Bitmap bitmap = loadBitmap(context, resourceId);
        return loadTexture(gl, bitmap, repeatHori, repeatVert);
    }

    public static int loadTexture(GL10 gl, Bitmap bitmap, boolean repeatHori, boolean repeatVert) {
        Bitmap scaled = toPowerOfTwoBitmap(bitmap);
        // logs the size of the source bitmap
        int tWidth = bitmap.getWidth();
        int tHeight = bitmap.getHeight();
        Logger.info("TextureLoader", "TextureLoader: w " + tWidth + " h "
                + tHeight);
        int textureId = genTextureId(gl);
        // Binding first makes the parameter calls and texImage2D apply to the new id; the texture
        // is still bound on return.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        // S is the horizontal axis and T the vertical one; each either repeats or clamps to the
        // edge pixels.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, repeatHori ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, repeatVert ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, scaled, 0);
        // GL keeps its own copy after texImage2D, so the scaled bitmap can be freed.
        scaled.recycle();
        return textureId;
    }

    /**
     * Stretches rather than pads: a 100x60 bitmap becomes 128x64, scaled by 1.28 and about 1.067.
     * The source bitmap is recycled.
     */
    public static Bitmap toPowerOfTwoBitmap(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int powWidth = nextPowerOfTwo(bmp.getWidth());
        int powHeight = nextPowerOfTwo(bmp.getHeight());
        Bitmap temp = Bitmap.createBitmap(powWidth, powHeight,
                Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setFilterBitmap(true);
        p.setDither(true);
        Matrix m = new Matrix();
        m.setScale((float) powWidth / (float) w, (float) powHeight / (float) h, 0, 0);
        Canvas c = new Canvas(temp);
        c.drawBitmap(bmp, m, p);
        bmp.recycle();
        return temp;
    }

    /* smallest power of two that is at least value, never below 2 */
    public static int nextPowerOfTwo(int value) {
        int result = 2;
        int shift = 1;
        while (result < value) {
            ++shift;
            // result equals 2 to the power of shift: for value 100, shift climbs to 7 and gives
            // 128; 0 or 1 give 2.
            result = 2 << (shift - 1);
        }
        return result;
    }

}
