package com.zallevia.opengl2d;

import android.view.MotionEvent;

import com.zallevia.opengl.AbstractGLRenderer;
import com.zallevia.opengl.GLRendererSurfaceView;
import com.zallevia.opengl.TouchListener;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * A 2D scene over the renderer's view: an orthographic projection in view units, where the
 * shorter side of the view is one unit and y points up, with buttons on top.
 */
public class Scene implements TouchListener {

    private final GLRendererSurfaceView screen;
    private float viewWidth;
    private float viewHeight;
    private final CopyOnWriteArrayList<Button2> buttons = new CopyOnWriteArrayList<Button2>();
    private final CopyOnWriteArrayList<ButtonListener> listeners = new CopyOnWriteArrayList<ButtonListener>();
    /**
     * Images handed in for release, freed at the next draw on the GL thread.
     */
    private final ArrayList<GLImage> released = new ArrayList<GLImage>();
    private Button2 pressed = null;

    public Scene(GL10 gl, GLRendererSurfaceView screen, AbstractGLRenderer renderer) {
        this.screen = screen;
        resize(gl, renderer.getWidth(), renderer.getHeight());
    }

    public void resize(GL10 gl, int width, int height) {
        float unit = Math.min(width, height);
        viewWidth = width / unit;
        viewHeight = height / unit;
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(0, viewWidth, 0, viewHeight, -1, 1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    public void draw(GL10 gl) {
        drawOverlay(gl);
        for (Button2 button : buttons) {
            button.draw(gl);
        }
    }

    /**
     * Drawn under the buttons.
     */
    public void drawOverlay(GL10 gl) {
        releaseImages(gl);
    }

    public void release(GL10 gl) {
        for (Button2 button : buttons) {
            button.release(gl);
        }
        releaseImages(gl);
    }

    private void releaseImages(GL10 gl) {
        synchronized (released) {
            for (GLImage image : released) {
                image.release(gl);
            }
            released.clear();
        }
    }

    public void addButton(Button2 button) {
        buttons.add(button);
    }

    public void addListener(ButtonListener listener) {
        listeners.add(listener);
    }

    /**
     * Releases the image at the next draw.
     */
    public void addImage(GLImage image) {
        synchronized (released) {
            released.add(image);
        }
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        float x = event.getX() / screen.getWidth() * viewWidth;
        float y = (screen.getHeight() - event.getY()) / screen.getHeight() * viewHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (Button2 button : buttons) {
                    if (button.isEnabled() && button.contains(x, y)) {
                        pressed = button;
                        button.setPressed(true);
                        for (ButtonListener listener : listeners) {
                            listener.onButtonPressed(button);
                        }
                        return true;
                    }
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Button2 button = pressed;
                pressed = null;
                if (button == null) {
                    return false;
                }
                button.setPressed(false);
                if (event.getAction() == MotionEvent.ACTION_UP && button.isEnabled() && button.contains(x, y)) {
                    for (ButtonListener listener : listeners) {
                        listener.onButtonReleased(button);
                    }
                }
                return true;
            default:
                return pressed != null;
        }
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public boolean isLandscape() {
        return viewWidth > viewHeight;
    }

    public GLRendererSurfaceView getScreen() {
        return screen;
    }
}
