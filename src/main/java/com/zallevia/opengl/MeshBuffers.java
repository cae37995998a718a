/*
 * Holds the vertex, normal, texture coordinate and index buffers of one mesh and draws it as
 * GL_TRIANGLES with unsigned short indices. If the context passed at construction is GL11, the
 * arrays are uploaded to buffer objects and the bind methods point GL at them by offset 0;
 * otherwise the client-side buffers are passed directly. draw binds the arrays and texture, draws,
 * then unbinds the buffer objects; release frees buffers and the texture. Enabling the client
 * states is left to the caller.
 */
package com.zallevia.opengl;

import android.os.Build;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/* GL Buffers of a Shape */
public class MeshBuffers {

    /**
     * Chosen once in the constructor; every later call casts to GL11 on this path, so it must
     * receive the same kind of context.
     */
    private boolean useVbo = false;
    private boolean hasTexture = false;
    private int vertexVbo;
    private int normalVbo;
    private int texCoordVbo;
    private int indexVbo;
    private FloatBuffer vertices;
    private FloatBuffer normals;
    private FloatBuffer texCoords;
    private ShortBuffer indexArray = null;

    private final int indexCount;
    private int texture;

    /**
     * On the GL11 path all four buffers are uploaded by capacity, so none may be null. ic is the
     * number of indices drawn, such as 6 for a quad of two triangles.
     */
    public MeshBuffers(GL10 gl, FloatBuffer vb,
                       FloatBuffer nb, FloatBuffer tb, ShortBuffer ib, int ic) {
        indexCount = ic;

        /* vbo support? */
        if (gl instanceof GL11 && gl != null) {
            useVbo = true;
            /* upload the arrays to vbos */
            GL11 gl11 = (GL11) gl;
            vertexVbo = GLBufferUtil.uploadFloatBuffer(gl11, vb);
            normalVbo = GLBufferUtil.uploadFloatBuffer(gl11, nb);
            texCoordVbo = GLBufferUtil.uploadFloatBuffer(gl11, tb);
            indexVbo = GLBufferUtil.uploadShortBuffer(gl11, ib);
            /* done */
        }

        // Kept on both paths, so the getters return the arrays even when drawing uses buffer
        // objects.
        vertices = vb;
        normals = nb;
        texCoords = tb;
        indexArray = ib;
    }

    public void setTexture(int t) {
        hasTexture = true;
        texture = t;
    }

    public void bindVertices(GL10 gl) {
        if (!useVbo) {
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        } else {
            GL11 gl11 = (GL11) gl;
            gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertexVbo);
            // The last argument is an offset into the bound buffer; three floats per vertex,
            // tightly packed.
            gl11.glVertexPointer(3, GL11.GL_FLOAT, 0, 0);
        }
    }

    public void bindNormals(GL10 gl) {
        if (!useVbo) {
            gl.glNormalPointer(GL10.GL_FLOAT, 0, normals);
        } else {
            GL11 gl11 = (GL11) gl;
            gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, normalVbo);
            gl11.glNormalPointer(GL11.GL_FLOAT, 0, 0);
        }
    }

    public void bindTexCoords(GL10 gl) {
        // Without a texture, no coordinate pointer is set.
        if (hasTexture) {
            if (!useVbo) {
                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
            } else {
                GL11 gl11 = (GL11) gl;
                gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, texCoordVbo);
                gl11.glTexCoordPointer(2, GL11.GL_FLOAT, 0, 0);
            }
        }
    }

    public void drawElements(GL10 gl) {
        if (!useVbo) {
            gl.glDrawElements(GL10.GL_TRIANGLES,
                    indexCount, GL10.GL_UNSIGNED_SHORT, indexArray);
        } else {
            GL11 gl11 = (GL11) gl;
            // The index buffer must be bound at draw time for the final 0 to count as an offset
            // into it.
            gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indexVbo);
            gl11.glDrawElements(GL10.GL_TRIANGLES,
                    indexCount, GL10.GL_UNSIGNED_SHORT, 0);
        }
    }

    /**
     * Clearing both bindings keeps later client-side drawing by other code from being read as
     * buffer offsets.
     */
    public void unbindBuffers(GL10 gl) {
        if (useVbo) {
            GL11 gl11 = (GL11) gl;
            gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
            gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
        }
    }

    public void bindAll(GL10 gl) {
        bindArrays(gl);
        bindTexture(gl);
    }

    public void bindArrays(GL10 gl) {
        bindVertices(gl);
        bindNormals(gl);
        bindTexCoords(gl);
    }

    public void bindTexture(GL10 gl) {
        if (hasTexture) {
            bindTextureId(gl, texture);
        }
    }

    /**
     * Lets a caller draw the same mesh with a texture other than its own.
     */
    public void bindTextureId(GL10 gl, int t) {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, t);
    }

    public void draw(GL10 gl) {
        bindAll(gl);
        drawElements(gl);
        unbindBuffers(gl);
    }

    public void release(GL10 gl) {
        if (useVbo) {
            int[] vbos = {vertexVbo, normalVbo, texCoordVbo, indexVbo};
            GL11 gl11 = (GL11) gl;

            // Buffers are deleted only on SDK level 7 or later; below that the ids are only
            // zeroed.
            if (Build.VERSION.SDK_INT >= 7) {
                for (int i : vbos) {
                    GLBufferUtil.deleteBuffer(gl11, i);
                }
            }

            vertexVbo = 0;
            normalVbo = 0;
            texCoordVbo = 0;
            indexVbo = 0;
        } else {
            vertices = null;
            normals = null;
            texCoords = null;
            indexArray = null;
        }

        // The texture set through setTexture is deleted on both paths.
        if (hasTexture) {
            gl.glDeleteTextures(1, new int[]{texture}, 0);
        }
    }

    public int getTexture() {
        return texture;
    }

    public FloatBuffer getVertices() {
        return vertices;
    }

    public FloatBuffer getNormals() {
        return normals;
    }

    public FloatBuffer getTexCoords() {
        return texCoords;
    }

    public ShortBuffer getIndices() {
        return indexArray;
    }

    public int getIndexCount() {
        return indexCount;
    }

}
