/*
 * Splits a bitmap into square tiles of tileSize pixels, uploads each as its own texture, and draws
 * them as a grid of textured quads whose image spans width by height units centred on the origin.
 * All tiles share one quad in client-side buffers; draw moves the modelview matrix from tile to
 * tile with relative translations and undoes them at the end. Row 0 is cut from the bottom of the
 * bitmap. The constructor recycles the source bitmap and unload deletes the textures.
 */
package com.zallevia.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLUtils;
import android.util.Log;

import com.zallevia.opengl2d.BoundType;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class TiledPlane {

    // 宽， 高
    private final float width;
    private final float height;

    // 水平片数，垂直片数，片宽，片高
    private final int tilesHori;
    private final int tilesVert;
    private final float tileWidth;
    private final float tileHeight;

    // 所有的texture
    private final int textures[][];

    private final FloatBuffer vertexBuffer;
    private final FloatBuffer normalBuffer;
    private final FloatBuffer texCoordBuffer;
    private final ShortBuffer indexBuffer;

    private final float vertices[];

    /**
     * Two triangles, 0-3-2 and 1-0-2, both counterclockwise in the quad's vertex layout.
     */
    private static final short INDICES[] = { 0, 3, 2, 1, 0, 2 };

    /**
     * All four normals point along +Z.
     */
    private static final float NORMALS[] = { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f,
            0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, };

    /**
     * Vertex 0, the top-left corner, gets (0,0), the first row and column of the uploaded tile
     * bitmap, so each tile shows upright.
     */
    private static final float TEX_COORDS[] = { 0.0f, 0.0f, 1.0f, 0.0f, 1.0f,
            1.0f, 0.0f, 1.0f,

    };

    public TiledPlane(Context context, GL10 gl, Bitmap b, int tileSize,
                      BoundType type, float bound) {
        // WIDTH fixes the width and derives the height from the aspect ratio: a 200x100 bitmap
        // with bound 2 gives 2 by 1; HEIGHT with bound 2 gives 4 by 2.
        this(
                context,
                gl,
                b,
                tileSize,
                type == BoundType.WIDTH ? bound : bound
                        * ((float) b.getWidth() / b.getHeight()),
                type == BoundType.HEIGHT ? bound : bound
                        * ((float) b.getHeight() / b.getWidth()));
    }

    public TiledPlane(Context context, GL10 gl, Bitmap b, int tileSize,
                      float width, float height) {
        this.width = width;
        this.height = height;

        // Counts round up: 300 px in 128 px tiles make 3 tiles.
        tilesHori = (int) Math.ceil(b.getWidth() / (float) tileSize);
        tilesVert = (int) Math.ceil(b.getHeight() / (float) tileSize);
        // A full tile's quad covers its share of the width: 300 px mapped to width 3 with 128 px
        // tiles gives tileWidth 1.28. The three quads span 3.84, but the image ends at 3 because
        // edge tiles are padded with transparent pixels.
        tileWidth = width / ((float) b.getWidth() / tileSize);
        tileHeight = height / ((float) b.getHeight() / tileSize);

        textures = new int[tilesVert][tilesHori];
        // Corners top-left, top-right, bottom-right, bottom-left, with the quad's origin at its
        // bottom-left.
        vertices = new float[] { 0, tileHeight, 0, tileWidth, tileHeight, 0,
                tileWidth, 0f, 0f, 0f, 0f, 0f };

        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);

        for (int iy = 0; iy < tilesVert; iy++) {
            for (int ix = 0; ix < tilesHori; ix++) {
                Bitmap bout;

                int sx = ix * tileSize;
                // Row iy begins tileSize*(iy+1) pixels above the bottom: a 300 px high bitmap with
                // 128 px tiles gives sy 172, 44 and -84.
                int sy = b.getHeight() - iy * tileSize - tileSize;

                // Edge tile: copies from column sx and row 0 down to the tile's lower edge, then
                // draws it into a transparent tileSize square aligned bottom-left, so extra rows
                // and columns fall off the canvas. With sy = -84, the 44 remaining rows land at y
                // = 84, the bottom of the tile.
                if (sx + tileSize > b.getWidth() || sy < 0) {
                    Bitmap bt;

                    bt = Bitmap.createBitmap(b, sx, 0, b.getWidth() - sx, sy
                            + tileSize);
                    bout = Bitmap.createBitmap(tileSize, tileSize,
                            Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(bout);
                    c.drawBitmap(bt, 0, (float) (tileSize - bt.getHeight()),
                            paint);
                    // createBitmap can return the source itself when the region is the whole
                    // bitmap, and b is still needed for later tiles.
                    if (bt != b) {
                        bt.recycle();
                    }
                } else {
                    bout = Bitmap.createBitmap(b, sx, sy, tileSize, tileSize,
                            null, true);
                }

                int t = TextureLoader.genTextureId(gl);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, t);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                        GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                        GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
                        GL10.GL_CLAMP_TO_EDGE);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
                        GL10.GL_CLAMP_TO_EDGE);
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bout, 0);
                // Unbinds so the last tile's texture is not left bound.
                gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

                textures[iy][ix] = t;
                bout.recycle();
            }
        }

        vertexBuffer = GLBufferUtil.createFloatBuffer(vertices);
        normalBuffer = GLBufferUtil.createFloatBuffer(NORMALS);
        texCoordBuffer = GLBufferUtil.createFloatBuffer(TEX_COORDS);
        indexBuffer = GLBufferUtil.createShortBuffer(INDICES);

        Log.i("TiledPlane", "bmpWidth " + b.getWidth() + " tileWidth "
                + tileWidth + " tileHeight " + tileHeight + " tilesHori "
                + tilesHori + " tilesVert " + tilesVert);
        // The caller must not use the bitmap after construction.
        b.recycle();
    }

    public void draw(GL10 gl) {
        // Set once and shared by every tile; client states and texturing must already be enabled,
        // and no buffer object may be bound to GL_ARRAY_BUFFER.
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

        float ox = 0.0f;
        float oy = 0.0f;

        for (int iy = 0; iy < tilesVert; iy++) {
            for (int ix = 0; ix < tilesHori; ix++) {
                float cx = -width / 2;
                float cy = -height / 2;
                float dx = cx + ix * tileWidth;
                float dy = cy + iy * tileHeight;

                // Moves by the difference from the previous tile, so the total translation equals
                // (dx, dy): in the 3-unit example, tile (0,0) moves by -1.5 and tile (1,0) by a
                // further 1.28.
                gl.glTranslatef(dx - ox, dy - oy, 0);
                ox = dx;
                oy = dy;

                gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[iy][ix]);
                gl.glDrawElements(GL10.GL_TRIANGLES, INDICES.length,
                        GL10.GL_UNSIGNED_SHORT, indexBuffer);
            }
        }
        // Undoes the accumulated translation, leaving the modelview matrix as it was.
        gl.glTranslatef(-ox, -oy, 0);
    }

    /**
     * Only the textures are freed; the client-side buffers stay until the object is collected.
     */
    public void unload(GL10 gl) {
        for (int iy = 0; iy < tilesVert; iy++) {
            for (int ix = 0; ix < tilesHori; ix++) {
                gl.glDeleteTextures(1, new int[] { textures[iy][ix] }, 0);
            }
        }
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

}
