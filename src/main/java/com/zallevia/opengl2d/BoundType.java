package com.zallevia.opengl2d;

/**
 * The side of an image that a given size sets; the other side follows the bitmap's aspect.
 */
public enum BoundType {
    WIDTH, HEIGHT
}
