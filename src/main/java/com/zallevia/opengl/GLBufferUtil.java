/*
 * Turns Java arrays into direct, native-order NIO buffers that OpenGL ES can read, and uploads
 * such buffers into new buffer objects whose ids it returns. Each upload binds the new buffer,
 * copies the whole capacity with GL_STATIC_DRAW, then binds 0 again.
 */
package com.zallevia.opengl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL11;

public class GLBufferUtil {

    public synchronized static FloatBuffer createFloatBuffer(float[] array) {
        // Four bytes per float; GL reads the memory as raw native data, so it must be direct and
        // in native byte order.
        ByteBuffer buffer = ByteBuffer.allocateDirect(array.length * 4);
        buffer.order(ByteOrder.nativeOrder());

        FloatBuffer mb = buffer.asFloatBuffer();
        mb.put(array);
        // Rewound so GL reads from the first element.
        mb.position(0);
        return mb;
    }

    public synchronized static ShortBuffer createShortBuffer(short[] array) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(array.length * 2);
        buffer.order(ByteOrder.nativeOrder());

        ShortBuffer mb = buffer.asShortBuffer();
        mb.put(array);
        mb.position(0);
        return mb;
    }

    private synchronized static int genBufferId(GL11 gl) {
        IntBuffer intBuffer = IntBuffer.allocate(1);
        gl.glGenBuffers(1, intBuffer);
        int id = intBuffer.get(0);
        return id;
    }

    public synchronized static int uploadFloatBuffer(GL11 gl, FloatBuffer buffer) {
        int vbo = genBufferId(gl);
        // Capacity, not remaining, sets the size, so the whole buffer is uploaded whatever its
        // position: 12 floats make 48 bytes.
        int size = buffer.capacity() * 4;

        gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vbo);
        gl.glBufferData(GL11.GL_ARRAY_BUFFER, size, buffer, GL11.GL_STATIC_DRAW);
        // Binding 0 again keeps later client-side pointer calls from being read as offsets into
        // this buffer.
        gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
        return vbo;
    }

    public synchronized static int uploadShortBuffer(GL11 gl, ShortBuffer buffer) {
        int vbo = genBufferId(gl);
        // Two bytes per short index.
        int size = buffer.capacity() * 2;

        gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, vbo);
        gl.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, size,
                buffer, GL11.GL_STATIC_DRAW);
        gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
        return vbo;
    }

    public static void deleteBuffer(GL11 gl, int bufferId) {
        gl.glDeleteBuffers(1, new int[]{bufferId}, 0);
    }

}
