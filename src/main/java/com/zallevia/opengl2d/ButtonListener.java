package com.zallevia.opengl2d;

public interface ButtonListener {
    void onButtonPressed(Button2 button);

    void onButtonReleased(Button2 button);
}
