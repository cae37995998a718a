package com.zallevia.opengl2d;

import android.graphics.Bitmap;

import com.zallevia.opengl.GLBufferUtil;
import com.zallevia.opengl.MeshBuffers;
import com.zallevia.opengl.TextureLoader;

import javax.microedition.khronos.opengles.GL10;

/**
 * A bitmap drawn as one textured quad centred on the origin. Built without a GL context, the
 * texture is uploaded at the first draw; the size is known at once.
 */
public class GLImage {

    /**
     * Two triangles over the four corners of the quad, as in TiledPlane.
     */
    private static final short INDICES[] = { 0, 3, 2, 1, 0, 2 };

    private static final float NORMALS[] = { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f,
            0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, };

    private static final float TEX_COORDS[] = { 0.0f, 0.0f, 1.0f, 0.0f, 1.0f,
            1.0f, 0.0f, 1.0f, };

    private final float width;
    private final float height;
    private Bitmap bitmap;
    private MeshBuffers sprite = null;

    public GLImage(GL10 gl, Bitmap b, BoundType type, float bound) {
        this(b, type, bound);
        load(gl);
    }

    GLImage(Bitmap b, BoundType type, float bound) {
        this.width = type == BoundType.WIDTH ? bound : bound
                * ((float) b.getWidth() / b.getHeight());
        this.height = type == BoundType.HEIGHT ? bound : bound
                * ((float) b.getHeight() / b.getWidth());
        this.bitmap = b;
    }

    private void load(GL10 gl) {
        float w = width / 2, h = height / 2;
        float vertices[] = { -w, h, 0, w, h, 0, w, -h, 0, -w, -h, 0 };
        sprite = new MeshBuffers(gl, GLBufferUtil.createFloatBuffer(vertices),
                GLBufferUtil.createFloatBuffer(NORMALS),
                GLBufferUtil.createFloatBuffer(TEX_COORDS),
                GLBufferUtil.createShortBuffer(INDICES), INDICES.length);
        // loadTexture recycles the bitmap once it is uploaded
        sprite.setTexture(TextureLoader.loadTexture(gl, bitmap, false, false));
        bitmap = null;
    }

    public void draw(GL10 gl) {
        if (sprite == null) {
            load(gl);
        }
        sprite.draw(gl);
    }

    public void release(GL10 gl) {
        if (sprite != null) {
            sprite.release(gl);
            sprite = null;
        } else if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public MeshBuffers getSprite() {
        return sprite;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getRight() {
        return width / 2;
    }

    public float getTop() {
        return height / 2;
    }

    public float getBottom() {
        return -height / 2;
    }
}
