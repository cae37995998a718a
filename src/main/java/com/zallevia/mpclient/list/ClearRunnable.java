/*
 * Runnable whose run() clears the owning adapter's pending entries and publishes the empty list.
 */
package com.zallevia.mpclient.list;

class ClearRunnable implements Runnable {
    final EntryListAdapter owner;

    ClearRunnable(EntryListAdapter anOwner) {
        owner = anOwner;
    }

    public void run() {
        owner.clearAndPublish();
    }
}
