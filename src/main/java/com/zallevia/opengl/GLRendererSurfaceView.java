/*
 * A GLSurfaceView that holds one AbstractGLRenderer and routes input to it: key events go to the
 * renderer, touch events to a list of TouchListeners. A listener that claims an ACTION_DOWN is
 * locked in and alone receives the rest of that gesture until UP or CANCEL. Pausing drops all
 * listeners and waits for the renderer's unload before the GL thread pauses; resuming queues a
 * reload with black frames.
 */
package com.zallevia.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zallevia.general.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public class GLRendererSurfaceView extends GLSurfaceView {

    /**
     * Listeners are added and removed from other threads while onTouchEvent iterates; iteration
     * runs over a snapshot, so this cannot throw ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<TouchListener> touchListeners = new CopyOnWriteArrayList<TouchListener>();
    private AbstractGLRenderer renderer;
    private TouchListener lockedListener = null;
    public Context context;

    public GLRendererSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public GLRendererSurfaceView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onPause() {
        touchListeners.clear();
        lockedListener = null;
        if (renderer != null) {
            // Runs before super.onPause, since unload waits for the GL thread to process its task
            // and would time out after 2 s once that thread is paused.
            renderer.unload();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // setRenderer must have been called first, or this throws a NullPointerException.
        renderer.requestReload(true);
    }

    @Override
    public void setRenderer(Renderer renderer) {
        super.setRenderer(renderer);
        // A renderer not derived from AbstractGLRenderer throws ClassCastException here, after
        // super.setRenderer has already taken it.
        this.renderer = (AbstractGLRenderer) renderer;
    }

    public AbstractGLRenderer getRenderer() {
        return renderer;
    }

    public void addTouchListener(TouchListener listener) {
        // Adding the same listener twice keeps one entry.
        if (!touchListeners.contains(listener)) {
            touchListeners.add(listener);
        }
    }

    public void removeTouchListener(TouchListener listener) {
        touchListeners.remove(listener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (renderer != null) {
            return renderer.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (renderer != null) {
            return renderer.onKeyUp(keyCode, event);
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event != null) {
            // A new gesture while still locked means the previous UP or CANCEL never arrived, so
            // the lock is dropped.
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    && lockedListener != null) {
                lockedListener = null;
                Logger.error("GLRenderer",
                        "GLSurface: DOWN - but still locked, unlocked");
            }

            if (lockedListener == null) {
                // Listeners are offered the event in the order they were added. On a DOWN, the
                // first one returning true takes the lock and the rest do not see it; other events
                // go to every listener.
                for (TouchListener listener : touchListeners) {
                    if (listener.onTouch(event)) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            lockedListener = listener;
                            Logger.info("GLRenderer",
                                    "GLSurface: locked to listener");
                            break;
                        }
                    }
                }
            } else {
                lockedListener.onTouch(event);
            }

            // Unlocking happens after delivery, so the locked listener still receives the UP or
            // CANCEL.
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                lockedListener = null;
                Logger.info("GLRenderer", "GLSurface: listener unlocked");
            }
        }
        // Every event is consumed, even with no listeners.
        return true;
    }

}
