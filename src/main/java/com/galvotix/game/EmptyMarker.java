/*
 * Package-private class with no fields or methods, so it holds no state.
 */
package com.galvotix.game;

class EmptyMarker
{
}
