package com.zallevia.mpclient.callback;

import android.graphics.Bitmap;

import java.util.Iterator;

/**
 * Full-size player images; the capacity of 10 keeps few large bitmaps in memory.
 */
class FullImageCache extends TimedCache<Bitmap> {
    final PlayerDataCache owner2;

    FullImageCache(PlayerDataCache playerdatacache, int i, Bitmap bitmap) {
        super(playerdatacache, i, bitmap);
        owner2 = playerdatacache;
    }

    public void onLoaded(long l, Object obj) {
        notifyLoaded(l, (Bitmap) obj);
    }

    public void onEvicted(long l, Object obj) {
        // Casts and forwards to the typed overload below, which only reaches the base no-op.
        onEvicted(l, (Bitmap) obj);
    }

    public void fetch(long l) {
        String s = (new StringBuilder()).append("http://").append(owner2.connection.getHost()).append(":").append(7405).append("/img/").append(l).toString();
        (new ImageLoadTask(owner2, l, owner2.fullImages)).execute(new String[]{
            s
        });
    }

    public void notifyLoaded(long l, Bitmap bitmap) {
        // Full-size images are reported through onImageUpdate.
        for (Iterator iterator1 = owner2.listeners.iterator(); iterator1.hasNext();) {
            PlayerUpdateListener playerupdatelistener = (PlayerUpdateListener) iterator1.next();
            playerupdatelistener.onImageUpdate(l, bitmap);
        }

    }

    public void onEvicted(long l, Bitmap bitmap) {
        super.onEvicted(l, bitmap);
    }
}
