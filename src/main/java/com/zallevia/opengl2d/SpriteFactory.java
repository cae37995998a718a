package com.zallevia.opengl2d;

import android.content.Context;

import com.zallevia.opengl.MeshBuffers;
import com.zallevia.opengl.TextureLoader;

import javax.microedition.khronos.opengles.GL10;

public class SpriteFactory {

    /**
     * A quad centred on the origin with the resource as its texture.
     */
    public static MeshBuffers createSprite(GL10 gl, Context context, int resourceId,
                                           BoundType type, float bound) {
        return new GLImage(gl, TextureLoader.loadBitmap(context, resourceId), type, bound).getSprite();
    }
}
