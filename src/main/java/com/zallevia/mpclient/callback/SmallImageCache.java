package com.zallevia.mpclient.callback;

import android.graphics.Bitmap;

import java.util.Iterator;

/**
 * Small player images, keeping up to 120 entries.
 */
class SmallImageCache extends TimedCache<Bitmap> {
    final PlayerDataCache owner3;

    SmallImageCache(PlayerDataCache playerdatacache, int i, Bitmap bitmap) {
        super(playerdatacache, i, bitmap);
        owner3 = playerdatacache;
    }

    public void onLoaded(long l, Object obj) {
        notifyLoaded(l, (Bitmap) obj);
    }

    public void onEvicted(long l, Object obj) {
        // Casts and forwards to the typed overload below, which only reaches the base no-op.
        onEvicted(l, (Bitmap) obj);
    }

    public void fetch(long l) {
        String s = (new StringBuilder()).append("http://").append(owner3.connection.getHost()).append(":").append(7405).append("/imgsmall/").append(l).toString();

        ImageLoadTask imageloadtask = new ImageLoadTask(owner3, l, owner3.smallImages);

        imageloadtask.execute(new String[]{
            s
        });
    }

    public void notifyLoaded(long l, Bitmap bitmap) {
        // Small images are reported through onImageLoaded, unlike full images.
        for (Iterator iterator = owner3.listeners.iterator(); iterator.hasNext(); ) {
            PlayerUpdateListener playerupdatelistener = (PlayerUpdateListener) iterator.next();
            playerupdatelistener.onImageLoaded(l, bitmap);
        }
    }

    public void onEvicted(long l, Bitmap bitmap) {
        super.onEvicted(l, bitmap);
    }
}
