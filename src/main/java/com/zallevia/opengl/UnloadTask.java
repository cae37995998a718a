/*
 * Runs on the GL thread: stops drawing and marks the scene for unloading on the next frame.
 */
package com.zallevia.opengl;

class UnloadTask implements Runnable {
    final AbstractGLRenderer renderer;

    UnloadTask(AbstractGLRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.drawEnabled = false;
        renderer.unloadPending = true;
    }
}
