/*
 * Keeps small player images: a miss starts an ImageLoadTask on the server's /imgsmall/ path that
 * stores the bitmap into the owner's small-image cache, and each store reaches every listener's
 * onImageLoaded, whereas full images go to onImageUpdate.
 */
package com.zallevia.mpclient.callback;

import android.graphics.Bitmap;

import com.zallevia.mpclient.MPConfig;

class SmallImageCache extends TimedCache<Bitmap> {
    SmallImageCache(PlayerDataCache owner, int capacity, Bitmap defaultValue) {
        super(owner, capacity, defaultValue);
    }

    public void onLoaded(long playerId, Object value) {
        notifyLoaded(playerId, (Bitmap) value);
    }

    public void fetch(long playerId) {
        String url = "http://" + owner.connection.getHost() + ":" + MPConfig.PORT_HTTP_SERVER + "/imgsmall/" + playerId;

        ImageLoadTask loadTask = new ImageLoadTask(owner, playerId, owner.smallImages);

        loadTask.execute(new String[]{
            url
        });
    }

    public void notifyLoaded(long playerId, Bitmap image) {
        for (PlayerUpdateListener listener : (Iterable<PlayerUpdateListener>) owner.listeners) {
            listener.onImageLoaded(playerId, image);
        }
    }
}
