/*
 * Holds client-side player data in five caches (full and small images, statuses, ratings and
 * names), each with its own capacity and default, and fans updates out to registered
 * PlayerUpdateListener objects. Getters return the cached value or the default and start a fetch;
 * onResult takes server messages and list entries and stores what they carry, which triggers the
 * listener callbacks. The caches use the shared connection to send requests and to build image
 * URLs.
 */
package com.zallevia.mpclient.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.zallevia.mpclient.Enums;
import com.zallevia.mpclient.ListEntryPkg3;
import com.zallevia.mpclient.PlayerInfo;

import java.io.InputStream;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class PlayerDataCache implements ResultCallback {
    /**
     * A copy-on-write list lets listeners be added or removed while a cache is iterating over
     * them.
     */
    final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<PlayerUpdateListener>();
    final TimedCache fullImages = new FullImageCache(this, 10, null);
    final TimedCache smallImages = new SmallImageCache(this, 120, null);
    private final TimedCache statuses = new StatusCache(this, 300, Enums.PlayerStatus.OFFLINE);
    private final TimedCache ratings = new RatingCache(this, 300, -1);
    private final TimedCache names = new NameCache(this, 300, null);
    final ServerConnection connection;

    public PlayerDataCache(ServerConnection connection) {
        this.connection = connection;
    }

    /**
     * Each cache passes its entries to onEvicted before dropping them, and clears its pending
     * marks so later reads fetch again.
     */
    public void clearAll() {
        this.fullImages.clear();
        this.smallImages.clear();
        this.names.clear();
        this.ratings.clear();
        this.statuses.clear();
    }

    public String getName(long playerId) {
        return (String) this.names.get(playerId);
    }

    public int getRating(long playerId) {
        // The -1 default means this unboxing never sees null.
        return (Integer) this.ratings.get(playerId);
    }

    public Bitmap getFullImage(long playerId) {
        return (Bitmap) this.fullImages.get(playerId);
    }

    public Bitmap getSmallImage(long playerId) {
        return (Bitmap) this.smallImages.get(playerId);
    }

    public boolean isSmallImageCached(long playerId) {
        return this.smallImages.contains(playerId);
    }

    public Enums.PlayerStatus getStatus(long playerId) {
        return (Enums.PlayerStatus) this.statuses.get(playerId);
    }

    public void addListener(PlayerUpdateListener listener) {
        // Duplicates are skipped, so a listener gets each update once.
        if (!this.listeners.contains(listener))
            this.listeners.add(listener);
    }

    public void removeListener(PlayerUpdateListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void onResult(Object object) {
        // Messages arrive like ["p", "ra", "42", "1500"]: kind, subtype, player id, value. A
        // non-numeric id or value throws NumberFormatException.
        if (object instanceof String[]) {
            String[] strings = (String[]) object;
            if (strings[0].equals("p")) {
                if (strings[1].equals("ra")) {
                    this.ratings.put(Long.valueOf(strings[2]), Integer.valueOf(strings[3]));
                }

                if (strings[1].equals("n")) {
                    this.names.put(Long.valueOf(strings[2]), strings[3]);
                }

                if (strings[1].equals("st")) {
                    long playerId = Long.valueOf(strings[2]);
                    Enums.PlayerStatus status = Enums.PlayerStatus.byInt(Integer.valueOf(strings[3]));
                    // A null from byInt is ignored, leaving any stored status as it was.
                    if (status != null)
                        this.statuses.put(playerId, status);
                }

                if (strings[1].equals("imgupdate")) {
                    long playerId = Long.valueOf(strings[2]);
                    // Forcing both image caches refetches even while a download for this id is
                    // pending; the old bitmaps stay readable until new ones arrive.
                    this.fullImages.request(playerId, true);
                    this.smallImages.request(playerId, true);
                }
            }
        }

        // Player list entries also fill the name and rating caches, so later reads for those
        // players need no request.
        if (object instanceof ListEntryPkg3) {
            ListEntryPkg3 entrypkg = (ListEntryPkg3) object;
            if (entrypkg.entry instanceof PlayerInfo) {
                PlayerInfo info = (PlayerInfo) entrypkg.entry;

                this.names.put(info.mPlayerId, info.mPlayerName);
                this.ratings.put(info.mPlayerId, Integer.valueOf(info.mRating));
            }
        }
    }

    static Bitmap downloadBitmap(String url) {
        AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
        HttpGet getRequest = new HttpGet(url);

        try {
            HttpResponse response = client.execute(getRequest);
            int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 yields null, which ImageLoadTask does not store.
            if (statusCode != HttpStatus.SC_OK) {
                Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + url);
                return null;
            }

            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    return bitmap;
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            // On any failure the request is aborted and null is returned; the client is closed in
            // every path.
            getRequest.abort();
            Log.w("ImageDownloader", "Error while retrieving bitmap from " + url + ": " + e.toString());
        } finally {
            if (client != null) {
                client.close();
            }
        }
        return null;
    }
}
