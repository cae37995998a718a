/*
 * Downloads one player image off the UI thread and hands it to a given cache: doInBackground
 * fetches the first URL through PlayerDataCache.downloadBitmap, and onPostExecute passes the
 * result to deliver, which stores it under the player id.
 */
package com.zallevia.mpclient.callback;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    final PlayerDataCache owner;
    private final long playerId;
    private final TimedCache<Bitmap> target;

    public ImageLoadTask(PlayerDataCache owner, long playerId, TimedCache<Bitmap> target) {
        this.owner = owner;
        this.playerId = playerId;
        this.target = target;
    }

    protected Bitmap loadBitmap(String... urls) {
        return PlayerDataCache.downloadBitmap(urls[0]);
    }

    protected void deliver(Bitmap bitmap) {
        // A cancelled task drops its result, and a null bitmap from a failed download is never
        // stored.
        if (isCancelled()) {
            bitmap = null;
        }
        if (bitmap != null) {
            target.put(playerId, bitmap);
        }
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        return loadBitmap(strings);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliver(bitmap);
    }
}
