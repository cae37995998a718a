package com.zallevia.opengl2d;

import com.zallevia.general.Vect2f;

import javax.microedition.khronos.opengles.GL10;

/**
 * An image button centred on its position, with pressed and disabled looks.
 */
public class Button2 {

    private final Vect2f position;
    private final GLImage up;
    private final GLImage down;
    private final GLImage disabled;
    private boolean enabled = true;
    private boolean pressed = false;

    public Button2(Vect2f position, GLImage up, GLImage down) {
        this(position, up, down, up);
    }

    public Button2(Vect2f position, GLImage up, GLImage down, GLImage disabled) {
        this.position = position;
        this.up = up;
        this.down = down;
        this.disabled = disabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    boolean contains(float x, float y) {
        return Math.abs(x - position.x) <= up.getRight() && Math.abs(y - position.y) <= up.getTop();
    }

    void draw(GL10 gl) {
        gl.glPushMatrix();
        gl.glTranslatef(position.x, position.y, 0);
        (!enabled ? disabled : pressed ? down : up).draw(gl);
        gl.glPopMatrix();
    }

    void release(GL10 gl) {
        up.release(gl);
        down.release(gl);
        if (disabled != up) {
            disabled.release(gl);
        }
    }
}
