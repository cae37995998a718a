/*
 * Base class for GLSurfaceView renderers that drives a load, draw and unload cycle for subclasses
 * through abstract hooks. Flags such as drawEnabled, loaded, surfaceReady, unloadPending and
 * blackFrameCount are shared with ReloadTask and UnloadTask, which run on the GL thread through
 * queueEvent. Each frame first carries out a pending unload, then counts down black frames, then
 * runs onPrepare once per reload, onLoad once, and finally onDrawScene plus the overlay, with at
 * least 25 ms between frame starts. unload() blocks its caller until the GL thread has cleared
 * loaded, or two seconds pass.
 */
package com.zallevia.opengl;

import android.annotation.SuppressLint;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;

import com.zallevia.general.Logger;
import com.zallevia.opengl2d.Scene;
import com.galvotix.core.util.ThreadHelper;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressLint("WrongCall")
public abstract class AbstractGLRenderer implements GLSurfaceView.Renderer {

    protected int viewWidth;

    protected int viewHeight;

    protected boolean landscape = false;

    /**
     * Cleared by UnloadTask and set by ReloadTask; while false, a frame only handles a pending
     * unload.
     */
    boolean drawEnabled = true;

    /**
     * volatile because unload() polls it from another thread while the GL thread writes it.
     */
    volatile boolean loaded = false;

    /**
     * Set by ReloadTask; with autoLoad on, the first frame after the black frames calls onPrepare
     * and clears it.
     */
    boolean surfaceReady = true;

    boolean unloadPending = false;

    private boolean autoLoad = true;

    private boolean sizeChanged = true;

    /**
     * Counted down once per frame; a reload with clearScreen sets it back to 5.
     */
    int blackFrameCount = 5;

    private boolean fpsLogging = true;

    protected final GLRendererSurfaceView surfaceView;

    protected Scene overlay = null;

    public AbstractGLRenderer(GLRendererSurfaceView glView) {
        this.surfaceView = glView;
        if (surfaceView == null) {
            Logger.error("GLRenderer", "Gsurface is null!");
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Unloading runs at the start of a frame on the GL thread; loaded turns false only
        // afterwards, which is what unload waits for.
        if (unloadPending && loaded) {
            unloadPending = false;
            if (overlay != null) {
                surfaceView.removeTouchListener(overlay);
                overlay.release(gl);
            }
            onUnload(gl);
            loaded = false;
            Logger.info("GLRenderer", "unloaded");
        }

        if (drawEnabled) {
            // During these frames no hook is called and nothing is drawn.
            if (blackFrameCount > 0) {
                --blackFrameCount;
                Logger.info("GLRenderer", "draw black frame, remaining " + blackFrameCount);
            } else if (autoLoad && surfaceReady) {
                onPrepare(gl);
                surfaceReady = false;
            } else {
                // onLoad runs on the first drawing frame after construction or after an unload, so
                // a reload of a loaded scene runs onUnload, onPrepare and onLoad on the frames
                // that follow.
                if (!loaded) {
                    Logger.info("GLRenderer", "load");
                    onLoad(gl);
                    loaded = true;
                }

                if (fpsLogging) {
                    /* fps counter */
                    ++frameCount;
                    // Example: 120 frames over 3200 ms log 120 / 3.2 = 37.5 fps.
                    if ((lastFpsTime + 3000) < System.currentTimeMillis()) {
                        Logger.info("GLRenderer", "fps "
                                + (frameCount / ((System.currentTimeMillis() - lastFpsTime) / 1000f)));
                        frameCount = 0;
                        lastFpsTime = System.currentTimeMillis();
                    }
                }

                // If the previous frame started 10 ms ago, this sleeps 15 ms, so frames start at
                // least 25 ms apart, about 40 fps at most.
                long elapsed = System.currentTimeMillis() - lastFrameTime;
                if (elapsed < 25) {
                    ThreadHelper.sleep(25 - elapsed);
                }

                // Taken after the sleep and before drawing, so the spacing is measured between
                // frame starts.
                lastFrameTime = System.currentTimeMillis();
                onDrawScene(gl);

                if (overlay != null) {
                    overlay.draw(gl);
                }

            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        // A square surface counts as portrait.
        landscape = (viewHeight < viewWidth) ? true : false;
        Logger.info("GLRenderer", "surface change"
                + " width " + width + " height " + height + " landscape " + landscape);

        // Every size change queues a reload without black frames; it runs on the GL thread after
        // this method returns.
        if (sizeChanged) {
            requestReload(false);
        }
        // onSetProjection starts from an identity projection matrix, and the modelview matrix is
        // reset after it, so subclasses need only apply their projection.
        gl.glViewport(0, 0, this.viewWidth, this.viewHeight); /* view port */
        gl.glMatrixMode(GL10.GL_PROJECTION); /* projection area */
        gl.glLoadIdentity(); /* reset the matrix to its default state */
        onSetProjection(gl);
        /* select the modelview matrix */
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        /* reset the matrix to its default state */
        gl.glLoadIdentity();

        if (overlay != null) {
            overlay.resize(gl, width, height);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        /* Set the background color to black ( r,g,b,a ) */
        gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // Called on each new surface, before any frame is drawn.
        onCreateResources(gl);
    }

    /**
     * Callable from any thread; the flags change on the GL thread between frames, so onDrawFrame
     * never sees them change mid-frame.
     */
    public void requestReload(boolean clearScreen) {
        surfaceView.queueEvent(new ReloadTask(this, clearScreen));
    }

    /**
     * Must not run on the GL thread: the loop would block it, the queued task and the unload in
     * onDrawFrame could not run, and the call would give up after 2000 ms.
     */
    public void unload() {
        if (loaded) {
            surfaceView.queueEvent(new UnloadTask(this));
            long timeout = System.currentTimeMillis();
            // Polls every 20 ms until onDrawFrame has run onUnload and cleared loaded.
            while (loaded) {
                if ((timeout + 2000) < System.currentTimeMillis()) {
                    Logger.error("GLRenderer", "unload() failed, abort");
                    return;
                }
                ThreadHelper.sleep(20);
            }
            Logger.info("GLRenderer", "unload() return");
        } else {
            Logger.error("GLRenderer", "unload() called, but not mLoaded yet");
        }
    }

    public int getWidth() {
        return viewWidth;
    }

    public int getHeight() {
        return viewHeight;
    }

    public boolean isLandscape() {
        return landscape;
    }

    protected abstract void onPrepare(GL10 gl);

    protected abstract void onLoad(GL10 gl);

    protected abstract void onUnload(GL10 gl);

    protected abstract void onDrawScene(GL10 gl);

    protected abstract void onSetProjection(GL10 gl);

    protected abstract void onCreateResources(GL10 gl);

    /**
     * The overlay also becomes a touch listener, in place of the one before; onDrawFrame removes it
     * again when unloading.
     */
    public void setOverlay(Scene scene) {
        // Only one overlay listens at a time; setting the same scene again keeps a single entry.
        if (this.overlay != null)
            surfaceView.removeTouchListener(this.overlay);
        this.overlay = scene;
        surfaceView.addTouchListener(scene);
    }

    public void setFpsLogging(boolean logging) {
        fpsLogging = logging;
    }

    /**
     * With autoLoad off, onPrepare is never called and onLoad follows the black frames directly.
     */
    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    /**
     * Frame pacing and fps state, used only by onDrawFrame on the GL thread.
     */
    private long lastFrameTime = 0;

    private long lastFpsTime;

    private long frameCount;

    /**
     * Key hooks default to not consuming the event; GLRendererSurfaceView returns their result.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

}
