/*
 * Runs on the GL thread through requestReload: enables drawing, optionally restarts the five black
 * frames, marks a loaded scene for unloading and asks for onPrepare again.
 */
package com.zallevia.opengl;

class ReloadTask implements Runnable {
    final AbstractGLRenderer renderer;
    final boolean fullReset;

    ReloadTask(AbstractGLRenderer renderer, boolean black) {
        this.renderer = renderer;
        this.fullReset = black;
    }

    @Override
    public void run() {
        renderer.drawEnabled = true;
        if (fullReset) {
            renderer.blackFrameCount = 5;
        }
        if (renderer.loaded) {
            renderer.unloadPending = true;
        }
        renderer.surfaceReady = true;
    }
}
