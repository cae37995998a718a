/*
 * Keeps full-size player images: a miss starts an ImageLoadTask for the server's /img/ path, the
 * task puts the decoded bitmap back into the owner's full-image cache, and each stored image
 * reaches every listener's onImageUpdate.
 */
package com.zallevia.mpclient.callback;

import android.graphics.Bitmap;

import com.zallevia.mpclient.MPConfig;

class FullImageCache extends TimedCache<Bitmap> {
    FullImageCache(PlayerDataCache owner, int capacity, Bitmap defaultValue) {
        super(owner, capacity, defaultValue);
    }

    public void onLoaded(long playerId, Object value) {
        notifyLoaded(playerId, (Bitmap) value);
    }

    public void fetch(long playerId) {
        String url = "http://" + owner.connection.getHost() + ":" + MPConfig.PORT_HTTP_SERVER + "/img/" + playerId;
        (new ImageLoadTask(owner, playerId, owner.fullImages)).execute(new String[]{
            url
        });
    }

    public void notifyLoaded(long playerId, Bitmap image) {
        for (PlayerUpdateListener listener : (Iterable<PlayerUpdateListener>) owner.listeners) {
            listener.onImageUpdate(playerId, image);
        }

    }
}
