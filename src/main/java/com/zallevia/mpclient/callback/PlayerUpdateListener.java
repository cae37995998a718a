/*
 * Callbacks for per-player changes, each keyed by player id: an integer, text, status or image
 * update, or an image that has finished loading.
 */
package com.zallevia.mpclient.callback;

import android.graphics.Bitmap;

import com.zallevia.mpclient.Enums.PlayerStatus;

public interface PlayerUpdateListener {
    public void onIntUpdate(long playerId, int value);
    public void onTextUpdate(long playerId, String text);
    public void onStatusUpdate(long playerId, PlayerStatus status);
    public void onImageUpdate(long playerId, Bitmap image);
    public void onImageLoaded(long playerId, Bitmap image);
}
