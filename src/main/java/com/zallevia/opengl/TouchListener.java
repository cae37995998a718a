/*
 * Receives touch events; returning true on ACTION_DOWN claims the gesture.
 */
package com.zallevia.opengl;

import android.view.MotionEvent;

public interface TouchListener {
    boolean onTouch(MotionEvent event);
}
